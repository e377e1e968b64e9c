/*
 * Runs a local HTTP server that gunzips each body posted to /stat and queues the text, and points
 * KStatWorker at it. The worker is registered with KLogManager, one click stat item is logged and
 * an upload is forced. The main looper is then pumped until a body arrives or 10 s pass. The
 * assertion checks that the uploaded text carries the item's action, name and note fields.
 */
package com.baidu.common.klog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.common.helper.ContextHelper;
import com.baidu.common.klog.core.KLogManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KLogTest {

    @Test
    public void statItemsAreWrittenAndUploaded() throws Exception {
        final LinkedBlockingQueue<String> uploads = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free loopback port; the real port is read back from
        // getAddress when the upload URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stat", exchange -> {
            // The body is read as gzip, so an uncompressed upload makes this stream throw, nothing
            // is queued, and the wait below ends in a failed assertNotNull.
            InputStream in = new GZIPInputStream(exchange.getRequestBody());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            uploads.add(out.toString("UTF-8"));
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ContextHelper.sContext = app;
            KStatWorker.getInstance().init(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/stat",
                    null, "device-1", "official", "1.0.0", 1);
            // Registers the already initialised worker and builds the manager in one chain, before
            // any item is logged.
            KLogManager.getInstance().register(KStatWorker.getInstance()).build(app, "9", true);

            KLog.s(KBaseStatItem.ACT_CLICK, "like_button", "note", "n1");
            KLogManager.getInstance().forceRefreshAndUploadFile();

            String body = null;
            long end = System.currentTimeMillis() + 10000;
            // Each round runs the main looper's pending tasks, which the paused Robolectric looper
            // does not run by itself, then waits up to 20 ms for an upload; after 10 s body stays
            // null.
            while (body == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                body = uploads.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            assertNotNull(body);
            // Passing body as the message prints the uploaded text when one of the fields is
            // missing.
            assertTrue(body, body.contains("act=clk") && body.contains("name=like_button") && body.contains("note=n1"));
        } finally {
            // In finally so the port is released even when an assertion fails; stop(0) does not
            // wait for open exchanges.
            server.stop(0);
        }
    }
}
