package com.utils.glide_svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

/**
 * Used to load SVG images from given URLs.<br/>
 * <b>NOTE:</b>The request listener switches the view to {@link android.view.View#LAYER_TYPE_SOFTWARE}
 *              once the image is ready.
 */
public abstract class SvgLoader {

    /**
     * @param context         activity instance
     * @param url             the url string
     * @param imageView       ImageView where downloaded image is being rendered
     * @param errorPlaceholder value passed to the transition options of the request,
     *                        pass 0 to use the default transition
     */
    public static void load(final Context context,
                              final String url,
                              final ImageView imageView,
                          final int errorPlaceholder) {
        // The builder produces PictureDrawable and uses SvgRequestListener, which changes the
        // view's layer type when the load ends.
        final SvgRequestBuilder builder = GlideSvg.get(context)
                                    .as(PictureDrawable.class)
                                    .listener(new SvgRequestListener());
        // 0 is the sentinel for "no placeholder value": it selects withCrossFade(); any other value goes to
        // transition().
        if (errorPlaceholder != 0) {
            builder.transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().transition(errorPlaceholder));
        } else {
            builder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        }
        // Options are set before load and into, because into starts the request with what the builder
        // holds at that point.
        builder.load(url).into(imageView);
    }

}
