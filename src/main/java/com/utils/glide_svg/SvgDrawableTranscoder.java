package com.utils.glide_svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.s;
import com.caverock.androidsvg.SVG;

/**
 * Converts {@link SVG} into a {@link PictureDrawable}
 */
public class SvgDrawableTranscoder implements com.bumptech.glide.load.resource.transcode.e {

    /**
     * Expects the resource to hold an SVG, as SvgDecoder produces. Any other content throws
     * ClassCastException.
     */
    @Override
    public s a(final s svgStream,
                                              final com.bumptech.glide.load.e options) {
        final SVG       svg     = (SVG) svgStream.get();
        final Picture   picture = svg.renderToPicture();
        final PictureDrawable  drawable = new PictureDrawable(picture);
        return new com.bumptech.glide.load.resource.b(drawable);
    }

}
