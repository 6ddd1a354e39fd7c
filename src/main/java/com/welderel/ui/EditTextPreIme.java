/*
 * An EditText that implements its own focus-change listener and routes each key event it sees
 * before the input method into its ordinary key dispatch.
 */
package com.welderel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextPreIme extends EditText implements View.OnFocusChangeListener {

	public EditTextPreIme(Context context) {
		super(context);
		// Passes the view twice, once as the view and once as the focus listener it implements.
		com.appdynamics.eumagent.runtime.c.C(this, this);
	}

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
		com.appdynamics.eumagent.runtime.c.C(this, this);
	}

	public EditTextPreIme(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		com.appdynamics.eumagent.runtime.c.C(this, this);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The result of getAction() is not used, so the back key takes the same path as every
		// other key.
		if(event.getKeyCode() ==KeyEvent.KEYCODE_BACK){
			event.getAction();
		}
		// Returns whatever normal dispatch reports, so the pre-IME stage counts a key as consumed
		// exactly when ordinary handling consumes it.
		return super.dispatchKeyEvent(event);
	}

	public interface OnEditTextKeyboardListener {
	}

	public void setOnEditTextKeyboardListener(OnEditTextKeyboardListener listener) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Fails with a NullPointerException whenever the view is focused.
		if (v.isFocused()) {
			throw null;
		}
	}
}
