// Stand-in for the a.a.a WebSocket client library's exception (see d): thrown when a connection
// cannot be started.
package a.a.a;

public class f extends Exception {
    public f(String message) {
        super(message);
    }
}
