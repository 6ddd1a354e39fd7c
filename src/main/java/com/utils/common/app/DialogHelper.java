/*
 * Shows Android alert dialogs for one activity. Most public methods fill in defaults and funnel
 * into postDialog, which moves to the UI thread with runOnUiThread and then calls buildDialog to
 * assemble and show the dialog. The two dismiss-listener variants build and show directly on the
 * calling thread instead. The builder steps skip any title or button whose text is null, so
 * showMessageDialog(message) yields a dialog with neither, closed only by cancelling. buildDialog
 * and buildListDialog return without showing anything once the activity is destroyed.
 */
package com.utils.common.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.galletix.cwttogo.R;

public class DialogHelper {

    /**
     * Supplies the strings, the dialog context, the UI thread and the lifecycle state for every
     * dialog this helper shows.
     */
    private AppCompatActivity activity;

    public DialogHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Resolves the header and OK texts from resources, then goes through showDialog and
     * postDialog, so it may be called from any thread.
     */
    public void showErrorDialog(String error) {
        showDialog(error, activity.getString(R.string.error_msg_header), activity.getString(R.string.dialog_button_ok), true);
    }

    public void showError(String error) {
        showErrorDialog(error);
    }

    public void showErrorMessage(String error) {
        showErrorDialog(error);
    }

    /**
     * The error dialog of showErrorDialog, shown at once; the listener hears when it closes, by
     * the button or by cancelling.
     */
    public void showErrorDialog(String error, final DialogInterface.OnDismissListener onDismissListener) {
        // Unlike the posted variants, this builds and shows on the calling thread with no
        // lifecycle check, so it must run on the UI thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(error).setTitle(R.string.error_msg_header)
                .setPositiveButton(R.string.dialog_button_ok, null).setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    /**
     * No title; the positive button has no click listener, so pressing it just closes the dialog.
     */
    public void showOkDialog(String message, String positive) {
        showDialog(message, null, positive, true);
    }

    /**
     * Passes null for both title and positive text, so buildDialog adds neither.
     */
    public void showMessageDialog(String message) {
        showDialogWithListener(message, null, null, true, null);
    }

    public void showMessage(String message) {
        showMessageDialog(message);
    }

    public void showMessageDialog(String message, String title, String positive, boolean cancelable) {
        showDialog(message, title, positive, cancelable);
    }

    public void showMessageDialog(String message, String title, String positive, boolean cancelable,
                                  DialogInterface.OnClickListener listener) {
        showDialogWithListener(message, title, positive, cancelable, listener);
    }

    /**
     * Same path as the five-argument showMessageDialog. The listener is attached to the positive
     * button only, so with positive null it is never called.
     */
    public void showAlertDialog(String message, String title, String positive, boolean cancelable,
                                DialogInterface.OnClickListener listener) {
        showDialogWithListener(message, title, positive, cancelable, listener);
    }

    /**
     * Message only, with no title or buttons, always cancelable. Returns without showing when
     * activity is null.
     */
    public void showDismissableDialog(String message, final DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    /**
     * runOnUiThread runs the build at once when already on the UI thread and otherwise queues it,
     * so the lifecycle check in buildDialog happens when the dialog is actually built.
     */
    public final void postDialog(final String message, final String title, final String positive, final String negative, final boolean cancelable, final DialogInterface.OnClickListener positiveListener,
                                 final DialogInterface.OnClickListener negativeListener,
                                 final Boolean canceledOnTouchOutside) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildDialog(message, title, positive, negative, cancelable, positiveListener, negativeListener, canceledOnTouchOutside);

            }
        });
    }

    public void showDialog(String message, String title, String positive,
                           boolean cancelable) {
        showDialogWithListener(message, title, positive, cancelable, null);
    }

    /**
     * No negative button, and null for canceledOnTouchOutside, which leaves the outside-touch
     * behaviour at the platform default.
     */
    public final void showDialogWithListener(String message, String title, String positive, boolean cancelable, final DialogInterface.OnClickListener listener) {
        postDialog(message, title, positive, null, cancelable, listener, null, null);
    }


    /**
     * With cancelable false this dialog has no button and cannot be cancelled by the user.
     */
    public final void showSimpleDialog(String message, boolean cancelable) {
        postDialog(message, null, null, null, cancelable, null, null, null);
    }

    public final void buildDialog(String message, String title, String positive, String negative,
                             boolean cancelable, final DialogInterface.OnClickListener positiveListener,
                             final DialogInterface.OnClickListener negativeListener,
                             final Boolean canceledOnTouchOutside) {
        // Lifecycle states order DESTROYED before INITIALIZED, so this returns early only for a
        // destroyed activity.
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(cancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        // The outside-touch setting is applied only to cancelable dialogs and only when a value
        // was given; a non-cancelable dialog already ignores outside touches.
        if (cancelable && canceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        dialog.show();
    }

    /**
     * The listener parameters come negative first, then positive, the reverse of buildDialog.
     */
    public final void buildListDialog(String message, String title, String positive,
                                 String negative,
                                 boolean cancelable,
                                 String[] items,
                                 DialogInterface.OnClickListener itemListener,
                                 final DialogInterface.OnClickListener negativeListener,
                                 final DialogInterface.OnClickListener positiveListener,
                                 final Boolean canceledOnTouchOutside) {
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(cancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        // Items are added only when an item listener is given; with a null listener the items
        // array is ignored.
        if (itemListener != null) {
            builder.setItems(items, itemListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        AlertDialog dialog = builder.create();
        if (cancelable && canceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        dialog.show();
    }


}
