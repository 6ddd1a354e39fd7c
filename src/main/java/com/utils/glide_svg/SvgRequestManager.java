package com.utils.glide_svg;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * A request manager whose builders and default options are the Svg subclasses, so GlideSvg.get can
 * cast to it.
 */
public class SvgRequestManager extends RequestManager {

    public SvgRequestManager(final com.bumptech.glide.Glide glide,
                             final Lifecycle treeNode,
                             final RequestManagerTreeNode targetTracker,
                             final Context context) {
        super(glide, treeNode, targetTracker, context);
    }

    /**
     * Only SvgRequestOptions ever reach super.setRequestOptions. Any other options type is merged with apply() into a
     * new SvgRequestOptions first.
     */
    @Override
    protected void setRequestOptions(final com.bumptech.glide.request.RequestOptions options) {
        if (options instanceof SvgRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new SvgRequestOptions().apply(options));
        }
    }

    /**
     * Builds SvgRequestBuilder directly. The casts in asBitmap, asDrawable, asGif and load below hold only if those
     * base methods create their builders through as.
     */
    @Override
    public SvgRequestBuilder as(final Class resourceClass) {
        return new SvgRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public SvgRequestBuilder asBitmap() {
        return (SvgRequestBuilder) super.asBitmap();
    }

    @Override
    public SvgRequestBuilder asDrawable() {
        return (SvgRequestBuilder) super.asDrawable();
    }

    @Override
    public SvgRequestBuilder asGif() {
        return (SvgRequestBuilder) super.asGif();
    }

    @Override
    public SvgRequestBuilder load(String string) {
        return (SvgRequestBuilder) super.load(string);
    }

}
