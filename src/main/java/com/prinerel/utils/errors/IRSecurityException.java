/*
 * Checked exception with no extra state; its four constructors pass the message and cause straight
 * to Exception.
 */
package com.prinerel.utils.errors;

public class IRSecurityException extends Exception

{

	private static final long serialVersionUID = 1073794335817277626L;

	public IRSecurityException() {

	}

	

	public IRSecurityException(String msg) {

		super(msg);

	}

	

	public IRSecurityException(Throwable cause) {

		super(cause);

	}

	

	public IRSecurityException(String msg, Throwable cause) {

		super(msg, cause);

	}

}
