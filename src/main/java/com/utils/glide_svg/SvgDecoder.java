/*
 * Parses an input stream into an SVG resource for Glide's decode step. Glide first asks handles,
 * which forwards to isSupported, then calls decode, which forwards to decodeSvgStream to read the
 * whole stream with AndroidSVG and wrap the parsed SVG in a SimpleResource.
 */
package com.utils.glide_svg;

import com.bumptech.glide.load.engine.Resource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an InputStream into an SVG
 */
public class SvgDecoder implements com.bumptech.glide.load.ResourceDecoder {

    @Override
    public boolean handles(final Object source,
                     final com.bumptech.glide.load.Options options) {
        // The cast requires this decoder to be registered for InputStream data; any other source
        // type throws ClassCastException.
        return isSupported((InputStream) source, options);
    }

    @Override
    public Resource decode(final Object source,
                                 final int width,
                                 final int height,
                                 final com.bumptech.glide.load.Options options) throws IOException {
        return decodeSvgStream((InputStream) source, width, height, options);
    }

    public boolean isSupported(final InputStream source,
                                final com.bumptech.glide.load.Options options) {

        // No header check is made, so every stream is accepted here and a non-SVG one fails only
        // later, in parsing.
        return true;
    }

    public Resource decodeSvgStream(final InputStream source,
                                            final int width,
                                            final int height,
                                            final com.bumptech.glide.load.Options options)
                                            throws IOException {

        try {
            final SVG svg = SVG.getFromInputStream(source);
            return new com.bumptech.glide.load.resource.SimpleResource(svg);
        } catch (SVGParseException ex) {
            // Parse errors become IOException, the checked failure decode declares, with the parse
            // error kept as its cause.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

}
