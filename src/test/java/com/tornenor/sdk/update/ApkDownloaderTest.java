/*
 * Exercises ApkDownloader directly with three cases: a full download followed by a resume from a
 * truncated file, a 404, and a pause whose stalled read must not write anything once the download
 * continues. The callback records lifecycle events in events and every progress value in loaded.
 * Both are copy-on-write lists because the calls arrive from the download thread. Tests wait on
 * the size of events, so each start, complete or fail must add exactly one entry.
 */
package com.tornenor.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.platform.model.network.HOST;
import com.tornenor.sdk.update.callback.DownloadCallBack;
import com.tornenor.sdk.update.net.ApkDownloader;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Test;

public class ApkDownloaderTest extends SdkTestBase {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Long> loaded = new CopyOnWriteArrayList<>();

    private final DownloadCallBack callBack = new DownloadCallBack() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onLoading(long total, long current, long speed) {
            loaded.add(current);
            // Every report is expected to give the whole file size, even when the download resumes
            // partway through the file.
            assertEquals(262144, total);
        }

        @Override
        public void onComplete(String file) {
            events.add("complete " + file);
        }

        @Override
        public void onFail(Exception e) {
            events.add("fail " + e.getMessage());
        }
    };

    private ApkDownloader downloader(String url) {
        return new ApkDownloader(app, url, "game", callBack);
    }

    @Test
    public void resumesAPartialFile() throws Exception {
        ApkDownloader downloader = downloader(HOST.me().getSdkHost() + "/download/game-1.1.apk");
        // reset leaves nothing from an earlier run for this URL, so alreadyDownload is false and
        // the first run fetches the whole file.
        downloader.reset();
        assertFalse(downloader.alreadyDownload());
        downloader.startDownload();
        await("the whole file", () -> events.size() == 2);
        // The completion event carries the file path after the "complete " prefix.
        File file = new File(events.get(1).substring("complete ".length()));
        byte[] whole = Files.readAllBytes(file.toPath());
        assertEquals(262144, whole.length);

        // Truncating to 100000 bytes leaves a partial file that alreadyDownload reports. Only the
        // remaining 162144 bytes should be fetched, so the first progress value is already past
        // 100000, and the bytes must match the first download.
        try (RandomAccessFile partial = new RandomAccessFile(file, "rw")) {
            partial.setLength(100000);
        }
        assertTrue(downloader.alreadyDownload());
        loaded.clear();
        downloader.startDownload();
        await("the rest", () -> events.size() == 4);
        assertTrue("resumed after the part on disk", loaded.get(0) > 100000);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void reportsAFailedDownload() throws Exception {
        downloader(HOST.me().getSdkHost() + "/download/missing.apk").startDownload();
        await("the failure", () -> events.size() == 2);
        // The HTTP status reaches onFail as the exception message.
        assertEquals("fail HTTP 404", events.get(1));
    }

    @Test
    public void aPausedDownloadWritesNothingMoreOnceContinued() throws Exception {
        // A seeded 256 KiB body served locally. Without a Range header the server sends 65536
        // bytes and then blocks until firstRest opens. With one, it keeps only the header's
        // digits, so "bytes=65536-" gives 65536, then signals resumed and blocks until secondRest
        // opens.
        byte[] served = new byte[262144];
        new Random(7).nextBytes(served);
        CountDownLatch firstRest = new CountDownLatch(1);
        CountDownLatch resumed = new CountDownLatch(1);
        CountDownLatch secondRest = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The length is the byte count from the offset on, and 206 marks a partial response.
            exchange.sendResponseHeaders(range == null ? 200 : 206, served.length - from);
            try (OutputStream body = exchange.getResponseBody()) {
                if (range == null) {
                    body.write(served, 0, 65536);
                    body.flush();
                    firstRest.await();
                    from = 65536;
                } else {
                    resumed.countDown();
                    secondRest.await();
                }
                body.write(served, from, served.length - from);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        slow.start();
        try {
            ApkDownloader downloader = downloader("http://127.0.0.1:" + slow.getAddress().getPort() + "/game.apk");
            downloader.reset();
            downloader.startDownload();
            // Once 65536 bytes are reported, the first request has stalled. Stopping and starting
            // again sends a second, ranged request while the first thread is still blocked in its
            // read.
            await("the first part", () -> loaded.contains(65536L));
            downloader.stopDownload();
            downloader.startDownload();
            await("the resumed request", () -> resumed.getCount() == 0);
            // The paused download's read returns only now, while the resumed one is under way.
            firstRest.countDown();
            // downloads() counts live threads named ApkDownloader, so a count of 1 means the
            // paused thread has ended and only the resumed one remains.
            await("the paused download's end", () -> downloads() == 1);
            idle();
            // Woken with 196608 more bytes, the paused thread must add no progress and no
            // completion. events still holds just the two starts, and loaded never goes above
            // 65536.
            assertEquals("[start, start]", events.toString());
            assertEquals(65536L, (long) Collections.max(loaded));
            secondRest.countDown();
            await("the resumed download's end", () -> downloads() == 0);
            idle();
            assertEquals(Arrays.asList("start", "start"), events.subList(0, 2));
            // After the resumed thread ends there is exactly one completion, and the file equals
            // the served bytes.
            assertEquals(3, events.size());
            assertArrayEquals(served, Files.readAllBytes(new File(events.get(2).substring("complete ".length())).toPath()));
        } finally {
            // The latches are released here too, so that a failed assertion does not leave server
            // threads blocked when the server stops.
            firstRest.countDown();
            secondRest.countDown();
            slow.stop(0);
        }
    }

    private static long downloads() {
        // Thread.getAllStackTraces lists only live threads, so the count drops as each download
        // thread ends.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> "ApkDownloader".equals(thread.getName())).count();
    }
}
