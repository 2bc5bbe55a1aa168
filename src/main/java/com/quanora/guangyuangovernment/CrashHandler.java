package com.quanora.guangyuangovernment;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception's stack trace to a file in the app's files directory, then hands
 * the exception on to the handler that was the default before this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before this handler is installed as the default, so the previous default is kept.
     */
    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("Thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
