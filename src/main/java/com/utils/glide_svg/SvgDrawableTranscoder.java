/*
 * Converts a decoded SVG resource into a drawable: the SVG is rendered once into a Picture,
 * wrapped in a PictureDrawable and returned as a SimpleResource.
 */
package com.utils.glide_svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.caverock.androidsvg.SVG;

/**
 * Converts {@link SVG} into a {@link PictureDrawable}
 */
public class SvgDrawableTranscoder implements com.bumptech.glide.load.resource.transcode.ResourceTranscoder {

    @Override
    public Resource transcode(final Resource svgStream,
                                              final com.bumptech.glide.load.Options options) {
        final SVG       svg     = (SVG) svgStream.get();
        // Called with no size arguments, so the picture's size comes from the SVG document.
        final Picture   picture = svg.renderToPicture();
        final PictureDrawable  drawable = new PictureDrawable(picture);
        return new com.bumptech.glide.load.resource.SimpleResource(drawable);
    }

}
