/*
 * RequestOptions subclass whose option setters return SvgRequestOptions, so chained calls keep
 * this type. Each override delegates to the RequestOptions method and casts the result back;
 * SvgRequestManager.setRequestOptions wraps any other options object in this type with apply
 * before storing it.
 */
package com.utils.glide_svg;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Declared final, so no subclass can sit between these casts and the class they name.
 */
public final class SvgRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions clone() {
        // The cast holds because the copy keeps the runtime class of this object.
        return (SvgRequestOptions) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions decode(final Class resourceClass) {
        // Sets the resource class decoded into.
        return (SvgRequestOptions) super.decode(resourceClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions diskCacheStrategy(final com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        // Disk caching rule for requests using these options.
        return (SvgRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions dontTransform() {
        // Removes every transformation, so resources are used as decoded.
        return (SvgRequestOptions) super.dontTransform();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions downsample(final DownsampleStrategy strategy) {
        // Scaling rule used when the source is larger than the requested size.
        return (SvgRequestOptions) super.downsample(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions error(final int resourceId) {
        // Drawable resource id used when a load fails.
        return (SvgRequestOptions) super.error(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions lock() {
        // Freezes these options; later changes throw unless autoClone was called.
        return (SvgRequestOptions) super.lock();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions onlyRetrieveFromCache(final boolean decodeFormat) {
        // true makes loads succeed only from cache.
        return (SvgRequestOptions) super.onlyRetrieveFromCache(decodeFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions optionalCenterCrop() {
        // Center-crop only for resource types that have a matching transformation.
        return (SvgRequestOptions) super.optionalCenterCrop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions optionalCenterInside() {
        // Center-inside only for resource types that have a matching transformation.
        return (SvgRequestOptions) super.optionalCenterInside();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions optionalFitCenter() {
        // Fit-center only for resource types that have a matching transformation.
        return (SvgRequestOptions) super.optionalFitCenter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions override(final int overrideWidth, final int overrideHeight) {
        // Size in pixels that replaces the target's measured size.
        return (SvgRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions placeholder(final int resourceId) {
        // Drawable resource id shown during loading.
        return (SvgRequestOptions) super.placeholder(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions placeholder(final Drawable drawable) {
        // Drawable object shown during loading.
        return (SvgRequestOptions) super.placeholder(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions priority(final Priority priority) {
        return (SvgRequestOptions) super.priority(priority);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions set(final com.bumptech.glide.load.Option option, final Object value) {
        // Stores a value for one decoder or transcoder option.
        return (SvgRequestOptions) super.set(option, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions signature(final com.bumptech.glide.load.Key key) {
        // Cache key part; changing it forces a fresh load.
        return (SvgRequestOptions) super.signature(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions sizeMultiplier(final float sizeMultiplier) {
        // Factor from 0 to 1 applied to the target size.
        return (SvgRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions skipMemoryCache(final boolean skipMemoryCache) {
        // true skips the memory cache.
        return (SvgRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions theme(final Resources.Theme theme) {
        // Theme used when resolving resources.
        return (SvgRequestOptions) super.theme(theme);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions transform(final com.bumptech.glide.load.Transformation resource) {
        // Transformation applied after decoding.
        return (SvgRequestOptions) super.transform(resource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions useAnimationPool(final boolean isTransformationAllowed) {
        return (SvgRequestOptions) super.useAnimationPool(isTransformationAllowed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions apply(final com.bumptech.glide.request.BaseRequestOptions requestOptions) {
        // Copies the values set in the argument over these options; SvgRequestManager uses it to
        // convert plain RequestOptions.
        return (SvgRequestOptions) super.apply(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions autoClone() {
        // After this, changing locked options works on a copy instead of throwing.
        return (SvgRequestOptions) super.autoClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestOptions centerCrop() {
        // Center-crop on every resource type.
        return (SvgRequestOptions) super.centerCrop();
    }

}
