/*
 * Logger used throughout the app; it is created with a class or a prefix name. Most logging
 * methods have empty bodies, so their messages are discarded. warn(Throwable) is the only method
 * that writes anywhere: it writes the throwable's message to a log file, but only after writeLog
 * has enabled file output and a log file has been created. The file stream and the output flags
 * are static, so every logger instance shares them, and a later createLogFile replaces the stream
 * for all of them.
 */
package com.telvatix.mb.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provides for logging text, objects, and exceptions.
 */
public final class HtiLogger {

    public static final boolean DEBUG = false;

    private final String prefix;
    private static final String tag = "Mbrace";

    private static PrintStream printStream;
    /**
     * The external storage root is read once, when the class loads. Log files are created directly
     * inside it.
     */
    private static String rootDir = Environment.getExternalStorageDirectory().getPath();

    private static boolean writeLogtoFile = false;
    private static boolean writeLogtoConsole = false;


    /**
     * Uses a 12-hour clock (hh), so a morning and an evening time with the same digits give the
     * same file name stamp.
     */
    private DateFormat df = new SimpleDateFormat("dd.MM.yy hh.mm.ss.S ");



    public HtiLogger(String prefix) {
        this.prefix = prefix;
        // Only this constructor creates a file, named MB_USA_ followed by the timestamp. The
        // class-based constructor does not.
        createLogFile("MB_USA_");
    }

    public HtiLogger(Class<?> theClass) {
        String name = "MBApplication";
        // A null class falls back to the name MBApplication.
        if (theClass != null) {
            name = theClass.getName();
        }
        this.prefix = name;
    }

    public PrintStream createLogFile(String fileName) {
        Log.v(tag, "CreateLogFile(" + fileName + ")");
        try {
            String timeStamp = df.format(new Date());
            File file = new File(rootDir, fileName + timeStamp);
            // The new stream replaces the shared one. Any earlier stream is not closed here. On
            // failure, the method returns null and leaves the previous shared stream in place.
            printStream = new PrintStream(file);

            return printStream;
        } catch (FileNotFoundException e) {
            Log.e(tag, "createLogFile() Exp:" + e);
            return null;
        }
    }

    /**
     * These flags are static, so calling this on any instance changes the setting for every
     * logger.
     */
    public void writeLog(boolean toConsole, boolean toFile) {
        Log.v(tag,"writeLog("+toConsole+", "+toFile+")");
        writeLogtoConsole = toConsole;
        writeLogtoFile = toFile;
    }

    public void verbose(String message) {
    }

    public void debug(String message) {
    }

    public void info(String message) {
    }

    public void warn(String message) {

    }

    public void warn(Throwable t) {
        try {
            // Both conditions are needed: file logging must be on and a stream must exist. A
            // throwable with a null message throws inside the try block, and the catch just prints
            // that exception.
            if (writeLogtoFile && printStream != null) {
                printStream.write(t.getMessage().getBytes());
                printStream.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void warn(String message, Throwable t) {
    }

    public void error(String message) {

    }

    public void error(Throwable t) {
    }

    public void error(String message, Throwable t) {
    }

    private static String formatLog(String text) {
        return "----------- " + text;
    }

}
