package com.utils.glide_svg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Narrows the inherited builder methods to SvgRequestBuilder. Each override casts the base result,
 * so chaining stays typed only while the base returns an instance of this class.
 * SvgRequestManager.f is the only place shown that creates one.
 */
public class SvgRequestBuilder extends com.bumptech.glide.h implements Cloneable {

    /**
     * This constructor provides a wrapper for the base {@link com.bumptech.glide.h}
     * constructor to provide the correct return type instead of one generic class type.
     *
     * @param glide              Application-wide singleton instance
     * @param requestManager     Pass-back instance for launching more Requests
     * @param transcodeClass     The class the resource is transcoded to
     * @param context            Application context
     */
    SvgRequestBuilder(final com.bumptech.glide.c glide,
                      final i requestManager,
                      final Class transcodeClass,
                      final Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder r0(com.bumptech.glide.request.f requestListener) {
       // Both r0 and H0 take a request listener; they are separate base methods and each is
       // narrowed here.
       return (SvgRequestBuilder) super.r0(requestListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder a(final com.bumptech.glide.request.a requestOptions) {
        return (SvgRequestBuilder) super.a(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder c() {
        return (SvgRequestBuilder) super.c();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder clone() {
        return (SvgRequestBuilder) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder e(final Class resourceClass) {
        return (SvgRequestBuilder) super.e(resourceClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder f(final com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return (SvgRequestBuilder) super.f(diskCacheStrategy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder i(final DownsampleStrategy strategy) {
        return (SvgRequestBuilder) super.i(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder j(final int resourceId) {
        return (SvgRequestBuilder) super.j(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder H0(final com.bumptech.glide.request.f requestListener) {
        return (SvgRequestBuilder) super.H0(requestListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder I0(final Integer resourceId) {
        // Integer, Object and String models each have their own override, so overload resolution
        // picks the typed one without a cast.
        return (SvgRequestBuilder) super.I0(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder J0(final Object model) {
        return (SvgRequestBuilder) super.J0(model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder K0(final String string) {
        return (SvgRequestBuilder) super.K0(string);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder P() {
        return (SvgRequestBuilder) super.P();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder Q(final boolean decodeFormat) {
        return (SvgRequestBuilder) super.Q(decodeFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder T() {
        return (SvgRequestBuilder) super.T();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder U() {
        return (SvgRequestBuilder) super.U();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder V() {
        return (SvgRequestBuilder) super.V();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder Y(final int overrideWidth, final int overrideHeight) {
        return (SvgRequestBuilder) super.Y(overrideWidth, overrideHeight);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder Z(final int resourceId) {
        return (SvgRequestBuilder) super.Z(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder a0(final Drawable drawable) {
        return (SvgRequestBuilder) super.a0(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder b0(final Priority priority) {
        return (SvgRequestBuilder) super.b0(priority);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder h0(final com.bumptech.glide.load.d option, final Object value) {
        return (SvgRequestBuilder) super.h0(option, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder i0(final com.bumptech.glide.load.c key) {
        return (SvgRequestBuilder) super.i0(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder j0(final float sizeMultiplier) {
        return (SvgRequestBuilder) super.j0(sizeMultiplier);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder k0(final boolean skipMemoryCache) {
        return (SvgRequestBuilder) super.k0(skipMemoryCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder l0(final Resources.Theme theme) {
        return (SvgRequestBuilder) super.l0(theme);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder m0(final com.bumptech.glide.load.h resource) {
        return (SvgRequestBuilder) super.m0(resource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder Q0(final j transitionOptions) {
        // SvgLoader calls this without using the returned value.
        return (SvgRequestBuilder) super.Q0(transitionOptions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder q0(final boolean isTransformationAllowed) {
        // Like the other setters, it returns whatever the base returns, cast to this class.
        return (SvgRequestBuilder) super.q0(isTransformationAllowed);
    }

}
