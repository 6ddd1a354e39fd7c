/*
 * Holds one error entry parsed from a response header, a numeric code and a message, and treats
 * code 0 as success.
 */
package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.XmlEntity;

@SuppressWarnings("UnusedDeclaration") // Set via reflection.
public final class ErrorMessages implements XmlEntity {
    private Long code;
    private String message;

    /**
     * Null gives false, 0 gives true and any other code such as 5 gives false; the Long is unboxed
     * only after the null check.
     */
    public static boolean isSuccess(final Long code) {
        return code != null && code == 0;
    }

    public boolean isSuccess() {
        return isSuccess(code);
    }

    public Long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
