// Stand-in for the WebSocket client library Autobahn|Android (de.tavendo.autobahn), in the
// modified form the net library uses (with a ping counter). WebSocket is the socket type;
// ConnectionHandler receives its events on the main thread. Implemented by WebSocketConnection
// over OkHttp's WebSocket.
package de.tavendo.autobahn;

public interface WebSocket {

    interface ConnectionHandler {
        void onOpen();

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);

        void onClose(int code, String reason);

        void onPongMessage();
    }
}
