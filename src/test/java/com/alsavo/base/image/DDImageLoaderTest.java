/*
 * Serves a generated PNG from a local HttpServer and loads it with DDImageLoader into ImageViews.
 * Each test polls until a drawable appears. The tests cover a good URL, a 404 with an error
 * resource from DDImageConfig, and a two-URL load where the second URL fails. The server is
 * created before each test and stopped after it.
 */
package com.alsavo.base.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavo.base.context.DDApplication;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 图片地址来自数据：按地址下载显示，下载失败时显示配置的失败图。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DDImageLoaderTest {

    /**
     * Bound to port 0 so the system picks a free port, which the tests read back through
     * getAddress.
     */
    private HttpServer mServer;

    @Before
    public void startServer() throws IOException {
        // An 8x6 bitmap filled with opaque green is compressed as PNG at quality 100, which is
        // lossless, so the green survives download and decode.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only /pic.png answers 200 with the PNG bytes. Any other path gets 404 with
                // length -1, which HttpServer takes as no response body.
                boolean found = exchange.getRequestURI().getPath().equals("/pic.png");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                OutputStream os = exchange.getResponseBody();
                if (found) {
                    os.write(body);
                }
                os.close();
            }
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    /**
     * Idles the main looper each round so callbacks posted by the loader run. It returns the first
     * non-null drawable that differs from before. After 300 rounds of 10 ms, about 3 s, it returns
     * whatever is set, possibly null.
     */
    private static Drawable waitForDrawable(ImageView view, Drawable before) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() != null && view.getDrawable() != before) {
                return view.getDrawable();
            }
            Thread.sleep(10);
        }
        return view.getDrawable();
    }

    @Test
    public void loadsUrlAndFallsBackToErrorImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String base = "http://127.0.0.1:" + mServer.getAddress().getPort();

        ImageView ok = new ImageView(activity);
        // Fixed 40x30 layout params give the view a known size for the load to use even though it
        // is never attached.
        ok.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        DDImageLoader.loadImage(activity, base + "/pic.png", ok);
        Drawable loaded = waitForDrawable(ok, null);
        assertTrue(loaded instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) loaded).getBitmap();
        // The centre pixel is checked, since scaling to the view size may blend the edges.
        assertEquals(0xFF00FF00, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        ImageView missing = new ImageView(activity);
        missing.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        int errorRes = android.R.drawable.ic_delete;
        // The second DDImageConfig argument is the failure image. The 404 on /none.png makes the
        // loader show it, and the shadow reports which resource the drawable was created from.
        DDImageLoader.loadImage(activity, base + "/none.png", missing, new DDImageConfig(0, errorRes));
        Drawable error = waitForDrawable(missing, null);
        assertEquals(errorRes, shadowOf(error).getCreatedFromResId());
    }

    @Test
    public void showsNormalImageWhenSelectedImageFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String base = "http://127.0.0.1:" + mServer.getAddress().getPort();

        ImageView icon = new ImageView(activity);
        icon.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        // The first URL serves the green PNG and the second gets a 404. The view ends with a plain
        // BitmapDrawable of the green image, not the GlideBitmapDrawable seen in the single-URL
        // load.
        DDImageLoader.loadImage(activity, base + "/pic.png", base + "/none.png", icon, null);
        Drawable shown = waitForDrawable(icon, null);
        assertTrue(shown instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        assertEquals(0xFF00FF00, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
