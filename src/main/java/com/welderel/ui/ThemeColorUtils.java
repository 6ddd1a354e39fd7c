/*
 * Switches two groups of views between fixed theme color pairs, either as a 750 ms animated blend
 * or at once. applyThemeColors fills a 2x2 color table, copyColorPairs orders it by direction into
 * a second table, and animateColors starts one ArgbEvaluator animator per group whose updates call
 * applyColor. applyColorScheme uses the same table without animation.
 */
package com.welderel.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.CollectionUtils;

import java.util.List;

public abstract class ThemeColorUtils {
    /**
     * Animates both view lists between their two theme colors.
     *
     * @param animate selects the direction of the color change
     */
    public static void applyThemeColors(Context context, List<View> views1, List<View> views2, boolean animate) {
        // row 0 holds the two colors for views1, row 1 the two colors for views2
        final int [][] color1 = new int [2][2];
        // Left zeroed here and filled by copyColorPairs inside animateColors.
        final int [][] color2 = new int [2][2];

        color1[0][0] = ContextCompat.getColor(context, R.color.wpc08);
        color1[0][1] = ContextCompat.getColor(context, R.color.wtc11);

        color1[1][0] = ContextCompat.getColor(context, R.color.white);
        color1[1][1] = ContextCompat.getColor(context, R.color.wtc01);

        // With animate true the groups blend from wtc11 to wpc08 and from wtc01 to white; with
        // false, the reverse.
        animateColors(views1, views2, animate, color1, color2);
    }

    public static void animateColors(List<View> views1, List<View> views2, boolean animate, int[][] color1, int[][] color2) {
        // Must run before the animators are built, since they read their start and end colors from
        // color2.
        copyColorPairs(animate, color1, color2);

        ValueAnimator scheme1Animator = createColorAnimator(color2[0][0], color2[0][1], 750, views1);

        ValueAnimator scheme2Animator = createColorAnimator(color2[1][0], color2[1][1], 750, views2);

        // Both animators start together and run independently for the same 750 ms.
        scheme1Animator.start();
        scheme2Animator.start();
    }

    public static void setIndicatorActive(WaitingIndicator indicator, boolean active) {
        if (indicator != null) {
            indicator.setHighlighted(active);
        }
    }

    public static void applyColor(List<View> views, Integer animatedValue) {
        // Null or empty lists are skipped; TextViews get a text color, ImageViews a color filter,
        // and other views a background.
        if (CollectionUtils.isNotEmptyCollection(views)) {
            for (View view : views) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(animatedValue);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(animatedValue);
                } else {
                    view.setBackgroundColor(animatedValue);
                }
            }
        }
    }

    private static ValueAnimator createColorAnimator(int startColor, int toColor, int duration, final List<View> views) {
        // ArgbEvaluator blends each color channel separately, so each frame's value is an Integer
        // ARGB color.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, toColor);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on every frame, recoloring the captured list.
                applyColor(views, (Integer)animation.getAnimatedValue());
            }
        });

        return animator;
    }

    private static void copyColorPairs(boolean animateChanges, int[][] colors1, int[][] colors2) {
        // true swaps each pair so the animation runs from the second color to the first; false
        // keeps the order.
        if (animateChanges) {
            colors2[0][0] = colors1[0][1];
            colors2[0][1] = colors1[0][0];

            colors2[1][0] = colors1[1][1];
            colors2[1][1] = colors1[1][0];
        } else {
            colors2[0][0] = colors1[0][0];
            colors2[0][1] = colors1[0][1];

            colors2[1][0] = colors1[1][0];
            colors2[1][1] = colors1[1][1];
        }

    }

    public static void applyColorScheme(Context context, List<View> views1, List<View> views2, boolean applyABTesting) {
        // row 0 holds the two colors for views1, row 1 the two colors for views2
        int[][] colors = new int[2][2];

        colors[0][0] = ContextCompat.getColor(context, R.color.wpc08);
        colors[0][1] = ContextCompat.getColor(context, R.color.wtc11);

        colors[1][0] = ContextCompat.getColor(context, R.color.white);
        colors[1][1] = ContextCompat.getColor(context, R.color.wtc01);

        // No animation: true applies the first color of each pair (wpc08, white), false the second
        // (wtc11, wtc01).
        applyColor(views1, applyABTesting ? colors[0][0] : colors[0][1]);
        applyColor(views2, applyABTesting ? colors[1][0] : colors[1][1]);
    }

}
