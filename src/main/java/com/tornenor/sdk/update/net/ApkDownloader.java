/*
 * Downloads one APK URL into files/apk/<name>.apk on a worker thread and reports to the callback.
 * startDownload and stopDownload guard their state with the object's lock. Each start takes a new
 * generation number, and the worker checks that number before opening the file, writing and
 * reporting. That way a stopped worker goes quiet and cannot spoil the file a later start uses. A
 * stop keeps the partial file, so the next start resumes from it; reset deletes it to start over.
 */
package com.tornenor.sdk.update.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tornenor.sdk.update.callback.DownloadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resumable HTTP download of the APK into the app's files: a partial file is continued with a
 * Range request. Callbacks run on the main thread.
 */
public class ApkDownloader {
    private final String url;
    private final File file;
    private final DownloadCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from a start until that download ends or is stopped; a second start in the meantime is
     * ignored.
     */
    private volatile boolean running;
    /**
     * Counts starts and stops: a download writes and reports only while its number is current.
     */
    private volatile int generation;

    public ApkDownloader(Context context, String url, String name, DownloadCallBack callBack) {
        this.url = url;
        this.file = new File(new File(context.getFilesDir(), "apk"), name + ".apk");
        this.callBack = callBack;
    }

    /**
     * @return whether a part of the file is already on disk
     */
    public boolean alreadyDownload() {
        return file.length() > 0;
    }

    public void reset() {
        file.delete();
    }

    public synchronized void stopDownload() {
        running = false;
        generation++;
    }

    public synchronized void startDownload() {
        if (running) {
            return;
        }
        running = true;
        final int id = ++generation;
        // onStart runs on the calling thread, before the worker thread exists.
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(id);
                } catch (final Exception e) {
                    // A failure is reported only by the current download; a stopped one ends
                    // silently.
                    if (end(id)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFail(e);
                            }
                        });
                    }
                }
            }
        }, "ApkDownloader").start();
    }

    private void download(final int id) throws IOException {
        file.getParentFile().mkdirs();
        // The bytes already on disk; 0 means a fresh download.
        long done = file.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int status = connection.getResponseCode();
        if (status == 416) {
            // The whole file is already here.
            finish(id);
            return;
        }
        if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("HTTP " + status);
        }
        // A 200 means the server sent the whole file, so it is written from the start instead of
        // appended.
        boolean append = status == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
            done = 0;
        }
        // Resuming from 1000 bytes with 4000 more sent gives a total of 5000.
        final long total = done + connection.getContentLengthLong();
        long start = System.currentTimeMillis();
        long received = 0;
        try (InputStream in = connection.getInputStream(); FileOutputStream out = open(id, append)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                synchronized (this) {
                    // This check runs under the same lock stopDownload takes, so no byte is
                    // written once a stop has returned.
                    if (generation != id) {
                        return;
                    }
                    out.write(buffer, 0, read);
                }
                received += read;
                final long current = done + received;
                // Bytes per second since this request began; the max avoids dividing by zero in
                // the first millisecond. For example, 500000 bytes in 250 ms gives 2000000.
                final long speed = received * 1000 / Math.max(1, System.currentTimeMillis() - start);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because a stop can come between
                        // posting and running.
                        if (generation == id) {
                            callBack.onLoading(total, current, speed);
                        }
                    }
                });
            }
        } finally {
            connection.disconnect();
        }
        // Reached only when the stream has ended; a stop returns earlier, from inside the loop.
        finish(id);
    }

    /**
     * Opens the file for the current download only: a stopped one must not truncate it.
     */
    private synchronized FileOutputStream open(int id, boolean append) throws IOException {
        if (generation != id) {
            throw new IOException("stopped");
        }
        return new FileOutputStream(file, append);
    }

    /**
     * Ends the download if it is still the current one.
     *
     * @return whether it was, and so may report how it ended
     */
    private synchronized boolean end(int id) {
        if (generation != id) {
            return false;
        }
        // stopDownload already clears running, so only the current download needs to clear it
        // here.
        running = false;
        return true;
    }

    private void finish(int id) {
        if (end(id)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onComplete(file.getAbsolutePath());
                }
            });
        }
    }
}
