package com.alsavo.app.download.uri;

import android.app.Activity;

import com.alsavo.app.download.DDDownloadManager;
import com.alsavo.app.download.bean.DDDownloadBean;
import com.alsavo.app.download.utils.DDDownloadSQLite;
import com.alsavo.base.context.DDApplication;
import com.alsavo.dduri.DDUriController;
import com.alsavo.standin.StandInTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Downloads by alsavo://download/fetch: the file ends in the finished list; a running one pauses
 * and resumes from where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDDownloadUriContextTest extends StandInTestSupport {
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh manager and table on this test's application.
        DDDownloadManager.manager = null;
        DDDownloadSQLite.mDownloadSQLite = null;
        DDUriController.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<DDDownloadBean> finished() {
        // Queries the database on every call, so the waits below see new rows as they land.
        return DDDownloadSQLite.getDownloadSqlite().getDownloadFinishList();
    }

    @Test
    public void fetchedFileIsListedAsFinished() throws Exception {
        // The file comes from sApi's app_version/ endpoint under the title ver; one finished row
        // is expected.
        DDUriController.openUri(activity, "alsavo://download/fetch?fileurl=" + sApi.getApiUrl() + "app_version/&title=ver");
        waitFor(() -> finished().size() == 1);
        assertEquals("ver", finished().get(0).getTitle());
        // Once the download has finished, it is no longer in the running list.
        assertEquals(0, DDDownloadManager.getDownloadManager().getSyncDownloadingLists().size());
    }

    @Test
    public void runningDownloadPausesAndResumesFromWhereItStopped() throws Exception {
        // Byte i holds (byte) i, so a chunk written at a wrong offset changes the content; for
        // example, index 300 holds 44.
        final byte[] file = new byte[4096];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        final CountDownLatch paused = new CountDownLatch(1);
        // Port 0 lets the system pick a free port. The backlog is 2 and the socket listens only on
        // loopback.
        final ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        // A file server: the first answer sends half the file, then (once paused) one more byte;
        // a Range request gets the rest.
        new Thread(() -> {
            try {
                // Serves exactly two connections: the first request and the resumed one. Any
                // exception ends the thread quietly.
                for (int n = 0; n < 2; n++) {
                    try (Socket s = server.accept()) {
                        String request = head(s.getInputStream());
                        OutputStream out = s.getOutputStream();
                        // from is the number after "Range: bytes=". For example, "Range:
                        // bytes=2048-" gives 2048, a 206 status and Content-Length 2048. Without
                        // the header, from is 0 and the answer is 200 with the full 4096 bytes.
                        int from = request.contains("Range: bytes=") ? Integer.parseInt(request.replaceAll("(?s).*Range: bytes=(\\d+)-.*", "$1")) : 0;
                        out.write(((from == 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content")
                                + "\r\nContent-Length: " + (file.length - from) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        if (from == 0) {
                            out.write(file, 0, 2048);
                            out.flush();
                            // Holds the first connection open until the test has paused, so the
                            // pause lands with exactly 2048 bytes sent. Only then is byte 2048
                            // written.
                            paused.await();
                            out.write(file, 2048, 1);
                        } else {
                            out.write(file, from, file.length - from);
                        }
                        out.flush();
                    }
                }
            } catch (Exception ignored) {
            }
        }).start();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/guide.bin";
        DDUriController.openUri(activity, "alsavo://download/fetch?fileurl=" + url + "&title=guide");
        final DDDownloadManager manager = DDDownloadManager.getDownloadManager();
        // Read right after openUri with no wait, so the new download is expected to be in the
        // running list already.
        final DDDownloadBean bean = manager.getSyncDownloadingLists().get(0);
        waitFor(() -> bean.getCurrentLocation() == 2048);
        manager.pauseDownload(bean.getId());
        // The server is released only after pauseDownload, so the paused state asserted next comes
        // from the pause itself, not from the end of the stream.
        paused.countDown();
        assertEquals(DDDownloadBean.DOWNLOAD_STATE_PAUSE, bean.getState());

        manager.continueDownload(bean.getId(), null);
        waitFor(() -> finished().size() == 1);
        // An exact match of all 4096 bytes shows that the resumed part was appended at the right
        // offset.
        assertArrayEquals(file, Files.readAllBytes(new File(finished().get(0).getFileAbsolutePath()).toPath()));
        server.close();
    }

    /**
     * Reads one byte at a time, each taken as a char (the headers are ASCII), until the blank line
     * that ends them. The request body is not read.
     */
    private static String head(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        while (!sb.toString().endsWith("\r\n\r\n")) {
            sb.append((char) in.read());
        }
        return sb.toString();
    }
}
