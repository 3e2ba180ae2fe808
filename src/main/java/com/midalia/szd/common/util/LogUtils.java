/*
 * Debug-gated wrappers around android.util.Log, each level available with a fixed tag, a
 * class-name tag or a caller's tag. Helpers also print an exception's root location to System.err
 * and append timestamped entries to daily text files in a "szd" folder on external storage. Only
 * the Log wrappers check the debug flag; t, e(Exception) and logFile always run.
 */
package com.midalia.szd.common.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.midalia.szd.app.SzdApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    private static final String TAG = "LogHelper";
    /**
     * Read once when the class loads, so later changes to the app's debug state are not seen.
     */
    private static boolean debugEnabled = SzdApplication.isDebugable();
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Empty means not yet resolved; getLogDirectory fills it on the first file write.
     */
    private static String logDirectory = "";

    public static void i(String message) {
        if (debugEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void d(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        if (debugEnabled) {
            Log.e(TAG, message);
        }
    }

    public static void v(String message) {
        if (debugEnabled) {
            Log.v(TAG, message);
        }
    }

    /**
     * Uses the tag "debug_log" and logs even when debug is off.
     */
    public static void t(String msg) {
            Log.d("debug_log", msg);
    }

    public static void i(Class<?> klass, String message) {
        if (debugEnabled) {
            Log.i(klass.getName(), message);
        }
    }

    public static void d(Class<?> klass, String message) {
        if (debugEnabled) {
            Log.d(klass.getName(), message);
        }
    }

    public static void e(Class<?> klass, String message) {
        if (debugEnabled) {
            Log.e(klass.getName(), message);
        }
    }

    public static void v(Class<?> klass, String message) {
        if (debugEnabled) {
            Log.v(klass.getName(), message);
        }
    }

    public static void i(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (debugEnabled) {
            Log.v(tag, message);
        }
    }

    /**
     * The message comes from the outer exception, but the method, file and line come from the top
     * frame of its innermost cause, so a wrapped failure points to where it started.
     */
    public static void e(Exception exception) {
        Throwable rootCause = getRootCause(exception);
        StackTraceElement[] stackTrace = rootCause.getStackTrace();
        StackTraceElement element = stackTrace[0];
        String msg = "error message: " + exception.getMessage();
        msg += "\n method: "+element.getMethodName();
        msg += "\n file: "+element.getFileName();
        msg += "\n line number: "+element.getLineNumber();
        System.err.println(msg);
    }

    public static Throwable getRootCause(Exception exception) {
        Throwable rootCause = exception;
        // Follows getCause until it returns null; an exception with no cause is its own root.
        while (rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
        }
        return rootCause;
    }

    private static String getLogDirectory(){
        if(logDirectory.equals("")){
            // mkdir creates only the last folder, and the path is kept even if creating it fails.
            logDirectory = Environment.getExternalStorageDirectory().getPath()+"/szd";
            File   destDir   =   new   File(logDirectory);
            if   (!destDir.exists())
                destDir.mkdir();
        }
        return logDirectory;
    }

    public static void logFile(String msg){
        // The file name is the day in yyyyMMdd form plus ".txt", so all entries from one day share
        // one file.
        logFile(dateFormat.format(new Date())+".txt", msg);
    }

    public static void logFile(String logFileName, String msg){
        try {
            // A null or empty message writes nothing.
            if (!TextUtils.isEmpty(msg)) {
                File outputFile = new File(getLogDirectory(), logFileName);
                // true opens the file in append mode, so earlier entries are kept.
                FileWriter fileWriter = new FileWriter(outputFile, true);
                BufferedWriter bw = new BufferedWriter(fileWriter);
                try {
                    bw.write(timeFormat.format(new Date()) + " \r\n" + msg + "\r\n");
                    // The "\r\n" ending plus newLine leaves a blank line between entries.
                    bw.newLine();
                } finally {
                    // Closes fileWriter too.
                    bw.close();
                }
            }
        } catch (IOException e) {
            // Write failures are printed and never thrown.
            e.printStackTrace();
        }
    }
}
