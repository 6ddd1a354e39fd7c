/*
 * Converts between density-independent and physical pixels, sorts screen density into named
 * buckets, reports screen size and resolution, and makes a truncated SHA-256 hex digest.
 * Conversions read display metrics from the app context, a caller's Context, Resources.getSystem()
 * or the default display, so results can differ when those metrics differ.
 */
package com.utils.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.galletix.utils.AppContext;
import com.welderel.common.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class DisplayUtils {

    /**
     * Truncates toward zero, so 10.5 becomes 15.75 and then 15.
     */
    public static int scaleBy15(float val) {
        return (int) (val * 1.5);
    }

    /**
     * applyDimension multiplies by the app's density and the cast truncates, so 3 dp at density
     * 2.625 gives 7.875 and then 7.
     */
    public static int dpToPxApp(float dips) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, AppContext.getContext().getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context ctx, float dips) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, ctx.getResources().getDisplayMetrics());
    }

    /**
     * Adding 0.5 before the cast rounds half up for non-negative values, so 3 dp at 2.625 gives
     * 8.375 and then 8, one more than dpToPxApp.
     */
    public static int dpToPxRounded(int dips) {
        Resources r = AppContext.getContext().getResources();
        return (int) (dips * r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns 0 for a zero or negative density instead of dividing by it; otherwise 100 px at
     * 2.625 rounds 38.1 to 38.
     */
    public static int scaleByDensity(float density, int px) {
        if (density > 0) {
            return Math.round(px / density);
        } else {
            return 0;
        }
    }

    public static int pxToDp(Context ctx, int px)
    {
        float density = ctx.getResources().getDisplayMetrics().density;
        return scaleByDensity(density, px);
    }

    /**
     * Multiplies the argument by the system density with no rounding.
     */
    public static float dpToPxFloat(int px) {
        return Resources.getSystem().getDisplayMetrics().density * px;
    }

    /**
     * Returns null for null input or when hashing fails.
     */
    public static String hashSha256Truncated(String val) {
        String hash = null;
        if (val != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(val.getBytes(StandardCharsets.UTF_8));
                byte[] bytes = digest.digest();
                hash = StringUtils.toHexString(bytes);
                // keep at most 32 hex characters (128 bits)
                if (StringUtils.lengthOf(hash) > 32) {
                    hash = hash.substring(0, 32);
                }
            } catch (Exception ex) {
                hash = null;
            }
        }
        return hash;
    }

    public static String getDensityBucket(Context context) {
        return densityBucketOf(getDisplayMetrics2(context));
    }

    /**
     * Lower bounds are inclusive and are checked from the highest down, so density 2.625 lands in
     * XHDPI and 0.75 lands in LDPI.
     */
    public static String densityBucketOf(DisplayMetrics metrics) {
        String densityBucket;
        double density = metrics.density;
        if (density >= 4.0) {
            densityBucket = "XXXHDPI";
        } else if (density >= 3.0) {
            densityBucket = "XXHDPI";
        } else if (density >= 2.0) {
            densityBucket = "XHDPI";
        } else if (density >= 1.5) {
            densityBucket = "HDPI";
        } else if (density >= 1.0) {
            densityBucket = "MDPI";
        } else {
            densityBucket = "LDPI";
        }
        return densityBucket;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Densities up to 1.5 return the value unchanged. Above that, 100 at density 3.0 becomes 33 by
     * truncating division and then 49 via scaleBy15.
     */
    public static int scaleIfHighDensity(int dp) {
        if (Resources.getSystem().getDisplayMetrics().density <= 1.5f) {
            return dp;
        }
        return scaleBy15(DisplayUtils.pxToDpApp(dp));
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    public static String getScreenResolution(Context context) {
        return formatResolution(getDisplayMetrics2(context));
    }

    /**
     * Width comes first, then height, in pixels, for example "1080x2340".
     */
    public static String formatResolution(DisplayMetrics metrics) {
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        return width + "x" + height;
    }

    /**
     * Truncates where pxToDp rounds: 5 px at density 3.0 gives 1 here but 2 from pxToDp.
     */
    public static int pxToDpApp(int px) {
        return (int)(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
