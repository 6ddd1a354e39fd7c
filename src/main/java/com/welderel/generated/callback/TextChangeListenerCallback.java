/*
 * Forwards a data-binding text-change event to a shared handler, together with the position fixed
 * at construction. One handler can then tell which of several bound fields changed.
 */
package com.welderel.generated.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextChangeListenerCallback implements TextViewBindingAdapter.OnTextChanged {
    final TextChangeHandler listener;
    final int position;

    public TextChangeListenerCallback(TextChangeHandler textChangeHa, int position) {
        this.listener = textChangeHa;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The four text-change arguments pass through unchanged after the position.
        this.listener.onTextChangedAt(this.position, s, start, before, count);
    }

    public interface TextChangeHandler {
        void onTextChangedAt(int position, CharSequence chars, int start, int before, int count);
    }
}
