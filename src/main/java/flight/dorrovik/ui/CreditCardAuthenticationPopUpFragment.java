/*
 * Shows an untitled, fixed-width dialog whose progress bar fills over eight seconds, then tells
 * the listener to refresh results and closes. A tap on the redirect button ends the wait early
 * through the same completeRedirect path. Any other way the dialog closes, including the host
 * pausing, reaches onDismiss, which asks the listener to clear results instead. The
 * listenerNotified flag is reset by show and onCreateDialog and set before either callback. This
 * keeps onDismiss from clearing results once a redirect has been reported. Without a listener,
 * neither path does anything.
 */
package flight.dorrovik.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.welderel.ui.fragments.RootDialogFragment;

public class CreditCardAuthenticationPopUpFragment extends RootDialogFragment {

    /**
     * Receives refreshResults on redirect and clearResults on any other dismissal; while it is
     * null, neither the timer nor the button closes the dialog.
     */
    private SearchResultsView listener;
    private TextView redirectButton;
    private ProgressBar progressBar;

    /**
     * Created anew by each startTimer call and kept so onPause and onDestroy can stop it before
     * onFinish runs on a closed dialog.
     */
    private CountDownTimer timer;

    // Ensures the listener is notified only once per showing
    private boolean listenerNotified = false;

    /**
     * Attaching args as the fragment's arguments lets the framework keep them when it recreates
     * the fragment.
     */
    public static CreditCardAuthenticationPopUpFragment newInstance(final Bundle args) {
        CreditCardAuthenticationPopUpFragment frag = new CreditCardAuthenticationPopUpFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.credit_card_redirect_popup;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected void initViews(final View view) {
        redirectButton = (TextView) view.findViewById(R.id.redirect_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.redirect_progress_bar);
        Drawable colorDrawable = progressBar.getProgressDrawable();
        // SRC_IN keeps the drawable's shape but paints it only in the given color.
        colorDrawable.setColorFilter(getResources().getColor(R.color.color_redirect_progress_bar), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onViewReady(final View view) {
        com.appdynamics.eumagent.runtime.c.B(redirectButton, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                completeRedirect();
            }
        });
        // The countdown starts after the click handler is set, so from here both the tap and the
        // timer can reach completeRedirect.
        startTimer();
    }

    public void setListener(final SearchResultsView listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so onFinish cannot call completeRedirect after the fragment is gone.
        cancelTimer();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Dismissed without redirecting
        if (!listenerNotified) {
            // After completeRedirect the flag is already true, so a redirect never also clears
            // results; with no listener, nothing is recorded or called.
            if (listener != null) {
                listenerNotified = true;
                listener.clearResults();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen cancels the countdown and closes the dialog, which then goes through
        // onDismiss and clears results unless a redirect was already reported.
        cancelTimer();
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int totalMarginSize = getResources().getDimensionPixelSize(R.dimen.sso_redirect_popup_width_margins);
        // Example: a 1080-pixel-wide display with 96 pixels of total margins gives a
        // 984-pixel-wide dialog, while the height still wraps its content.
        int dialogWidth = displayWidth - totalMarginSize;

        getDialog().getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.redirect_popup_background_without_corners));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Clears the flag so a reused instance can report again.
        listenerNotified = false;

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed means showing after the host saved its state does not
        // throw, though the addition may not survive recreation.
        ft.commitAllowingStateLoss();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }

    }

    private void startTimer() {
        // Runs for 8000 ms and ticks about every 20 ms.
        timer = new CountDownTimer(8000, 20) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Progress counts elapsed milliseconds: with 3000 ms left, the bar is set to 5000.
                progressBar.setProgress((int) (8000 - millisUntilFinished));
            }

            @Override
            public void onFinish() {
                completeRedirect();
            }
        }.start();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        listenerNotified = false;

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here, before the fragment's view becomes the window
        // content, as Android requires.
        dialog.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);

        // Outside taps do not close the dialog, so it stays open until the timer, the button or
        // another dismissal closes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void completeRedirect() {
        // Without a listener nothing happens, and the dialog stays open even after the countdown
        // finishes.
        if (listener != null) {
            listenerNotified = true;
            listener.refreshResults();
            dismiss();
        }
    }
}
