package com.ixranex.lsintell.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP on a pool thread, reporting progress and the result to a listener.
 * The listener is called on that pool thread.
 */
public class BAHttpFileDL {
    public static final String TAG = "BAHttpFileDL";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    public interface onFileDownloadListener {
        /** The whole file is at path. */
        void onDownloadOK(String path);

        void onDownloadFailed();

        /** Percent of the file received so far, 0..100; only when the server gives the length. */
        void onDownloading(int progress);
    }

    /**
     * GETs url and writes the body to path (its folders are made). A partial file is removed on
     * failure.
     */
    public static void downloadFile(final String url, final String path, final onFileDownloadListener listener) {
        LSThreadPool.getInstance().addCachedThread(new Runnable() {
            @Override
            public void run() {
                download(url, path, listener);
            }
        });
    }

    private static void download(String url, String path, onFileDownloadListener listener) {
        File file = new File(path);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LSLog.e(TAG, "download " + url + ": HTTP " + connection.getResponseCode());
                listener.onDownloadFailed();
                return;
            }
            long total = connection.getContentLength();
            File folder = file.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long received = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    received += read;
                    if (total > 0) {
                        int progress = (int) (received * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onDownloading(progress);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            listener.onDownloadOK(path);
        } catch (IOException e) {
            LSLog.e(TAG, "download " + url, e);
            file.delete();
            listener.onDownloadFailed();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
