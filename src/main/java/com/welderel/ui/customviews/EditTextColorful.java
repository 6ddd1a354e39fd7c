/*
 * Edit text whose background tint follows focus: one color while focused, another when unfocused
 * and empty, and black when unfocused with text. An optional FocusListener is told of each focus
 * change before the tint is applied.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;

public class EditTextColorful extends AppCompatEditText{

    public interface FocusListener {
        void onFocusChanged(EditTextColorful editText, Boolean hasFocus);
    }

    private FocusListener focusListener = null;

    public EditTextColorful(Context context, AttributeSet attrs){
        super(context, attrs);
        setupFocusColor();
    }

    public void setupFocusColor() {
        final EditTextColorful editText = this;
        // The focus handler is passed along with this view, and it reacts only to events for this
        // view.
        com.appdynamics.eumagent.runtime.c.C(this, new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (v == editText) {
                    if (focusListener != null) {
                        focusListener.onFocusChanged(editText, hasFocus);
                    }
                    // Default tint. It is kept when the field is unfocused with text, or when a
                    // color lookup throws.
                    int color = 0xff000000;
                    try {
                        if (hasFocus) {
                            color = ContextCompat.getColor(getContext(), R.color.wpc02);
                        } else if (TextUtils.isEmpty(getText().toString())) {
                            color = ContextCompat.getColor(getContext(), R.color.wtc07);

                        }
                    } catch (Exception e) {
                    }
                    getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setFocusChangeImplListener(FocusListener listener) {
        focusListener = listener;
    }


}
