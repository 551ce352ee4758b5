/*
 * Stand-in for Flutter's embedding: the standard codec of method channels, named only.
 */
package unnamed;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
