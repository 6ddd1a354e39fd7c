/*
 * Looks up the child views of an EditTextWithError layout and keeps them in final fields, in the
 * view-binding style with no data variables. bind checks six required child ids in a fixed order
 * and returns a binding only when all of them are found. At the first missing one it throws a
 * NullPointerException that names that id's resource. The root view itself must be an
 * EditTextWithError, because it is cast without a check.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;
import com.galletix.utils.views.EditTextWithError;

public final class ErrorTextWithErrorBinding {

    private final EditTextWithError rootView;

    public final ImageView clearEditText;

    public final EditText errorEditText;

    public final ImageView errorImageView;

    public final LinearLayout emailErrorView;

    public final TextView errorMsgTextView;

    public final View errorSeparator;

    @androidx.annotation.NonNull
    public final com.galletix.utils.views.EditTextWithError workEmailInput;

    /**
     * errorMsgContainer is stored as emailErrorView and editTextWithError as workEmailInput; the
     * other arguments keep their names.
     */
    private ErrorTextWithErrorBinding(EditTextWithError rootView, ImageView clearEditText, EditText errorEditText, ImageView errorImageView, LinearLayout errorMsgContainer, TextView errorMsgTextView, View errorSeparator, EditTextWithError editTextWithError) {
        this.rootView = rootView;
        this.clearEditText = clearEditText;
        this.errorEditText = errorEditText;
        this.errorImageView = errorImageView;
        this.emailErrorView = errorMsgContainer;
        this.errorMsgTextView = errorMsgTextView;
        this.errorSeparator = errorSeparator;
        this.workEmailInput = editTextWithError;
    }

    public static ErrorTextWithErrorBinding bind(@androidx.annotation.NonNull View view) {

        // id holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // Each break leaves this labeled block and skips the return, falling through to the throw
        // below.
        missingId: {
            id = R.id.clear_edit_text;
            ImageView clearEditText = ViewBindings.findChildViewById(view, id);
            if (clearEditText == null) {
                break missingId;
            }

            id = R.id.error_text_with_error_edit_text;
            EditText errorEditText = ViewBindings.findChildViewById(view, id);
            if (errorEditText == null) {
                break missingId;
            }

            id = R.id.error_text_with_error_edit_text_image_view;
            ImageView errorImageView = ViewBindings.findChildViewById(view, id);
            if (errorImageView == null) {
                break missingId;
            }

            id = R.id.error_text_with_error_error_msg_container;
            LinearLayout errorMsgContainer = ViewBindings.findChildViewById(view, id);
            if (errorMsgContainer == null) {
                break missingId;
            }

            id = R.id.error_text_with_error_error_msg_text_view;
            TextView errorMsgTextView = ViewBindings.findChildViewById(view, id);
            if (errorMsgTextView == null) {
                break missingId;
            }

            id = R.id.error_text_with_error_error_separator;
            View errorSeparator = ViewBindings.findChildViewById(view, id);
            if (errorSeparator == null) {
                break missingId;
            }

            // The root view fills both rootView and workEmailInput, so the two fields are
            // always the same object.
            EditTextWithError editTextWithError = (EditTextWithError) view;

            // A root that is not an EditTextWithError fails here with a ClassCastException, after
            // all six children have been found.
            return new ErrorTextWithErrorBinding((EditTextWithError) view, clearEditText, errorEditText,
                    errorImageView, errorMsgContainer, errorMsgTextView, errorSeparator, editTextWithError);
        }
        // Example: if error_text_with_error_edit_text_image_view is absent, the first two lookups
        // succeed, id keeps the image view's id, and the message ends with that id's full resource
        // name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
