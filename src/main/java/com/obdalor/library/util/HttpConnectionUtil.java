package com.obdalor.library.util;

import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file and reports to the handler: what=1 with the percent done (Integer),
 * what=2 with the finished File, what=3 with a failure text. Data is written to a ".tmp" file
 * beside the target and renamed only when complete, so the target exists only after a whole
 * download. A cancelled download stops quietly and leaves no file.
 */
public class HttpConnectionUtil {

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DONE = 2;
    private static final int MSG_FAILED = 3;

    private static final String FAILED_TEXT = "下载失败，请稍后重试";

    private final Handler mHandler;
    private volatile boolean mCancel;

    public HttpConnectionUtil(Handler handler) {
        mHandler = handler;
    }

    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }

    /**
     * Blocks until done, failed or cancelled: call it on a worker thread.
     */
    public void downloadFile(String url, File target) {
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (mCancel) {
                    break;
                }
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        Message.obtain(mHandler, MSG_PROGRESS, percent).sendToTarget();
                    }
                }
            }
            out.close();
            out = null;
            if (mCancel) {
                return;
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            Message.obtain(mHandler, MSG_DONE, target).sendToTarget();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (!mCancel) {
                Message.obtain(mHandler, MSG_FAILED, FAILED_TEXT).sendToTarget();
            }
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
            temp.delete();
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that is being thrown away
            }
        }
    }
}
