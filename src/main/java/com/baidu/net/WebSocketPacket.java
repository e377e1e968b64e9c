/*
 * Holds one WebSocket message's payload, status, ETag, request id and header, plus request extras.
 */
package com.baidu.net;

public class WebSocketPacket {
	private WebSocketPacketExtra mExtra = new WebSocketPacketExtra();

	public byte[] content;
	public int httpCode;
	public String eTag;
	public long requestId;
	public Object header;

	public WebSocketPacketExtra getExtra() {
		return mExtra;
	}
}
