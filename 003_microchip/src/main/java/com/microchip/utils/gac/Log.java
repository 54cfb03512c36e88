package com.microchip.utils.gac;

/**
 * LOG system for GAC.
 * Used to write system log messages and errors.
 */
public class Log {
	
	/**
	 * Write text to log.
	 * @param text Log text.
	 */
	public void write(String text) {
		// TODO implement log system instead of blind output
		System.out.println(text);
	}
}
