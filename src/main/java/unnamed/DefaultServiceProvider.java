/*
 * The service provider that ServiceLoaderProvider.SERVICES holds; it has no members of its own.
 */
package unnamed;

public final class DefaultServiceProvider {
}
