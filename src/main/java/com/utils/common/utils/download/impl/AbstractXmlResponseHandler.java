package com.utils.common.utils.download.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.InputStreamSource;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.log.AppLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Response parser that parses XML responses using {@link XmlPullParser}.
 * Extending classes need to implement the {@link #parseXml(DownloadFuture, XmlPullParser)} and
 * {@link #isConfigured()} methods.
 *
 */
public abstract class AbstractXmlResponseHandler implements ResponseParser {

    private static final String TAG = "com.utils.common.utils.download.impl.x";

    /**
     * A new factory is created for each response. The parser does not validate and is
     * namespace-aware, so parseXml sees namespace URIs resolved.
     */
    private final XmlPullParser createParser() throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setValidating(false);
        factory.setNamespaceAware(true);
        return factory.newPullParser();
    }

    /**
     * Template method to handle XML parsing.
     * @param future  XHR info handle
     * @param parser Created and initialized XML pull parser
     *
     * @return Result object
     * @throws IOException IO error while parsing
     */
    protected abstract Object parseXml(DownloadFuture future, XmlPullParser parser) throws IOException,
            XmlPullParserException;

    /**
     * Precondition check before the response data is read.
     * @return True to read response data, else false.
     */
    protected abstract boolean isConfigured();

    @Override
    public Object parse(DownloadFuture future, ResponseInfo info, InputStreamSource source) throws IOException {
        // An unconfigured handler returns null without opening the stream.
        if (!isConfigured())
            return null;

        InputStream stream = null;
        try {
            stream = source.getInputStream();
            if (stream == null) {
                throw new IOException("input stream expected");
            }
            try {
                XmlPullParser parser = createParser();

                if (AppLog.isLoggingEnabled()) {

                    // XML debug output, only if debug log is enabled
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The stream is read to the end for the log, so the parser has to be fed this
                    // in-memory copy. The whole body is held in memory while logging is enabled.
                    DataStreams.copyStream(stream, outputStream, 1024);
                    byte[] content = outputStream.toByteArray();

                    // UTF-8 decoding and the removal of line breaks apply only to the log text.
                    // The parser receives the raw bytes.
                    AppLog.debug(TAG, new String(content, "UTF-8").replaceAll("[\\r\\n]", ""));
                    parser.setInput(new ByteArrayInputStream(content), null);
                } else {
                    // A null encoding lets the pull parser pick the encoding itself, for example
                    // from the XML declaration.
                    parser.setInput(stream, null);
                }
                return parseXml(future, parser);
            } finally {
                // The stream closes once parseXml returns, so subclasses must build their complete
                // result before returning.
                stream.close();
            }
        } catch (XmlPullParserException e) {
            // Pull parser errors are rethrown as IOException with the cause kept, matching the
            // ResponseParser signature.
            IOException ex = new IOException("XmlPullParserException while parsing: " + e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

}
