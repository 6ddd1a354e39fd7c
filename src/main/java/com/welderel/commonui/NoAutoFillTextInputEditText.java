package com.welderel.commonui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A TextInputEditText that opts out of the autofill framework.
 * <p/>
 * USAGE: in your .layout.xml, instead of
 * <com.google.android.material.textfield.TextInputEditText
 * use
 * <com.welderel.commonui.NoAutoFillTextInputEditText
 * Also replace in java code from
 * import com.google.android.material.textfield.TextInputEditText;
 * to
 * import com.welderel.commonui.NoAutoFillTextInputEditText;
 */
@SuppressWarnings("unused")
@SuppressLint("AppCompatCustomView")
public class NoAutoFillTextInputEditText extends TextInputEditText {

    /**
     * The constructors only pass through to the parent. The two-argument one is what layout
     * inflation calls.
     */
    public NoAutoFillTextInputEditText(Context context) {
        super(context);
    }

    public NoAutoFillTextInputEditText(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public NoAutoFillTextInputEditText(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }

    /**
     * Autofill exists only from API 26, so the framework calls this only there.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int getAutofillType() {
        // Reporting no autofill type keeps autofill services from filling or saving this field.
        return AUTOFILL_TYPE_NONE;
    }
}
