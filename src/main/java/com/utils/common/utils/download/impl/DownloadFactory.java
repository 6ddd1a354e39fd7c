package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestConfigurer;
import com.utils.common.utils.download.RequestSpec;
import com.utils.common.utils.download.ResponseParser;
import com.utils.common.utils.download.StreamableBody;
import com.utils.common.utils.xml.XmlElementReader;
import com.utils.common.utils.xml.XmlWritable;

/**
 * Helper class to create a {@link RequestConfig} object.
 */
public abstract class DownloadFactory {


    /**
     * Creates a new {@link RequestConfig} handle for a given XML Document and response handler that gets applied when
     * receiving the response.
     *
     * @return Request handle
     */
    public static RequestConfig create(final String url, final XmlWritable xmlRequestBody, final ResponseParser handler) {
        // Uses a no-op settings handler, flags 0 (the default serializer, uncompressed) and no
        // file name.
        return buildDownload(url, xmlRequestBody, handler, new NoOpListener(), 0, null);
    }

    /**
     * Creates a new {@link RequestConfig} handle for a given response handler.
     *
     * @param url             URL
     * @param xmlRequestBody  XML document or null, in which case the request carries no body.
     * @param handler         The handler to process the response.
     * @param settingsHandler Optional handler that can configure the request settings
     * @param extraFlags      Additional flags to control the XML serializer and gzip compression.
     * @param filename        Optional value passed to the request body; or null
     * @return Request handle
     */
    private static RequestConfig buildDownload(final String url, final XmlWritable xmlRequestBody, final ResponseParser handler,
            final RequestConfigurer settingsHandler, final int extraFlags, final String filename) {

        // create request spec and combine it with the response handler.
        RequestSpec spec = createSource(url, xmlRequestBody, settingsHandler, extraFlags, filename);
        return DownloadRequestFactory.create(spec, handler);
    }

    /**
     * Creates a xml request. Parsed values are returned via the handler callback.
     * Allows additional options.
     *
     * @param url        URL
     * @param xml        XML Request body or null, in which case the request carries no body.
     * @param handler    Document parser
     * @param handler2   Optional handler to configure the request
     * @param extFlags   Additional flags to control the XML serializer and gzip compression.
     * @param filename   Optional value passed to the request body; or null
     * @return Request handle
     */
    public static RequestConfig createFromXmlDocument(final String url, final XmlWritable xml,
            final XmlElementReader handler, final RequestConfigurer handler2, final int extFlags, final String filename) {
        // A null reader makes the response handler return null without reading the body.
        return buildDownload(url, xml, new CustomXmlResponseHandler(handler), handler2, extFlags, filename);
    }

    /**
     * Creates a new request handle to parse a xml response, using a no-op settings handler.
     *
     * @param url             The URL to use in the constructed request body
     * @param writable    The XMLWritable Element to serialize
     * @param handler         The handler to process message response output
     * @param extraFlags      Additional flags to control the XML serializer and gzip compression.
     * @param filename        Optional value passed to the request body; or null
     * @return Request handle
     */
    public static RequestConfig createFromXmlDocumentDefault(final String url, final XmlWritable writable,
            final XmlElementReader handler, final String reserved1, final String reserved2,
            final int extraFlags, final String filename) {
        // The settings handler is always a NoOpListener here.
        return createFromXmlDocument(url, writable, handler, new NoOpListener(), extraFlags, filename);
    }

    /**
     * Creates a new request spec.
     *
     * @param url        the URL to use in the constructed request
     * @param xmlRequestBody  the XML Document to serialize in the request body or null
     * @param settingsHandler Optional handler to configure the request settings
     * @param extraFlags      Additional flags to control the XML serializer and gzip compression.
     * @return Request spec
     */
    private static RequestSpec createSource(final String url, final XmlWritable xmlRequestBody,
            final RequestConfigurer settingsHandler, final int extraFlags, final String filename) {
        AbstractRequestHandler requestHandler;

        // With no body, the request carries only the URL, and extraFlags and filename have no
        // effect.
        if (xmlRequestBody == null) {
            requestHandler = new UrlOnlyHandler(url);
        } else {

            StreamableBody writer;
            // flag 4 selects the alternate XML serializer
            if ((extraFlags & 4) == 4) {
                writer = new AlternateXmlRequestBody(xmlRequestBody, filename);
            } else {
                writer = new XmlRequestBody(xmlRequestBody, filename);
            }

            // decorate writer with gzip compression, as needed
            if ((extraFlags & 3) != 0) {
                String encoding = null;
                if ((extraFlags & 1) == 1) {
                    encoding = "gzip";
                } else if ((extraFlags & 2) == 2) {
                    encoding = "application/x-gzip";
                }
                if (encoding != null) {
                    // The compressor wraps the serializer, so XML is produced first and its bytes
                    // are compressed.
                    writer = new GzipRequestWriter(writer, encoding);
                }
            }
            requestHandler = new StreamingRequestHandler(url, writer, true);
        }

        // A null settings handler leaves the request without a listener.
        if (settingsHandler != null) {
            requestHandler.setListener(settingsHandler);
        }
        return requestHandler;
    }

}
