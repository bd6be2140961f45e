/*
 * Robolectric tests of RequestUtil: a JSON request parsed into a bean, failures and unknown paths
 * giving an empty Maybe, a download written to its path or reported as null, and a half-received
 * download kept away from its destination path. Callbacks fill AtomicReferences that
 * TestBackend.await polls.
 */
package com.obraren.callshow.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obraren.callshow.TestBackend;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ThemeListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Maybe;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * Calls RequestUtil.request and returns the Maybe its callback got, after asserting that the
     * callback ran on the main looper; params may be null, as one test passes it.
     */
    private <T> Maybe<T> request(String path, Class<T> clazz, unnamed.Callback<java.util.Map<String, Object>> params)
            throws InterruptedException {
        AtomicReference<Maybe<T>> result = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        RequestUtil.request(path, clazz, params, maybe -> {
            onMain.set(Looper.myLooper() == Looper.getMainLooper());
            result.set(maybe);
        });
        TestBackend.await(() -> result.get() != null);
        assertTrue(onMain.get());
        return result.get();
    }

    @Test
    public void requestParsesThePageOfTheClassifyOnTheMainThread() throws Exception {
        // Page 2 of size 5 covers rows 5 to 9 (from 0) of that classify, so three rows and hasNext
        // false mean it has eight.
        ThemeListData.Data page = request("/callshow-account/api/video/list", ThemeListData.class, params -> {
            params.put("classifyId", 102);
            params.put("page", 2);
            params.put("size", 5);
        }).map(ThemeListData::getData).orElse(null);

        assertFalse(page.isHasNext());
        assertEquals(3, page.getList().size());
        for (ThemeData theme : page.getList()) {
            assertTrue(theme.getTitle(), theme.getTitle().startsWith("美女"));
            // Relative file paths must come back as absolute URLs on the loopback host, as
            // BackendServer.rewriteUrls builds them.
            assertTrue(theme.getCoverUrl().startsWith("http://127.0.0.1:"));
        }
    }

    @Test
    public void aFailingAnswerOrAnUnknownPathGivesAnEmptyResult() throws Exception {
        // In BackendServer a blank content (the space trims away) gets code 1 under HTTP 200, and
        // a path not in its answers gets 404. Both must give an empty Maybe, while the last call
        // shows that the feedback path itself succeeds.
        assertTrue(request("/callshow-account/api/user/feedback", BaseModel.class, params -> params.put("content", " ")).isEmpty());
        assertTrue(request("/callshow-account/api/no/such/path", BaseModel.class, null).isEmpty());
        assertFalse(request("/callshow-account/api/user/feedback", BaseModel.class, params -> params.put("content", "好用")).isEmpty());
    }

    @Test
    public void downloadWritesTheFileOrHandsNull() throws Exception {
        // The type is Object, not File, so a null file can be stored as the text "null": await
        // needs a non-null value to see that the callback ran.
        AtomicReference<Object> result = new AtomicReference<>();
        String host = RuntimeEnvironment.getApplication().getString(com.obraren.callshow.R.string.api_host);
        File dest = new File(dir, "rings/cover.png");
        RequestUtil.download(host + "/files/cover1.png", dest.getPath(), file -> result.set(file == null ? "null" : file));
        TestBackend.await(() -> result.get() != null);
        assertEquals(dest, result.get());
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/cover1.png").toPath()), Files.readAllBytes(dest.toPath()));

        // Cleared so the next await waits for the second callback, not the first.
        result.set(null);
        File missing = new File(dir, "missing.mp3");
        RequestUtil.download(host + "/files/missing.mp3", missing.getPath(), file -> result.set(file == null ? "null" : file));
        TestBackend.await(() -> result.get() != null);
        assertEquals("null", result.get());
        // After the 404, no file whose name starts with missing may remain: neither the target nor
        // any file named after it.
        assertArrayEquals(new String[0], dir.list((parent, name) -> name.startsWith("missing")));
    }

    @Test
    public void aDownloadShowsAtDestPathOnlyOnceComplete() throws Exception {
        File dest = new File(dir, "partial/cover.png");
        CountDownLatch rest = new CountDownLatch(1);
        AtomicReference<File> result = new AtomicReference<>();
        // Port 0 takes any free port; this one-shot server lets the test hold the body back
        // halfway.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept(); OutputStream out = socket.getOutputStream()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                        // the request's head
                    }
                    // Content-Length promises 8 bytes, but only the 4 of "half" go out before the
                    // latch, so the download is left mid-body.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 8\r\n\r\nhalf".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    rest.await();
                    out.write("done".getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
            RequestUtil.download("http://127.0.0.1:" + server.getLocalPort() + "/cover.png", dest.getPath(), result::set);
            // Waits for some file of exactly 4 bytes, the half body, under whatever name;
            // listFiles gives null until the directory exists.
            TestBackend.await(() -> dest.getParentFile().listFiles(file -> file.length() == 4) != null
                    && dest.getParentFile().listFiles(file -> file.length() == 4).length == 1);
            // With half the body on disk, nothing may exist yet at the destination path.
            assertFalse(dest.exists());
            rest.countDown();
            TestBackend.await(() -> result.get() != null);
        }
        // The destination holds the whole body and is the only file left, so no partial file
        // stayed behind.
        assertEquals("halfdone", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.US_ASCII));
        assertArrayEquals(new String[]{"cover.png"}, dest.getParentFile().list());
    }
}
