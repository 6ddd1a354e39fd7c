package com.utils.glide_svg;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Narrows the return type of the inherited option setters to SvgRequestOptions, so calls chain
 * without casts. Each override only casts what the superclass returns, which holds only while the
 * superclass hands back an instance of this class. A setter added to the base and not overridden
 * here returns the base type.
 */
public final class SvgRequestOptions extends com.bumptech.glide.request.g implements Cloneable {

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions clone() {
        // Cloneable is declared here so the clone keeps this runtime class; the cast then holds
        // for the copy.
        return (SvgRequestOptions) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions e(final Class resourceClass) {
        return (SvgRequestOptions) super.e(resourceClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions f(final com.bumptech.glide.load.engine.h diskCacheStrategy) {
        return (SvgRequestOptions) super.f(diskCacheStrategy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions h() {
        return (SvgRequestOptions) super.h();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions i(final DownsampleStrategy strategy) {
        return (SvgRequestOptions) super.i(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions j(final int resourceId) {
        return (SvgRequestOptions) super.j(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions P() {
        return (SvgRequestOptions) super.P();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions Q(final boolean decodeFormat) {
        return (SvgRequestOptions) super.Q(decodeFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions T() {
        return (SvgRequestOptions) super.T();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions U() {
        return (SvgRequestOptions) super.U();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions V() {
        return (SvgRequestOptions) super.V();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions Y(final int overrideWidth, final int overrideHeight) {
        // Both sizes go unchanged to the base; any checks on them are the base's.
        return (SvgRequestOptions) super.Y(overrideWidth, overrideHeight);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions Z(final int resourceId) {
        return (SvgRequestOptions) super.Z(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions a0(final Drawable drawable) {
        return (SvgRequestOptions) super.a0(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions b0(final Priority priority) {
        return (SvgRequestOptions) super.b0(priority);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions h0(final com.bumptech.glide.load.d option, final Object value) {
        return (SvgRequestOptions) super.h0(option, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions i0(final com.bumptech.glide.load.c key) {
        return (SvgRequestOptions) super.i0(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions j0(final float sizeMultiplier) {
        return (SvgRequestOptions) super.j0(sizeMultiplier);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions k0(final boolean skipMemoryCache) {
        return (SvgRequestOptions) super.k0(skipMemoryCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions l0(final Resources.Theme theme) {
        return (SvgRequestOptions) super.l0(theme);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions m0(final com.bumptech.glide.load.h resource) {
        return (SvgRequestOptions) super.m0(resource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions q0(final boolean isTransformationAllowed) {
        return (SvgRequestOptions) super.q0(isTransformationAllowed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions a(final com.bumptech.glide.request.a requestOptions) {
        // Takes any options type, not just SvgRequestOptions; the result is still cast to this
        // class.
        return (SvgRequestOptions) super.a(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions b() {
        return (SvgRequestOptions) super.b();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions c() {
        return (SvgRequestOptions) super.c();
    }

}
