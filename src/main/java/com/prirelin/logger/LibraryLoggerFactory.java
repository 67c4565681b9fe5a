/*
 * Chooses the logger by the global debug flag: a LibraryLoggerDev when the flag is set, otherwise
 * a LibraryLoggerPro.
 */
package com.prirelin.logger;

public class LibraryLoggerFactory {
	
	public static LibraryLogger getInstance(Class<?> log){
		return LibraryConfig.enable_dubug_mode ? new LibraryLoggerDev(log) : new LibraryLoggerPro();
	}
	
	public static LibraryLogger getInstance(String prefix, String filename){
		return LibraryConfig.enable_dubug_mode ? new LibraryLoggerDev(prefix, filename) : new LibraryLoggerPro();
	}

}
