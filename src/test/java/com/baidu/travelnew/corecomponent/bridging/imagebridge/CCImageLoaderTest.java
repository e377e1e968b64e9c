/*
 * Serves a small PNG from an in-process JDK HTTP server and checks that CCImageLoader fetches it
 * over the network and sets a BitmapDrawable on an ImageView. Disk caching is switched off for the
 * load. The image is a blank 8×8 RGB picture written with ImageIO. The server binds port 0, so the
 * system picks a free port, and it is stopped in finally even when the wait or the assert fails.
 */
package com.baidu.travelnew.corecomponent.bridging.imagebridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CCImageLoaderTest {

    @Test
    public void imageFromLocalUrlEndsUpInTheView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system choose a free port, read back through getAddress; a backlog of 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                ex.getResponseHeaders().add("Content-Type", "image/png");
                // The exact content length lets the client know where the image ends.
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ImageView view = new ImageView(context);
            // When a view has not been laid out, Glide's view target can take its size from the
            // layout params; the fixed 100×100 gives it one.
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            new CCImageLoader() {
                @Override
                protected RequestOptions getRequestOptions() {
                    // Without a disk cache, every run has to go to the server instead of a stored
                    // copy.
                    return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                }
            }.load(context, view, "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");

            long end = System.currentTimeMillis() + 10000;
            // The result is delivered through the main looper, which Robolectric runs only when
            // idled. The loop therefore sleeps and idles until the drawable appears or ten seconds
            // have passed.
            while (view.getDrawable() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
        } finally {
            server.stop(0);
        }
    }
}
