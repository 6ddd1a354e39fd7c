/*
 * Holds one application message from a response header, an id and its text, filled through the
 * setters by the XML parser and collected by LiResponseHeader.
 */
package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.XmlEntity;

@SuppressWarnings("UnusedDeclaration") // Set via reflection.
public final class ApplicationMessages implements XmlEntity {
    private Long id;
    private String message;

    public Long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
