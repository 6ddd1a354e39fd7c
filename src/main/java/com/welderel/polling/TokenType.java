/*
 * Plain holder of a token's status, type and value, with accessors and no logic.
 */
package com.welderel.polling;

import com.utils.common.utils.xml.parser.XmlEntity;

public class TokenType implements XmlEntity {

	private String status;
	private String type;
	private String value;
	
	public String getStatus() {
		return status;
	}
	public String getType() {
		return type;
	}
	public String getValue() {
		return value;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
