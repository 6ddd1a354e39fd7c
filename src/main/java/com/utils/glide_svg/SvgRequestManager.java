package com.utils.glide_svg;

import android.content.Context;

import com.bumptech.glide.i;
import com.bumptech.glide.manager.j;
import com.bumptech.glide.manager.p;

/**
 * A request manager whose builders and default options are the Svg subclasses, so GlideSvg.get can
 * cast to it.
 */
public class SvgRequestManager extends i {

    public SvgRequestManager(final com.bumptech.glide.c glide,
                             final j treeNode,
                             final p targetTracker,
                             final Context context) {
        super(glide, treeNode, targetTracker, context);
    }

    /**
     * Only SvgRequestOptions ever reach super.y. Any other options type is merged with a() into a
     * new SvgRequestOptions first.
     */
    @Override
    protected void y(final com.bumptech.glide.request.g options) {
        if (options instanceof SvgRequestOptions) {
            super.y(options);
        } else {
            super.y(new SvgRequestOptions().a(options));
        }
    }

    /**
     * Builds SvgRequestBuilder directly. The casts in h, j, n and t below hold only if those base
     * methods create their builders through f.
     */
    @Override
    public SvgRequestBuilder f(final Class resourceClass) {
        return new SvgRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public SvgRequestBuilder h() {
        return (SvgRequestBuilder) super.h();
    }

    @Override
    public SvgRequestBuilder j() {
        return (SvgRequestBuilder) super.j();
    }

    @Override
    public SvgRequestBuilder n() {
        return (SvgRequestBuilder) super.n();
    }

    @Override
    public SvgRequestBuilder t(String string) {
        return (SvgRequestBuilder) super.t(string);
    }

}
