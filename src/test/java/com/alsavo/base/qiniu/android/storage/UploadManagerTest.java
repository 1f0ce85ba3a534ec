/*
 * Runs UploadManager.put against a local HttpServer set as the app api base. The server records
 * the path and body of each request and answers with JSON under the status in mStatus. Result
 * collects the completion and progress callbacks, and await polls it while idling the main looper.
 * The tests cover the multipart body and success, a 400 error, and cancellation.
 * DDConfig.appConfig is a static, so it is swapped before each test and restored after.
 */
package com.alsavo.base.qiniu.android.storage;

import android.os.Looper;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.qiniu.android.http.ResponseInfo;
import com.alsavo.commons.config.DDConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 文件上传：以表单把 token、key、文件 POST 到应用 api 地址下的上传路径，进度和结果回到主线程；
 * 服务端出错时结果不是 OK。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class UploadManagerTest {

    private HttpServer mServer;
    /**
     * Appended on the server's thread inside a synchronized block on the list; each entry is the
     * request path, a newline, then the body.
     */
    private final List<String> mBodies = new ArrayList<>();
    /**
     * Read by the server thread on each request; the second test changes it between uploads.
     */
    private volatile int mStatus = 200;
    /**
     * The config in place before the test, put back in stopBackend.
     */
    private DDConfig.DDAppConfig mOldConfig;

    @Before
    public void startBackend() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                synchronized (mBodies) {
                    mBodies.add(exchange.getRequestURI().getPath() + "\n" + bos.toString("UTF-8"));
                }
                // Status 200 returns key k1 and a hash. Any other status returns an error field
                // "bad token", which the test expects in info.error.
                byte[] out = (mStatus == 200 ? "{\"key\":\"k1\",\"hash\":\"h\"}" : "{\"error\":\"bad token\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(mStatus, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        mServer.start();
        mOldConfig = DDConfig.appConfig;
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        // Uploads go under this base, so the recorded path must start with /api/ plus UPLOAD_PATH.
        DDConfig.appConfig.api = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api";
    }

    @After
    public void stopBackend() {
        mServer.stop(0);
        DDConfig.appConfig = mOldConfig;
    }

    /**
     * One object serves as both completion and progress handler. The completion fields are
     * volatile because await polls info for the callback's write.
     */
    private static class Result implements UpCompletionHandler, UpProgressHandler {
        volatile ResponseInfo info;
        volatile JSONObject response;
        double lastPercent;

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            this.info = info;
            this.response = response;
        }

        @Override
        public void progress(String key, double percent) {
            lastPercent = percent;
        }
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so posted callbacks
     * run. It stops as soon as info is set.
     */
    private static void await(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && result.info == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private File file(String text) throws Exception {
        // Each call overwrites the same up.txt in the app cache dir.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    @Test
    public void uploadsFormToBackend() throws Exception {
        Result result = new Result();
        // In UploadOptions the second argument sets the file part's Content-Type. result is passed
        // again fourth as the progress handler, and the fifth slot, the cancellation signal, is
        // null.
        new UploadManager().put(file("hello file").getPath(), "image/a.txt", "tok",
                result, new UploadOptions(null, "text/plain", false, result, null));
        await(result);
        assertTrue(result.info.isOK());
        assertEquals("k1", result.response.getString("key"));
        // A last progress of 1.0 means 100 percent was reported before completion.
        assertEquals(1.0, result.lastPercent, 0.0001);
        String body = mBodies.get(0);
        assertTrue(body.startsWith("/api/" + UploadManager.UPLOAD_PATH + "\n"));
        // Each multipart field is its header line, a blank line, the value and CRLF, so the token,
        // key and file text are matched with those separators.
        assertTrue(body.contains("name=\"token\"\r\n\r\ntok\r\n"));
        assertTrue(body.contains("name=\"key\"\r\n\r\nimage/a.txt\r\n"));
        assertTrue(body.contains("Content-Type: text/plain\r\n\r\nhello file\r\n"));
    }

    @Test
    public void backendErrorAndCancelAreNotOk() throws Exception {
        mStatus = 400;
        Result result = new Result();
        // Null options means no progress handler or cancellation signal.
        new UploadManager().put(file("x").getPath(), "k", "bad", result, null);
        await(result);
        assertFalse(result.info.isOK());
        assertEquals(400, result.info.statusCode);
        assertEquals("bad token", result.info.error);

        mStatus = 200;
        Result cancelled = new Result();
        // The signal always reports cancelled, so even with status back at 200 the result is
        // cancelled and not OK.
        new UploadManager().put(file("x").getPath(), "k", "tok", cancelled,
                new UploadOptions(null, null, false, null, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return true;
                    }
                }));
        await(cancelled);
        assertTrue(cancelled.info.isCancelled());
        assertFalse(cancelled.info.isOK());
    }
}
