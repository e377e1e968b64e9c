/*
 * A JUnit rule that runs a local HttpServer on a free loopback port for each test, plus helpers
 * the net tests share. ModelRequest builds a POST of one form field, send() fires it
 * asynchronously into a one-element array, and await() pumps the Robolectric main looper until
 * that slot is filled. Model mirrors the server's JSON envelope of errno, errmsg and data. Every
 * request is counted in hits, so a test can tell whether anything was sent at all.
 */
package com.baidu.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.common.helper.ContextHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** A local JSON server for one test (a rule) and helpers shared by the net tests. */
public class NetTestSupport extends ExternalResource {

    public static class Data {
        public String name;
    }

    public static class Model {
        public int errno;
        public String errmsg;
        public Data data;
    }

    /** A form post to url with name=value; the server echoes name back in data.name. */
    public static class ModelRequest extends GsonRequest<Model> {
        private final String mUrl;
        private final String mName;
        private final boolean mVerify;
        private final boolean mWs;

        public ModelRequest(String url, String name, boolean verify, boolean ws) {
            mUrl = url;
            mName = name;
            mVerify = verify;
            mWs = ws;
        }

        @Override
        protected int method() {
            return 1;
        }

        @Override
        protected RequestParams params() {
            RequestParams params = new RequestParams();
            // The only form field; the /ok handler echoes the encoded body, for example name=b,
            // back in data.name.
            params.put("name", mName);
            return params;
        }

        @Override
        protected String url() {
            return mUrl;
        }

        /**
         * When true, NetQueue holds the request until its start() is called, as NetQueueTest
         * shows.
         */
        @Override
        public boolean needVerify() {
            return mVerify;
        }

        @Override
        public boolean isUseWebSocket() {
            return mWs;
        }
    }

    /**
     * Incremented for every request on any path, on the server's handler thread, and read from the
     * test thread, hence atomic.
     */
    public final AtomicInteger hits = new AtomicInteger();
    public HttpServer server;

    /** /ok echoes the posted form, /errno answers errno 2, /bad sends no JSON, /fail answers 500. */
    @Override
    protected void before() throws Exception {
        // Set before the server starts, so ContextHelper has the Robolectric application before
        // any request is built.
        ContextHelper.sContext = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so paths other than the three named ones reach the
        // final 500 branch.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String body = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String reply;
            int code = 200;
            if (path.equals("/ok")) {
                // The raw request body becomes data.name, so a post of "west lake" yields
                // name=west+lake.
                reply = "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"name\":\"" + body + "\"}}";
            } else if (path.equals("/errno")) {
                reply = "{\"errno\":2,\"errmsg\":\"no such note\",\"data\":null}";
            } else if (path.equals("/bad")) {
                reply = "<html>";
            } else {
                // Any other path, /fail included, gets HTTP 500 with an empty JSON object.
                code = 500;
                reply = "{}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is that of the UTF-8 bytes, not of the string, so multibyte characters
            // are counted correctly.
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            // Closing the response body completes the exchange.
            out.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /**
     * The port is read from the running server because port 0 was requested in before().
     */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Reads until read returns -1 and decodes the whole body as UTF-8; the stream is left open.
     */
    public static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /** Runs the main looper until the response arrives or 10 s pass. */
    public static <T> NetResponse<T> await(NetResponse<T>[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Returns box[0] as it stands after 10 s, so the result is null when no response arrived
        // in time.
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return box[0];
    }

    public static <T> NetResponse<T>[] send(NetRequest<T> request) {
        @SuppressWarnings("unchecked")
        final NetResponse<T>[] box = new NetResponse[1];
        request.sendAsync(response -> box[0] = response);
        return box;
    }
}
