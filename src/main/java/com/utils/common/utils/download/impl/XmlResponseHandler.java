package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.InputStreamSource;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.xml.parser.DelegatingListener;
import com.utils.common.utils.xml.parser.PullXmlParser;
import com.utils.common.utils.xml.parser.SimpleRootResolver;
import com.utils.common.utils.xml.parser.XmlEntity;
import com.utils.common.utils.xml.parser.XmlParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Response parser that parses XML Responses using {@link com.utils.common.utils.xml.parser.SimpleRootResolver}.
 * <p/>
 * This implementation supports the alternate switching of XML Pull Parsers between two different implementations.
 */
public class XmlResponseHandler implements ResponseParser {

    private static final String TAG = "com.utils.common.utils.download.impl.q";
    private final SimpleRootResolver parser;
    /**
     * Determines which parser implementations is used
     */
    private boolean useDefaultParser = true;

    public XmlResponseHandler(final SimpleRootResolver parser) {
        this.parser = parser;
    }

    /**
     * Parses the given input stream using the given handler.
     *
     * @param input   An InputStream
     * @param handler The handler for the desired XML structure
     * @throws XmlParserException If an error occured in the xml parser code while parsing
     */
    private final void parseStream(final InputStream input, final DelegatingListener handler)
            throws XmlParserException {
        // Both choices parse with PullXmlParser and report to the same listener.
        if (useDefaultParser) {
            parseModern(input, handler);
        } else {
            parseLegacy(input, handler);
        }
    }

    private static final void parseLegacy(final InputStream input, final DelegatingListener handler)
            throws XmlParserException {
        // A new parser is built for each call, so no parser state carries over from one response
        // to the next.
        final PullXmlParser parser = new PullXmlParser();
        parser.parse(input, handler);
    }

    private static final void parseModern(final InputStream input, final DelegatingListener handler)
            throws XmlParserException {
        final PullXmlParser parser = new PullXmlParser();
        parser.parse(input, handler);
    }

    @Override
    public XmlEntity parse(final DownloadFuture future, final ResponseInfo info, final InputStreamSource source)
            throws IOException {
        // Without a resolver the response is ignored and null is returned; the body stream is
        // never opened.
        if (parser == null) {
            return null;
        }

        try {
            InputStream inputStream = source.getInputStream();
            // A null stream is always an error here, even for a not-modified response.
            if (inputStream == null) {
                throw new IOException("input stream expected");
            }
            try {
                // in case we want to debug the xml parsing errors
                parseStream(AppLog.isLoggingEnabled() ? AppLog.logDebugStream(TAG, inputStream, "UTF8") : inputStream,
                        new DelegatingListener(parser, parser));
                // The resolver collects the root entity while the listener is called, so it is
                // read only after parsing has finished.
                return parser.getRootEntity();
            } finally {
                // The stream is closed here before any parser exception is wrapped below.
                inputStream.close();
            }
        } catch (XmlParserException e) {
            // Parser failures are rethrown as IOException with the original as cause, so callers
            // only need to handle IOException.
            final IOException ex = new IOException("XmlParserException while parsing: " + e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

}
