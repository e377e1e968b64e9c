/*
 * Hook the client calls with each decoded WebSocket response packet.
 */
package com.baidu.net;

public interface WebSocketDebugLog {
	public void printWsResponse(final WebSocketPacket wsPacket);
}
