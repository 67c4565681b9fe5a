/*
 * Holds a global switch read by the logger factory and by every level method of the development
 * logger.
 */
package com.prirelin.logger;

public class LibraryConfig {
	
	public static boolean enable_dubug_mode = true;

}
