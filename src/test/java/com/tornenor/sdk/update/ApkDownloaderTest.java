package com.tornenor.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tornenor.sdk.SdkTestBase;
import com.tornenor.sdk.platform.model.network.HOST;
import com.tornenor.sdk.update.callback.DownloadCallBack;
import com.tornenor.sdk.update.net.ApkDownloader;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        downloader.reset();
        assertFalse(downloader.alreadyDownload());
        downloader.startDownload();
        await("the whole file", () -> events.size() == 2);
        File file = new File(events.get(1).substring("complete ".length()));
        byte[] whole = Files.readAllBytes(file.toPath());
        assertEquals(262144, whole.length);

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
        assertEquals("fail HTTP 404", events.get(1));
    }
}
