/*
 * Mutable holder for a single String, read and written through getText and setText.
 */
package com.welderel.ui;

public class TextHolder {

	
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	String text;
}
