// Stand-in for the WebSocket client library the app names a.a.a (an Autobahn-style client with a
// ping counter). d is the WebSocket type; d.a_2 is its connection handler (events arrive on the
// main thread). Implemented by e over OkHttp's WebSocket.
package a.a.a;

public interface d {

    interface a_2 {
        void onOpen();

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);

        void onClose(int code, String reason);

        void onPongMessage();
    }
}
