/*
 * Gives the app one place to route tagged log text and byte dumps.
 */
package com.alnoVo.Utils;

// logging is disabled; both methods do nothing
public class Logger {	
	public static void log(String tag,String content){
	}
	
	public static void logBytes(byte[] bytes){
	}
}
