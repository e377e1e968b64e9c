/*
 * Exercises CCHttpClient's GET, POST, upload and download modes, and its error path, against an
 * in-process JDK HTTP server on a free local port. One handler answers every path. It records the
 * request's method, query, Cookie header and body in seen, then replies with 10000 zero bytes for
 * /file or otherwise with a small JSON that echoes the method. setUp also installs a request
 * handler whose cookie every test expects the client to send. Recorder collects the callbacks, and
 * its await pumps the main looper while waiting so that callbacks posted there can arrive.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.travelnew.corecomponent.bridging.netbridge.config.CCHttpConfig;
import com.baidu.travelnew.corecomponent.bridging.netbridge.type.CCCacheType;
import com.baidu.travelnew.corecomponent.bridging.netbridge.type.CCHttpType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CCHttpClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /** method, query, Cookie header and body of the last request the server saw */
    private String[] seen;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The body is read in full before replying; for a GET it is an empty string.
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                seen = new String[]{ex.getRequestMethod(), ex.getRequestURI().getQuery(),
                        ex.getRequestHeaders().getFirst("Cookie"), body};
                // The 10000-byte reply gives the download test a known size to compare against.
                byte[] out = ex.getRequestURI().getPath().equals("/file")
                        ? new byte[10000] : ("{\"errno\":0,\"echo\":\"" + ex.getRequestMethod() + "\"}").getBytes();
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // This cookie string is what the tests expect the server to see in seen[2].
        CCHttpConfig.initRequestHandler(new IRequestHandler() {
            @Override
            public String getCookie() {
                return "BDUSS=abc;TERMINAL=android";
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getAndPostFormCarryTheHandlersCookie() throws Exception {
        Recorder get = new Recorder();
        CCHttpClient.instance().prepare(CCHttpType.GET).cacheType(CCCacheType.ONLY_NETWORK)
                .request(request(base + "/feed", "pn", "1")).execute(get);
        get.await();
        assertEquals("{\"errno\":0,\"echo\":\"GET\"}", get.response.getStringContent());
        assertEquals("pn=1", seen[1]);
        assertEquals("BDUSS=abc;TERMINAL=android", seen[2]);

        Recorder post = new Recorder();
        CCHttpClient.instance().prepare(CCHttpType.POST)
                .request(request(base + "/submit", "note_id", "7 & 8")).execute(post);
        post.await();
        assertEquals("POST", seen[0]);
        assertEquals("note_id=7%20%26%208", seen[3]);
        assertEquals("BDUSS=abc;TERMINAL=android", seen[2]);
        assertTrue(post.response.getStringContent().contains("POST"));
    }

    @Test
    public void uploadSendsFileAsMultipart() throws Exception {
        File photo = tmp.newFile("a.txt");
        FileOutputStream fos = new FileOutputStream(photo);
        fos.write("photo-bytes".getBytes());
        fos.close();

        Recorder up = new Recorder();
        CCHttpClient.instance().prepare(CCHttpType.UPLOAD).request(request(base + "/upload", "type", "1"))
                .addFile("file", "a.txt", photo).execute(up);
        up.await();
        assertNotNull(up.response);
        // The multipart body must carry both the text parameter's field name and the file's
        // filename.
        assertTrue(seen[3].contains("name=\"type\"") && seen[3].contains("filename=\"a.txt\""));
        assertTrue(seen[3].contains("photo-bytes"));
    }

    @Test
    public void downloadWritesFileAndReportsProgress() throws Exception {
        File dir = new File(tmp.getRoot(), "splash");
        Recorder down = new Recorder();
        // The splash folder is not created beforehand, so the download has to create it before it
        // can write s.mp4.
        CCHttpClient.instance().prepare(CCHttpType.DOWNLOAD).downloadFile(dir.getPath(), "s.mp4")
                .request(request(base + "/file", null, null)).execute(down);
        down.await();
        File saved = new File(dir, "s.mp4");
        // For a download, the response's string content is the absolute path of the saved file.
        assertEquals(saved.getAbsolutePath(), down.response.getStringContent());
        assertEquals(10000, saved.length());
        // The last progress report must be exactly 1.0, and the total reported must equal the
        // 10000 bytes served.
        assertEquals(1.0f, down.progress.get(down.progress.size() - 1), 0f);
        assertEquals(10000L, down.total);
    }

    @Test
    public void failedRequestReachesOnError() throws Exception {
        // Stopping the server first makes the connection fail, so only onError can end the wait.
        server.stop(0);
        Recorder get = new Recorder();
        CCHttpClient.instance().prepare(CCHttpType.GET).request(request(base + "/feed", null, null)).execute(get);
        get.await();
        assertNotNull(get.error.getException());
    }

    /**
     * Builds a request for the URL; a null key leaves the params unset instead of adding an empty
     * map.
     */
    private static CCHttpRequest request(String url, String key, String value) {
        CCHttpRequest request = new CCHttpRequest();
        request.setUrl(url);
        if (key != null) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put(key, value);
            request.setParams(params);
        }
        return request;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 only at the end of the stream, so the whole body is collected.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Records the callbacks; await() runs the main looper until one of them has come. */
    private static class Recorder implements CCHttpDownloadCallback {
        /**
         * Set by onReponse; await treats either this or error as the end of the request.
         */
        CCHttpResponse response;
        CCHttpResponse error;
        long total;
        /**
         * One entry per onProcess call, so the download test can read the last fraction reported.
         */
        List<Float> progress = new ArrayList<>();

        @Override
        public void onProcess(CCHttpRequest request, long total, float process) {
            this.total = total;
            progress.add(process);
        }

        @Override
        public void onReponse(CCHttpRequest request, CCHttpResponse response) {
            this.response = response;
        }

        @Override
        public void onError(CCHttpRequest request, CCHttpResponse response) {
            this.error = response;
        }

        /**
         * Polls every 20 ms for up to ten seconds, idling the main looper each time, then fails
         * with "no callback" if neither onReponse nor onError has run.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (response == null && error == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no callback", response != null || error != null);
        }
    }
}
