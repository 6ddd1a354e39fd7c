/*
 * RequestBuilder subclass whose fluent methods return SvgRequestBuilder, so a chain such as
 * as(PictureDrawable.class).listener(...).transition(...) keeps this type with no casts at the
 * call site. Each override calls the RequestBuilder method of the same name and casts its result;
 * SvgRequestManager.as creates instances and SvgLoader uses them.
 */
package com.utils.glide_svg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Each cast below holds only while the base method returns this builder or a copy of its runtime
 * class; any other result throws ClassCastException.
 */
public class SvgRequestBuilder extends com.bumptech.glide.RequestBuilder implements Cloneable {

    /**
     * This constructor provides a wrapper for the base {@link com.bumptech.glide.RequestBuilder}
     * constructor to provide the correct return type instead of one generic class type.
     *
     * @param glide              Application-wide singleton instance
     * @param requestManager     Pass-back instance for launching more Requests
     * @param transcodeClass     The class the resource is transcoded to
     * @param context            Application context
     */
    SvgRequestBuilder(final com.bumptech.glide.Glide glide,
                      final RequestManager requestManager,
                      final Class transcodeClass,
                      final Context context) {
        // Package-private, so only classes in this package, such as SvgRequestManager.as,
        // construct it; transcodeClass is the type the request delivers, PictureDrawable when
        // called from SvgLoader.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder addListener(com.bumptech.glide.request.RequestListener requestListener) {
       // Both addListener and listener take a request listener; they are separate base methods and each is
       // narrowed here.
       return (SvgRequestBuilder) super.addListener(requestListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder apply(final com.bumptech.glide.request.BaseRequestOptions requestOptions) {
        // Merges the given options into this request; values set in the argument take over from
        // those already on the builder.
        return (SvgRequestBuilder) super.apply(requestOptions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder centerCrop() {
        // Adds a center-crop transformation to the loaded resource.
        return (SvgRequestBuilder) super.centerCrop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder clone() {
        // Gives a copy holding every option set so far, to branch a second request from.
        return (SvgRequestBuilder) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder decode(final Class resourceClass) {
        // Sets the resource class the request decodes to.
        return (SvgRequestBuilder) super.decode(resourceClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder diskCacheStrategy(final com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        // Chooses which data and resources this request writes to and reads from the disk cache.
        return (SvgRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder downsample(final DownsampleStrategy strategy) {
        // Picks how the source is scaled down to fit the requested size.
        return (SvgRequestBuilder) super.downsample(strategy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder error(final int resourceId) {
        // Resource id of the drawable shown when the load fails.
        return (SvgRequestBuilder) super.error(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder listener(final com.bumptech.glide.request.RequestListener requestListener) {
        // Replaces any listener set earlier, unlike addListener, which keeps earlier ones.
        return (SvgRequestBuilder) super.listener(requestListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder load(final Integer resourceId) {
        // An Android resource id used as the model.
        return (SvgRequestBuilder) super.load(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder load(final Object model) {
        // A model of any type that has a registered loader.
        return (SvgRequestBuilder) super.load(model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder load(final String string) {
        // A string model, such as the URL SvgLoader passes.
        return (SvgRequestBuilder) super.load(string);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder lock() {
        // After locking, further option changes throw instead of altering the request.
        return (SvgRequestBuilder) super.lock();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder onlyRetrieveFromCache(final boolean decodeFormat) {
        // true limits loading to resources already cached.
        return (SvgRequestBuilder) super.onlyRetrieveFromCache(decodeFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder optionalCenterCrop() {
        // Center-crop that applies only to resource types with a matching transformation, instead
        // of failing on the others.
        return (SvgRequestBuilder) super.optionalCenterCrop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder optionalCenterInside() {
        return (SvgRequestBuilder) super.optionalCenterInside();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder optionalFitCenter() {
        return (SvgRequestBuilder) super.optionalFitCenter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder override(final int overrideWidth, final int overrideHeight) {
        // Fixed width and height in pixels to load at, in place of the target view's size.
        return (SvgRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder placeholder(final int resourceId) {
        // Resource id of the drawable shown while the load runs.
        return (SvgRequestBuilder) super.placeholder(resourceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder placeholder(final Drawable drawable) {
        // Drawable shown while the load runs.
        return (SvgRequestBuilder) super.placeholder(drawable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder priority(final Priority priority) {
        // Orders this load against others waiting in Glide.
        return (SvgRequestBuilder) super.priority(priority);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder set(final com.bumptech.glide.load.Option option, final Object value) {
        // Adds one option and its value to the options handed to decoders and transcoders, such as
        // the Options SvgDecoder receives.
        return (SvgRequestBuilder) super.set(option, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder signature(final com.bumptech.glide.load.Key key) {
        // Key mixed into the cache key, so a new key makes Glide load again instead of reusing a
        // cached result.
        return (SvgRequestBuilder) super.signature(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder sizeMultiplier(final float sizeMultiplier) {
        // Scales the target size by a factor from 0 to 1; for example 0.5 on a 200 by 100 view
        // loads at 100 by 50.
        return (SvgRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder skipMemoryCache(final boolean skipMemoryCache) {
        // true bypasses the memory cache for this load.
        return (SvgRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder theme(final Resources.Theme theme) {
        // Theme used when resolving resources for this request.
        return (SvgRequestBuilder) super.theme(theme);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder transform(final com.bumptech.glide.load.Transformation resource) {
        // Sets the transformation applied to the decoded resource.
        return (SvgRequestBuilder) super.transform(resource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder transition(final TransitionOptions transitionOptions) {
        // SvgLoader sets either a cross-fade or a transition built from its given value here.
        return (SvgRequestBuilder) super.transition(transitionOptions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgRequestBuilder useAnimationPool(final boolean isTransformationAllowed) {
        return (SvgRequestBuilder) super.useAnimationPool(isTransformationAllowed);
    }

}
