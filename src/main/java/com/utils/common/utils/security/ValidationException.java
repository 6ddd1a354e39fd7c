/*
 * Checked exception for input that fails the format or integrity checks of decryption.
 */
package com.utils.common.utils.security;

public class ValidationException extends Exception {
	private static final long serialVersionUID = 7285273079177157940L;

	public ValidationException() {
		super();
	}

	public ValidationException(String detailMessage) {
		super(detailMessage);
	}

}
