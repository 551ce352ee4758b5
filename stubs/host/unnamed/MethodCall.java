/*
 * Stand-in for Flutter's embedding: a method call from the Flutter side, its name and arguments.
 */
package unnamed;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
