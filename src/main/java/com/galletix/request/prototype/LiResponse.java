/*
 * Generic envelope for a parsed response: the header plus one method-specific main child.
 */
package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.XmlEntity;

@SuppressWarnings("UnusedDeclaration") // Set via reflection.
public class LiResponse<C> implements XmlEntity {
    private LiResponseHeader responseHeader;
    /**
     * Stored as Object and cast unchecked in getMainChild, so a wrong type only fails where the
     * caller uses the result.
     */
    private Object mainChild;

    @SuppressWarnings("unchecked")
    public C getMainChild() {
        return (C) mainChild;
    }

    public LiResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public void setMainChild(C mainChild) {
        this.mainChild = mainChild;
    }

    public void setResponseHeader(LiResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }
}
