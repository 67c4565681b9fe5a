package com.prirelin.logger;

/**
 * Release twin of LibraryLoggerDev: the factory hands it out when enable_dubug_mode is off, and it
 * writes nothing.
 */
public final class LibraryLoggerPro implements LibraryLogger {

	public LibraryLoggerPro() {
	}

	@Override
	public void setTag(String sTag) {
	}

	@Override
	public void verbose(String sMsg) {
	}

	@Override
	public void debug(String sMsg) {
	}

	@Override
	public void info(String sMsg) {
	}

	@Override
	public void warn(String sMsg) {
	}

	@Override
	public void error(String sMsg) {
	}

}
