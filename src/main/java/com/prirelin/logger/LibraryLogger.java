/*
 * Defines the logging contract: a settable tag plus one method for each severity, from verbose up
 * to error.
 */
package com.prirelin.logger;

public abstract interface LibraryLogger {
	
	public abstract void setTag(String sTag);

	public abstract void verbose(String sMsg);

	public abstract void debug(String sMsg);

	public abstract void info(String sMsg);

	public abstract void warn(String sMsg);

	public abstract void error(String sMsg);

}
