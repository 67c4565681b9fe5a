/*
 * Development logger that sends each message to the Android log and can also append it to a shared
 * file. Every level method first checks LibraryConfig.enable_dubug_mode. If the flag is set, it
 * prefixes the text with dashes and logs it under the tag, with the prefix in front. It then hands
 * the raw text to logToFile, which writes only when the static printStream is non-null. That
 * stream is assigned only by createLogFile. File lines are stamped with getCurrentTime, which also
 * supplies the timestamp-based file name.
 */
package com.prirelin.logger;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LibraryLoggerDev implements LibraryLogger {
	
	
	private final String prefix;

	LibraryLoggerDev(Class<?> c) {
		// The prefix is the fully qualified class name, such as
		// "com.prirelin.logger.LibraryConfig", or "LibraryLogger" when no class is given.
		prefix = c != null ? c.getName() : "LibraryLogger";
	}
	
	
	private String tag = "LibLog";
	/**
	 * Resolved from external storage each time an instance is built; log files go into a
	 * LibraryLogger folder beneath this path.
	 */
	private String rootDir = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Static, so one stream opened through any instance receives the lines of all instances; while
	 * it is null, file writes are skipped.
	 */
	private static PrintStream printStream;
	
	LibraryLoggerDev(String prefix, String filename) {
		this.prefix = (prefix != null) ? prefix : "ServiceLibLog";
	}
	
	@Override
	public void setTag(String sTag) {
		tag = sTag;
	}
	
	@Override
	public void verbose(String msg) {		
		// The flag is read on every call, so changing it at runtime takes effect on the next
		// message.
		if (LibraryConfig.enable_dubug_mode) {
			String formatted = formatLog(msg);
			Log.v(tag, prefix + " : " + formatted);
			// The file gets the raw message, without the dash prefix that the logcat line carries.
			logToFile(msg);
		}
		
	}
	
	@Override
	public void debug(String msg) {
		if (LibraryConfig.enable_dubug_mode) {
			String formatted = formatLog(msg);
			Log.d(tag, prefix + " : " + formatted);
			logToFile(msg);
		}
	}
	
	@Override
	public void info(String msg) {
		if (LibraryConfig.enable_dubug_mode) {
			String formatted = formatLog(msg);
			Log.i(tag, prefix + " : " + formatted);
			logToFile(msg);
		}
	}
	
	@Override
	public void warn(String msg) {
		if (LibraryConfig.enable_dubug_mode) {
			String formatted = formatLog(msg);
			Log.w(tag, prefix + " : " + formatted);
			logToFile(msg);
		}
	}
	
	/**
	 * The logcat line depends on the debug flag, but the file write does not. A throwable with a
	 * null message makes getBytes throw, and the catch then prints that exception instead of
	 * propagating it.
	 */
	public void warn(Throwable tr) {
		try {
			if (LibraryConfig.enable_dubug_mode) {
				Log.w(tag, tr);
			}
			if (printStream != null){
				printStream.write(tr.getMessage().getBytes());
				printStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void warn(String msg, Throwable tr) {
		if (LibraryConfig.enable_dubug_mode) {
			Log.w(tag, prefix + " : " + msg, tr);
			logToFile(msg);
		}
	}
	
	@Override
	public void error(String msg) {
		if (LibraryConfig.enable_dubug_mode) {
			String formatted = formatLog(msg);
			Log.e(tag, prefix + " : " + formatted);
			logToFile(msg);
		}
	}
	
	public void error(Throwable tr) {
		try {
			if (LibraryConfig.enable_dubug_mode) {
				// Delegates to error(String, Throwable), using the throwable's own message as the
				// text.
				error(tr.getMessage(), tr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void error(String msg, Throwable tr) {
		if (LibraryConfig.enable_dubug_mode) {
			String formatted = formatLog(msg);
			Log.e(tag, prefix + " : " + formatted, tr);
			logToFile(msg);
		}
	}
	
	
	
	
	//--------------Writing to file----------
	
	private PrintStream createLogFile() {
		// The file name is the timestamp with colons turned into dots, giving the shape "dd.MM.yy
		// hh.mm.ss.S ".
		return createLogFile(getCurrentTime().replace(':', '.'));
	}
	
	private PrintStream createLogFile(String fileName) {
		Log.v(tag, "CreateLogFile(" + fileName + ")");
		File logFile;
		try {
			// Create a folder LibraryLogger
			File folder = new File(rootDir, "/LibraryLogger/");
			if (!folder.exists()) {
				boolean rtn = folder.mkdirs();
				Log.v(tag, "folder.mkdirs() = (" + rtn + ")");
			}
			// Create a logging file.
			logFile = new File(folder, fileName);
			// Replaces the shared static stream, so from now on every instance writes to this new
			// file.
			printStream = new PrintStream(logFile);
		} catch (FileNotFoundException e) {
			Log.e(tag, "createLogFile() Exp:" + e);
			// If the stream cannot be opened, printStream keeps its previous value and null is
			// returned.
			return null;
		}
		
		return printStream;
	}

	@SuppressWarnings("deprecation")
	private void logToFile(String buffer) {
		try {
			if (printStream != null) {
				// Each line is laid out as time, tag, "==>", prefix, "==>", message, followed by
				// the platform line separator.
				String logInfo = getCurrentTime() + " " + tag + " ==> " + prefix + " ==> " + buffer + System.getProperty("line.separator");
				printStream.write(logInfo.getBytes());
				printStream.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	private String getCurrentTime() {
		// hh is the 12-hour hour and S the milliseconds; the pattern ends with a space, so every
		// timestamp carries a trailing blank.
		DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy hh:mm:ss:S ");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	//Formatting the logs
	private String formatLog(String msg) {
		// The dashes appear only in logcat output, never in the file.
		return "----------- " + msg;
	}
	
}
