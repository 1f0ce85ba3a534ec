/*
 * Runs its own HttpServer on a free loopback port and points DDConfig.appConfig.api at its /api/
 * path, saving and restoring the loaded config around each test. The handler answers three kinds
 * of path. The token path returns a success envelope, carrying uptoken only if a test set one. The
 * upload path counts each upload and answers 500 to the first refusedUploads of them. Every other
 * path gets a 401 error envelope. Callbacks are captured by Recorder, and waitFor polls while
 * idling the main looper so posted callbacks can run.
 */
package com.alsavo.baseui.rest;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.commons.config.DDConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Error paths of the upload and of the Rest callbacks: each failure reaches onError with its code and
 * message, and onSuccess is never called; a failed upload is uploaded again when retried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDRestErrorPathTest {
    /** The app config that the Application loaded, put back after each test for the test classes that follow. */
    private static DDConfig.DDAppConfig sLoadedConfig;
    /**
     * Created and started fresh in startServer and stopped in stopServer.
     */
    private HttpServer server;
    /** The upload credential the token path answers; none unless a test sets one. */
    private volatile String uptoken;
    /** How many of the first uploads the server refuses, and how many it received. */
    private volatile int refusedUploads;
    /**
     * Incremented on the server's handler thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger uploads = new AtomicInteger();

    /**
     * Keeps every onError code and onSuccess result, so a test can check that one list is filled
     * and the other stays empty.
     */
    private static class Recorder<T> extends ObjectRCB<T> {
        final List<NetCode> errors = new ArrayList<>();
        final List<T> results = new ArrayList<>();

        @Override
        public void onSuccess(T t) {
            results.add(t);
        }

        @Override
        public void onError(NetCode code) {
            errors.add(code);
        }
    }

    /**
     * Named subclasses fix the type argument, one for each result type these tests expect.
     */
    private static class ArrayRecorder extends Recorder<JSONArray> {
    }

    private static class StringRecorder extends Recorder<String> {
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                String body;
                int status = 200;
                // With uptoken null, the result is the empty object {} and carries no credential.
                if (path.endsWith("/alsavo_qiniu_token/")) {
                    body = "{\"error_code\":0,\"error_message\":\"\",\"result\":{"
                            + (uptoken == null ? "" : "\"uptoken\":\"" + uptoken + "\"") + "}}";
                } else if (path.endsWith("/alsavo_qiniu_upload/")) {
                    // The request body is read fully before the answer is sent.
                    exchange.getRequestBody().readAllBytes();
                    // With refusedUploads = 1, the first upload makes the count 1, which is <= 1,
                    // so it gets 500. The second makes it 2 and gets 200.
                    status = uploads.incrementAndGet() <= refusedUploads ? 500 : 200;
                    body = status == 200 ? "{\"key\":\"k\",\"hash\":\"h\"}" : "{\"error\":\"busy\"}";
                } else {
                    // Any other path, such as the token request of DDIMRest, gets a 401 error
                    // envelope.
                    body = "{\"error_code\":401,\"error_message\":\"请先登录\",\"result\":null}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The body length is known up front, so it is sent with a fixed length.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The loaded config is saved before a blank DDAppConfig replaces it, so only the api field
        // is set during the test.
        sLoadedConfig = DDConfig.appConfig;
        DDConfig.appConfig = new DDConfig.DDAppConfig();
        DDConfig.appConfig.api = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        DDConfig.appConfig = sLoadedConfig;
    }

    /**
     * Stops once count callbacks of either kind have arrived, or after 200 rounds of 20 ms (about
     * four seconds). It does not fail by itself; on a timeout the assertions that follow do.
     */
    private static void waitFor(Recorder<?> recorder, int count) throws InterruptedException {
        for (int i = 0; i < 200 && recorder.errors.size() + recorder.results.size() < count; i++) {
            Thread.sleep(20);
            // Runs anything that has been posted to the main looper, so callbacks delivered there
            // reach the recorder.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void uploadOfAMissingFileReportsIt() throws Exception {
        ArrayRecorder recorder = new ArrayRecorder();

        // A path with no file behind it; the expected message comes through onError.
        DDUploadRest.get().uploadCommentImages(java.util.Collections.singletonList("/no/such/file.jpg"), recorder);
        waitFor(recorder, 1);

        assertEquals("上传的文件不存在", recorder.errors.get(0).msg);
        assertTrue(recorder.results.isEmpty());
    }

    @Test
    public void uploadWithoutAnUploadTokenFails() throws Exception {
        // A real three-byte file. The token path answers without uptoken because this test sets
        // none.
        File image = File.createTempFile("upload", ".jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{1, 2, 3});
        out.close();
        ArrayRecorder recorder = new ArrayRecorder();

        DDUploadRest.get().uploadImage(image.getAbsolutePath(), recorder);
        waitFor(recorder, 1);

        assertEquals("文件上传出错了", recorder.errors.get(0).msg);
        assertTrue(recorder.results.isEmpty());
    }

    @Test
    public void failedUploadIsUploadedAgainWhenRetried() throws Exception {
        // The credential is set and only the first upload is refused, so the first attempt fails
        // and the second succeeds.
        uptoken = "t";
        refusedUploads = 1;
        File image = File.createTempFile("upload", ".png");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{1, 2, 3});
        out.close();

        ArrayRecorder failed = new ArrayRecorder();
        DDUploadRest.get().uploadImage(image.getAbsolutePath(), failed);
        waitFor(failed, 1);
        assertEquals("文件上传出错了", failed.errors.get(0).msg);

        ArrayRecorder retried = new ArrayRecorder();
        DDUploadRest.get().uploadImage(image.getAbsolutePath(), retried);
        waitFor(retried, 1);
        assertEquals(1, retried.results.size());
        // Two uploads reached the server, so the retry sent the file again.
        assertEquals(2, uploads.get());
    }

    @Test
    public void errorEnvelopeAndUnreachableServerReachOnError() throws Exception {
        StringRecorder refused = new StringRecorder();
        // Its path falls to the handler's default branch, so the 401 envelope's code and message
        // should arrive in onError.
        DDIMRest.getRongToken(refused);
        waitFor(refused, 1);
        assertEquals(401, refused.errors.get(0).code);
        assertEquals("请先登录", refused.errors.get(0).msg);

        // Takes a free port number and closes the socket, so a request to that port is expected to
        // find no listener.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        DDConfig.appConfig.api = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
        closed.close();
        StringRecorder unreachable = new StringRecorder();
        DDIMRest.getRongToken(unreachable);
        waitFor(unreachable, 1);
        // A failed connection is reported as NetCode.NET_ERROR, not as an HTTP status.
        assertEquals(NetCode.NET_ERROR.code, unreachable.errors.get(0).code);
        assertTrue(unreachable.results.isEmpty());
    }
}
