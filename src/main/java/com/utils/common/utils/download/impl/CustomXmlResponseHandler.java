/*
 * Adapts an XmlElementReader to the pull-parser template. The base class creates and feeds the
 * parser, and this class hands it to the reader, whose result becomes the response body.
 */
package com.utils.common.utils.download.impl;

import java.io.IOException;

import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.xml.XmlElementReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser that handles XML responses.
 */
public class CustomXmlResponseHandler extends AbstractXmlResponseHandler {

    private final XmlElementReader xmlReader;

    public CustomXmlResponseHandler(XmlElementReader xmlReader) {
        this.xmlReader = xmlReader;
    }

    @Override
    protected Object parseXml(DownloadFuture future, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // Reached through the base parse only after isConfigured passed, so there the reader is
        // never null.
        return xmlReader == null ? null : xmlReader.read(parser);
    }

    @Override
    protected boolean isConfigured() {
        // A null reader makes the base parse return null without opening the response stream.
        return xmlReader != null;
    }
}
