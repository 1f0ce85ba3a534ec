/*
 * Plain HttpURLConnection client running on a shared cached thread pool. request() is the core: on
 * a worker it reads the whole reply as UTF-8 text, then posts either that text or the exception to
 * the main thread through a lazily created Handler. The GET and POST overloads adapt that Listener
 * to RequestCallBack, or to ObjectRCB, which parses the text as a ResultBean and maps a non-OK
 * code, a parse failure or a transport failure to a NetCode. download() streams straight into a
 * file and reports progress, result or error from its worker.
 */
package com.alsavo.base.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alsavo.base.android.volley.DownloadCallBack;
import com.alsavo.base.android.volley.RequestCallBack;
import com.alsavo.base.http.data.ObjectRCB;
import com.alsavo.base.http.data.ResultBean;
import com.alsavo.base.log.DDLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http请求：在后台线程发送，结果回到主线程（下载回调除外，在下载线程上）。
 * 返回文本不论http状态码都交给回调，连不上服务器时为 NetCode.NET_ERROR。
 */
public class DDHttp {
    /**
     * Applied to both connect and read timeouts, in milliseconds (15 s).
     */
    private static final int TIMEOUT = 15000;
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * Created on first use by getMainHandler, under the class lock.
     */
    private static Handler sMainHandler;

    /**
     * 原始请求的结果，在主线程上调用
     */
    public interface Listener {
        void onResponse(String response);

        void onFailure(Exception e);
    }

    /**
     * @param body 请求体（JSON文本），null时不发送
     */
    public static void request(final String method, final String url, final String body,
                               final Map<String, String> headers, final Listener listener) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                Exception error = null;
                try {
                    // Any exception is caught, including the IOException for an unreachable server
                    // or an error status without a body, and is delivered as onFailure.
                    response = execute(method, url, body, headers);
                } catch (Exception e) {
                    DDLog.w("http " + method + " " + url, e.getMessage());
                    error = e;
                }
                final String res = response;
                final Exception err = error;
                // Exactly one of the listener's two methods runs per request, always on the main
                // thread.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (err != null) {
                            listener.onFailure(err);
                        } else {
                            listener.onResponse(res);
                        }
                    }
                });
            }
        });
    }

    public static void GET(String url, final RequestCallBack<?> callBack) {
        request("GET", url, null, null, toListener(callBack));
    }

    /**
     * 表单参数以JSON发送
     */
    public static void POST(String url, RequestParams params, final RequestCallBack<?> callBack) {
        // The parameters are sent as a JSON object body, with the JSON content type that execute
        // sets for any non-null body.
        String body = params == null ? null : new org.json.JSONObject(params).toString();
        request("POST", url, body, null, toListener(callBack));
    }

    public static <T> void GET(String url, final ObjectRCB<T> rcb) {
        request("GET", url, null, null, new Listener() {
            @Override
            public void onResponse(String response) {
                T t;
                try {
                    // A code other than RESULT_OK passes that code and msg on; for example, code
                    // 500 with msg "busy" reaches onError as NetCode(500, "busy").
                    ResultBean bean = new ResultBean(response);
                    if (bean.code != NetCode.RESULT_OK.code) {
                        rcb.onError(new NetCode(bean.code, bean.msg));
                        return;
                    }
                    t = rcb.parse(bean.data);
                } catch (Exception e) {
                    rcb.onError(NetCode.DATA_ERROR);
                    return;
                }
                rcb.onSuccess(t);
            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures all collapse to NET_ERROR, and the exception itself is only
                // logged by request.
                rcb.onError(NetCode.NET_ERROR);
            }
        });
    }

    /**
     * 下载到目标文件；tag只用于日志
     */
    public static void download(final String url, final String tag, final File target, final DownloadCallBack<File> callBack) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    // Any non-2xx status is reported with its code and the server's reason phrase,
                    // and no file is opened.
                    if (conn.getResponseCode() / 100 != 2) {
                        callBack.onError(new NetCode(conn.getResponseCode(), conn.getResponseMessage()));
                        return;
                    }
                    // Is -1 when the server sends no length, and then no progress is reported.
                    int total = conn.getContentLength();
                    if (target.getParentFile() != null) {
                        // The mkdirs result is ignored; a directory that cannot be made shows up
                        // as an IOException from FileOutputStream.
                        target.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        long done = 0;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                // Percent computed in long arithmetic; for example, 4096 of 16384
                                // bytes gives 25. It is reported after every buffer, so the same
                                // value can repeat.
                                callBack.progress((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        // Both streams are closed before getData, so the file is complete when the
                        // callback sees it.
                        out.close();
                        in.close();
                    }
                    callBack.getData(target);
                } catch (IOException e) {
                    // A failure mid-transfer leaves whatever was already written in target and
                    // reports NET_ERROR.
                    DDLog.w("download " + tag + " " + url, e.getMessage());
                    callBack.onError(NetCode.NET_ERROR);
                } finally {
                    if (conn != null) {
                        // Runs on every path, including the early return for a non-2xx status.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static Listener toListener(final RequestCallBack<?> callBack) {
        return new Listener() {
            @Override
            public void onResponse(String response) {
                callBack.onResponse(response);
            }

            @Override
            public void onFailure(Exception e) {
                // This path also drops the exception and reports NET_ERROR.
                callBack.onError(NetCode.NET_ERROR);
            }
        };
    }

    /**
     * Synchronized so that concurrent workers create only one Handler.
     */
    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static String execute(String method, String url, String body, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            // Accept is set before the caller's headers, so a header map can replace it; for a
            // body, Content-Type is set afterwards and overrides any header of that name.
            conn.setRequestProperty("Accept", "application/json");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // All request properties must already be set here, because getOutputStream starts
                // the request.
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // A status of 400 or above is read from the error stream, so a server's error text
            // still arrives as a normal response; a null error stream becomes an IOException.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                // Uri.decode makes percent-encoded characters readable in the message.
                throw new IOException("http " + conn.getResponseCode() + " " + Uri.decode(url));
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // The whole reply is buffered in memory and decoded as UTF-8 regardless of any charset
            // the server declares.
            return bos.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
