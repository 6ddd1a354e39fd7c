package com.utils.glide_svg;

import android.content.Context;

/**
 * @brief Factory class for obtaining {@link SvgRequestManager}.
 */
public abstract class GlideSvg {

    /**
     * @param context context used to obtain the request manager
     * @return the {@link SvgRequestManager} for the given context
     */
    public static SvgRequestManager get(final Context context) {
        return (SvgRequestManager) com.bumptech.glide.Glide.with(context);
    }

}
