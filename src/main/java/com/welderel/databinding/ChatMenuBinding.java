/*
 * View binding for the chat menu widget. bind looks up the clickable image, counter text and
 * loader progress bar under a ConstraintLayout root and wraps them in an immutable holder, failing
 * at once if any is absent.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class ChatMenuBinding {

    private final ConstraintLayout rootView;

    public final ImageView chatMenuClickable;

    public final TextView counter;

    public final ProgressBar loaderButton;

    private ChatMenuBinding(ConstraintLayout rootView, ImageView chatMenuClickable, TextView counter, ProgressBar loaderButton) {
        this.rootView = rootView;
        this.chatMenuClickable = chatMenuClickable;
        this.counter = counter;
        this.loaderButton = loaderButton;
    }

    public static ChatMenuBinding bind(View rootView) {
        // id always holds the last id looked up, so when a lookup returns null the exception below
        // names exactly that view; for example, a missing counter leaves id at R.id.counter.
        int id;

        id = R.id.chat_menu_clickable;
        ImageView chatMenuClickable = ViewBindings.findChildViewById(rootView, id);
        if (chatMenuClickable != null) {
            id = R.id.counter;
            TextView counter = ViewBindings.findChildViewById(rootView, id);
            if (counter != null) {
                id = R.id.loader_button;
                ProgressBar loaderButton = ViewBindings.findChildViewById(rootView, id);
                if (loaderButton != null) {
                    // The root is cast to ConstraintLayout, so a root of another type fails with
                    // ClassCastException.
                    return new ChatMenuBinding((ConstraintLayout) rootView, chatMenuClickable, counter, loaderButton);
                }
            }
        }

        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
