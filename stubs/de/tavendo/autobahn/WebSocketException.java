// Stand-in for the Autobahn WebSocket client library's exception (see WebSocket): thrown when a
// connection cannot be started.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
