/*
 * Sets the layer type of the target ImageView when an SVG load ends: software rendering once a
 * PictureDrawable is ready, no layer on failure. Glide calls the Object overload of
 * onResourceReady, which casts and passes on to the PictureDrawable one.
 */
package com.utils.glide_svg;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Listener used for rendering downloaded SVG in {@link ImageView}.
 */
public class SvgRequestListener implements com.bumptech.glide.request.RequestListener {

    public boolean onResourceReady(final PictureDrawable resource,
                                   final Object model,
                                   final Target target,
                                   final DataSource dataSource,
                                   final boolean isFirstResource) {
        // The target must be a ViewTarget whose getView() is an ImageView, otherwise this throws
        // ClassCastException.
        final ImageView imageView = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();
        // Done before returning, so the view already has a software layer when the drawable is put
        // into it.
        imageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // false lets Glide go on to hand the drawable to the target; true would stop that.
        return false;
    }

    @Override
    public boolean onLoadFailed(final GlideException e,
                     final Object model,
                     final Target target,
                     final boolean isFirstResource) {
        final ImageView imageView = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();
        // Clears the layer type, undoing a software layer left on the same view by an earlier
        // successful load.
        imageView.setLayerType(ImageView.LAYER_TYPE_NONE, null);
        return false;
    }

    @Override
    public boolean onResourceReady(final Object resource,
                     final Object model,
                     final Target target,
                     final DataSource dataSource,
                     final boolean isFirstResource) {
        // The cast assumes the request was built with as(PictureDrawable.class), as SvgLoader
        // does.
        return onResourceReady((PictureDrawable) resource, model, target, dataSource, isFirstResource);
    }

}
