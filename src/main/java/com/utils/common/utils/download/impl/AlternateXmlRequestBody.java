/*
 * Serializes the request element with StreamXmlWriter instead of the base class's
 * SerializerXmlWriter. Buffering, logging and the file-name fallback are all inherited unchanged
 * from XmlRequestBody.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.xml.XmlWritable;
import com.utils.common.utils.xml.impl.AbstractXmlWriter;
import com.utils.common.utils.xml.impl.StreamXmlWriter;

import java.io.OutputStream;

/**
 * {@link XmlRequestBody} that serializes the element with a {@link StreamXmlWriter}.
 */
public class AlternateXmlRequestBody extends XmlRequestBody {

    public AlternateXmlRequestBody(XmlWritable xmlElement, String contentType) {
        super(xmlElement, contentType);
    }

    @Override
    protected AbstractXmlWriter createSerializer(OutputStream outputStream, String charsetName) {
        // Called by the inherited writeTo with an in-memory byte buffer and the encoding UTF-8.
        return new StreamXmlWriter(outputStream, charsetName);
    }

}
