/*
 * The central place where per-app NetHooks shape requests. Each setup call looks up the hook
 * registered for the appType in a concurrent map and falls back to a default hook when none is
 * registered. The default adds nothing except the WebSocket packet header, which carries the
 * request's url and content type. The class also turns WebSocketPacket objects into bytes and
 * back, using one binary layout shared by encode and decode.
 */
package com.baidu.net;

import com.baidu.common.helper.GsonHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络设置：按appType注册的NetHook设置请求配置（host、socket地址）、公共参数、Http头、WebSocket头和响应处理；
 * 未注册时使用默认行为（不加参数和头，地址按请求给出的url）。
 * WebSocket数据包的编解码也在这里。
 */
public class NetManager {

    /**
     * Per-appType setup of requests; every method's default leaves the request as it is.
     */
    public static class NetHook {
        public void setupRequestConfig(RequestConfig config) {
        }

        public void setupParams(RequestParams params, NetRequest request) {
        }

        public void setupHttpHeader(RequestHeader header, NetRequest request) {
        }

        /** The packet header tells the server which url the packet is for. */
        public void setupWsPacketHeader(RequestHeader header, NetRequest request) {
            // A LinkedHashMap keeps url ahead of content-type in the JSON that encode writes.
            Map<String, String> packetHeader = new LinkedHashMap<>();
            packetHeader.put("url", request.getRequestUrl());
            packetHeader.put("content-type", request.getBodyContentType());
            header.setWsPacketHeader(packetHeader);
        }

        public void setupWsHeader(RequestHeader header) {
        }

        public <T> NetResponse<T> buildResponse(NetResponse<T> response, NetRequest request) {
            return response;
        }
    }

    private static final NetHook DEFAULT_HOOK = new NetHook();
    private static final Map<Integer, NetHook> sHooks = new ConcurrentHashMap<>();

    public static void registerHook(int appType, NetHook hook) {
        // Registering the same appType again replaces the earlier hook, and a null hook throws
        // because ConcurrentHashMap refuses null values.
        sHooks.put(appType, hook);
    }

    private static NetHook hook(int appType) {
        NetHook hook = sHooks.get(appType);
        return hook != null ? hook : DEFAULT_HOOK;
    }

    public static void setupRequestConfig(int appType, RequestConfig config) {
        hook(appType).setupRequestConfig(config);
    }

    public static void setupRequestConfig(RequestConfig config) {
        // The overload without an appType uses the hook registered under 0.
        setupRequestConfig(0, config);
    }

    /**
     * WebSocket is used when the config of appType names a socket url.
     */
    public static NetRouter buildRouter(int appType) {
        // A fresh config is built on every call, so the hook's current answer is used each time a
        // router is built.
        RequestConfig config = new RequestConfig();
        setupRequestConfig(appType, config);
        return new NetRouter(config.getSocketUrl() != null);
    }

    public static void setupParams(int appType, RequestParams params, NetRequest request) {
        hook(appType).setupParams(params, request);
    }

    public static void setupHttpHeader(int appType, RequestHeader header, NetRequest request) {
        hook(appType).setupHttpHeader(header, request);
    }

    public static void setupWsPacketHeader(int appType, RequestHeader header, NetRequest request) {
        hook(appType).setupWsPacketHeader(header, request);
    }

    public static void setupWsHeader(RequestHeader header) {
        // This always uses the hook under appType 0, because this header takes no request.
        hook(0).setupWsHeader(header);
    }

    public static <T> NetResponse<T> buildResponse(int appType, NetResponse<T> response, NetRequest request) {
        return hook(appType).buildResponse(response, request);
    }

    /**
     * Packet on the wire: requestId (long), httpCode (int), eTag (UTF), header as JSON (UTF),
     * content length (int) and content.
     */
    public static byte[] encode(WebSocketPacket packet) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(packet.requestId);
            out.writeInt(packet.httpCode);
            // A null eTag is written as an empty string and decode turns an empty string back into
            // null, so the two cannot be told apart.
            out.writeUTF(packet.eTag == null ? "" : packet.eTag);
            // writeUTF stores a two-byte length, so an eTag or header JSON over 65 535 encoded
            // bytes throws UTFDataFormatException and encode returns null.
            out.writeUTF(GsonHelper.createBuilder().toJson(packet.header));
            byte[] content = packet.content == null ? new byte[0] : packet.content;
            // Example: no eTag, a header of {} and 3 content bytes give 8 + 4 + 2 + (2+2) + 4 + 3
            // = 25 bytes.
            out.writeInt(content.length);
            out.write(content);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads a packet written by encode; null when the data is not one.
     */
    public static WebSocketPacket decode(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            WebSocketPacket packet = new WebSocketPacket();
            packet.requestId = in.readLong();
            packet.httpCode = in.readInt();
            String eTag = in.readUTF();
            packet.eTag = eTag.isEmpty() ? null : eTag;
            packet.header = GsonHelper.createBuilder().fromJson(in.readUTF(), Map.class);
            // Null content was written as zero length, so it comes back as an empty array, not
            // null.
            byte[] content = new byte[in.readInt()];
            in.readFully(content);
            packet.content = content;
            return packet;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
