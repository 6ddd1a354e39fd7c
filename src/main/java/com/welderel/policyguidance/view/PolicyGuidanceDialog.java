/*
 * Shows the policy guidance menu as a dialog with no title, a transparent background and a
 * top-left gravity. The dialog can be closed only through its dismiss view. While it is open,
 * looping blink and rotation animations run. The dismiss path resets the state of
 * PolicyGuidanceUtils, stops both animations and closes the dialog. Everything here is static.
 */
package com.welderel.policyguidance.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galletix.cwttogo.R;
import com.welderel.commonui.TouchDelegateUtils;
import com.welderel.policyguidance.PolicyGuidanceUtils;

/**
 * Animated policy guidance menu dialog.
 */
public abstract class PolicyGuidanceDialog {


    public static void show(Context context) {

        // With a null context nothing is shown and nothing is reset.
        if (context == null)
            return;
        Dialog dialog = new Dialog(context);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is not cancelable, back presses and outside taps do not close it, so
        // the reset in onDismissClicked is the only exit path.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_policyguidance_menu);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        dialog.show();

        View vGradient = dialog.findViewById(R.id.vGradient);
        View blurView = dialog.findViewById(R.id.ivBlurImage);
        startAnimations(vGradient, blurView);


        View dismissButton = dialog.findViewById(R.id.tvDismiss);

        // The lambda given here calls onDismissClicked with the captured views and dialog and the
        // view it receives.
        com.appdynamics.eumagent.runtime.c.B(dismissButton, view -> {
            onDismissClicked(vGradient, blurView, dialog, view);
        });

        // Widens the area that accepts touches around the dismiss view.
        TouchDelegateUtils.expandTouchArea(dismissButton);

    }

    private static void onDismissClicked(View vGradient, View blurView, Dialog dialog, View view) {
        // Guidance state is reset before the animations stop and the dialog closes.
        PolicyGuidanceUtils.instance.reset();
        clearAnimations(vGradient, blurView);
        dialog.dismiss();
    }

    private static void startAnimations(View vGradient, View blurView) {
        if (blurView != null) {
            // The view fades from opaque to invisible over 1500 ms. REVERSE fades it back, so one
            // blink takes 3000 ms and repeats forever.
            Animation anim = new AlphaAnimation(1.0f, 0F);
            anim.setDuration(1500); //You can manage the time of the blink with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            blurView.startAnimation(anim);
        }


        if (blurView != null) {

            // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 on both axes the view turns
            // about its own centre, one full turn every 1500 ms.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            vGradient.startAnimation(rotateAnimation);

        }
    }


    /**
     * Each view is checked on its own, so a layout lacking one of them still stops the other's
     * animation.
     */
    private static void clearAnimations(View vGradient, View blurView) {

        if (vGradient != null) {
            vGradient.clearAnimation();
        }


        if (blurView != null) {
            blurView.clearAnimation();
        }

    }


}
