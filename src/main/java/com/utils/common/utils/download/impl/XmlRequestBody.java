/*
 * Serializes an XmlWritable element into memory as UTF-8 and writes the bytes to an Okio sink as
 * the request body. Subclasses choose the XML writer through createSerializer. The bytes are also
 * logged at debug level when logging is enabled.
 */
package com.utils.common.utils.download.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.utils.common.utils.download.StreamableBody;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.xml.XmlWritable;
import com.utils.common.utils.xml.impl.AbstractXmlWriter;
import com.utils.common.utils.xml.impl.SerializerXmlWriter;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * Generic helper class to create xml request content.
 */
public class XmlRequestBody implements StreamableBody {
    private static final String TAG = "com.utils.common.utils.download.impl.w";

    final XmlWritable xmlElement;
    final String contentType;

    /*
     * Creates a new XmlRequestBody instance that will write the XML serialized element as the body.
     */
    public XmlRequestBody(XmlWritable xmlElement, String contentType) {
        super();
        this.xmlElement = xmlElement;
        this.contentType = contentType;
    }

    @Override
    public void writeTo(Sink writer) throws IOException {
        // A null element writes nothing, which leaves the body empty.
        if (xmlElement != null) {

            BufferedSink writerDelegate = null;
            // Reuses a sink that is already buffered; otherwise wraps it so that the byte array
            // goes out in one call.
            if (writer instanceof BufferedSink) {
                writerDelegate = (BufferedSink) writer;
            } else {
                writerDelegate = Okio.buffer(writer);
            }

            // The whole document is serialized in memory first, so the same bytes can be both
            // written and logged.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            xmlElement.writeTo(createSerializer(outputStream, "UTF-8"));
            byte[] contentBytes = outputStream.toByteArray();

            writerDelegate.write(contentBytes);
            // Only a buffer created here is flushed; a buffered sink passed in by the caller is
            // left for its owner to flush.
            if (writer != writerDelegate) {
                writerDelegate.flush();
            }

            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, new String(contentBytes, "UTF-8"));
            }
        }
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public String getFileName() {
        // Returns the constructor's second argument. When that is null, it falls back to
        // application/octet-stream if an element is present, and to null otherwise.
        String result = contentType;
        if (result == null)
            result = xmlElement == null ? null : "application/octet-stream";
        return result;
    }

    /**
     * Hook for subclasses; the base class uses SerializerXmlWriter.
     */
    protected AbstractXmlWriter createSerializer(OutputStream stream, String encoding) throws IOException {
        return new SerializerXmlWriter(stream, encoding);
    }

}
