/*
 * Uploads a local file as a multipart form POST on a background thread and reports the outcome on
 * the main thread. put queues a job on a shared single-thread executor. The job builds the URL
 * with getUploadUrl and calls upload, which streams the form and reads the reply. Cancellation and
 * any exception are turned into a negative ResponseInfo. upload writes the token, the key and the
 * extra x: parameters, then the file bytes, posting progress and polling the cancellation signal
 * per chunk, and finally parses the reply as JSON when it can.
 */
package com.alsavo.base.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.alsavo.base.log.DDLog;
import com.alsavo.base.qiniu.android.http.ResponseInfo;
import com.alsavo.commons.config.DDConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件上传（表单上传）：把文件以 multipart/form-data 的 token、key、file 字段 POST 到上传地址。
 * 上传地址在应用的后台：应用配置的 api 地址（DDConfig.appConfig.api，可由系统属性 alsavo.api 覆盖）
 * 下的 {@value #UPLOAD_PATH}，与取上传 token 的 alsavo_qiniu_token/ 是同一后台。
 * 回调在主线程。
 */
public final class UploadManager {

    private static final String TAG = "UploadManager";
    /** 上传地址相对 api 地址的路径 */
    public static final String UPLOAD_PATH = "alsavo_qiniu_upload/";

    /**
     * Shared by every UploadManager instance, so uploads from the whole process run one at a time,
     * in the order put was called.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Bound to the main looper, so completion and progress callbacks run on the UI thread
     * whichever thread called put.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    /**
     * 上传文件
     *
     * @param filePath 本地文件路径
     * @param key      保存的文件名
     * @param token    上传 token（由后台的 alsavo_qiniu_token/ 取得）
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        // Without caller options there are no extra params, the MIME type is
        // application/octet-stream, and there are no progress or cancellation callbacks.
        final UploadOptions opt = options != null ? options : new UploadOptions(null, null, false, null, null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                try {
                    // Any exception here, including the IllegalStateException that getUploadUrl
                    // throws when no api address is set, falls to a catch below, so the handler is
                    // still called once.
                    Result result = upload(getUploadUrl(), new File(filePath), key, token, opt);
                    info = result.info;
                    response = result.response;
                } catch (CancelledException e) {
                    info = new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user");
                } catch (Exception e) {
                    DDLog.e(TAG, "upload ", filePath, " failed: ", e.getMessage());
                    info = new ResponseInfo(ResponseInfo.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
                // info and response are assigned in several branches, so final copies are needed
                // for the Runnable to capture them.
                final ResponseInfo finalInfo = info;
                final JSONObject finalResponse = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null completion handler is allowed; the upload still runs and the
                        // result is dropped.
                        if (completionHandler != null) {
                            completionHandler.complete(key, finalInfo, finalResponse);
                        }
                    }
                });
            }
        });
    }

    /**
     * 应用配置的 api 地址加上 UPLOAD_PATH
     */
    static String getUploadUrl() {
        // A missing app config and an empty api address are treated the same way.
        String api = DDConfig.appConfig != null ? DDConfig.appConfig.api : null;
        if (api == null || api.length() == 0) {
            throw new IllegalStateException("no api address in the app config");
        }
        // A slash is added only when needed, so both "a/b" and "a/b/" give
        // "a/b/alsavo_qiniu_upload/".
        return api.endsWith("/") ? api + UPLOAD_PATH : api + "/" + UPLOAD_PATH;
    }

    private Result upload(String uploadUrl, File file, final String key, String token, final UploadOptions opt)
            throws IOException, CancelledException {
        // The boundary is a random UUID with its dashes removed, which makes it unlikely to occur
        // inside field values or file bytes.
        String boundary = "----DDUpload" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Chunked streaming sends the body as it is written, instead of buffering the whole
            // file in memory to compute a Content-Length.
            conn.setChunkedStreamingMode(BUFFER_SIZE);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Parts are written in this order: token, then key when given, then the x: parameters,
            // and the file part last.
            writeField(out, boundary, "token", token);
            if (key != null) {
                writeField(out, boundary, "key", key);
            }
            for (Map.Entry<String, String> e : opt.params.entrySet()) {
                writeField(out, boundary, e.getKey(), e.getValue());
            }
            out.writeBytes("--" + boundary + "\r\n");
            // The file part's filename is the key when one is given, otherwise the local file
            // name.
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\""
                    + (key != null ? key : file.getName()) + "\"\r\n").getBytes("UTF-8"));
            out.writeBytes("Content-Type: " + opt.mimeType + "\r\n\r\n");

            // total is read before streaming starts. A zero-length file gets no progress reports,
            // because the percent would divide by zero.
            long total = file.length();
            long sent = 0;
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Because the check comes before each write, a cancel stops the upload within
                    // one chunk of up to 16 KB. The CancelledException passes through both finally
                    // blocks, which close the file and disconnect.
                    if (opt.cancellationSignal != null && opt.cancellationSignal.isCancelled()) {
                        throw new CancelledException();
                    }
                    out.write(buffer, 0, len);
                    sent += len;
                    if (opt.progressHandler != null && total > 0) {
                        // percent is the fraction of the file written so far. With a 40000-byte
                        // file, the first 16384-byte chunk reports 0.4096. Each chunk posts its
                        // own Runnable, and the main thread runs them in order.
                        final double percent = (double) sent / total;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                opt.progressHandler.progress(key, percent);
                            }
                        });
                    }
                }
            } finally {
                in.close();
            }
            // The closing boundary ends the multipart body; the stream is closed before
            // getResponseCode so that the request is complete before the reply is read.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // Codes of 400 and above carry their body on the error stream. That stream can be
            // null, which gives an empty text.
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = body == null ? "" : read(body);
            JSONObject response = null;
            try {
                // An empty or non-JSON body leaves response null instead of failing the upload.
                response = text.length() == 0 ? null : new JSONObject(text);
            } catch (Exception e) {
                // 不是 JSON 时 response 为 null
            }
            String error = null;
            // Every code other than 200 gets an error text: the reply's "error" field when the
            // JSON has one, otherwise "HTTP " plus the code, such as "HTTP 502". This makes isOK
            // false for 201 and 3xx codes as well.
            if (code != 200) {
                error = response != null && response.has("error") ? response.optString("error") : "HTTP " + code;
            }
            return new Result(new ResponseInfo(code, error), response);
        } finally {
            // Disconnect runs on success, cancellation and failure alike.
            conn.disconnect();
        }
    }

    /**
     * Writes one text part: the boundary line, the Content-Disposition header, a blank line, the
     * UTF-8 value and a CRLF. A null value is sent as an empty string.
     */
    private static void writeField(DataOutputStream out, String boundary, String name, String value) throws IOException {
        out.writeBytes("--" + boundary + "\r\n");
        out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8. The stream is closed even when
     * reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Pairs the status and the parsed reply that upload hands back to the job in put.
     */
    private static final class Result {
        final ResponseInfo info;
        final JSONObject response;

        Result(ResponseInfo info, JSONObject response) {
            this.info = info;
            this.response = response;
        }
    }

    /**
     * Checked exception used only to unwind from the chunk loop to put when the signal reports
     * cancellation.
     */
    private static final class CancelledException extends Exception {
    }
}
