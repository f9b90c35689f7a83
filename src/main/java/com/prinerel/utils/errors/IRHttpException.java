/*
 * Checked exception that carries an int code with the usual message and cause. Every constructor
 * requires the code, and getCode returns it unchanged.
 */
package com.prinerel.utils.errors;

public class IRHttpException extends Exception{
	
	public int getCode() {
		return code;
	}

	public IRHttpException(int c)
	{
		code = c;
	}
	
	public IRHttpException(String m,int c) {
		super(m);
		code = c;
	}
	
	
	public IRHttpException(Throwable cause,int c) {
		super(cause);
		code = c;
	}

	public IRHttpException(String message, Throwable cause,int c) {
		super(message, cause);
		code = c;
	}

	private static final long serialVersionUID = -2871956463120072182L;
	private int code; 
}
