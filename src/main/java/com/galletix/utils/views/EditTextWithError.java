/*
 * Wraps an EditText with an icon, a clear button and an error message block, each found among the
 * child views by id. setPrefs must be called first: it stores the SearchFieldState, then initViews
 * finds the views and wires the listeners. Only after that can clearError, showError or
 * updateAppearance run, because they read prefs and the views. Edits flow through onTextChanged,
 * which drops any error and re-checks the clear button. An error sets hasError, which
 * updateAppearance turns into a tinted background and updateClearButton into a hidden clear
 * button; for password fields the icon also works as a show/hide toggle.
 */
package com.galletix.utils.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.utils.AccessibilityUtils;

/**
 * Edit text field with an optional icon, a clear button and an error message.
 * Configured through {@link #setPrefs(SearchFieldState)}.
 */
public class EditTextWithError extends LinearLayout implements TextWatcher {

	private EditText editText;
	private ImageView iconView;
	private ImageView clearButton;
	private TextView errorTextView;
	private View errorContainer;
	/**
	 * Starts true, so the first updateAppearance on a non-empty password field masks the text;
	 * only togglePasswordVisibility flips it.
	 */
	private boolean passwordHidden = true;
	private SearchFieldState prefs;
	/**
	 * updateAppearance reads this for the background tint, and updateClearButton reads it to keep
	 * the clear button hidden while an error shows.
	 */
	private boolean hasError = false;


	public EditTextWithError(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Moves accessibility focus onto the error text, then back to the input after 3000 ms; it is
	 * called only when accessibility is enabled.
	 */
	private void scheduleErrorHide() {
		AccessibilityUtils.requestFocus(errorTextView);
		AccessibilityUtils.requestFocusDelayed(editText, 3000L);
	}

	private void initViews() {
		iconView = findViewById(R.id.error_text_with_error_edit_text_image_view);
		errorContainer = findViewById(R.id.error_text_with_error_error_msg_container);
		errorTextView = findViewById(R.id.error_text_with_error_error_msg_text_view);

		clearButton = findViewById(R.id.clear_edit_text);
		// Passing false makes the condition in updateClearButton stop before it reads editText,
		// which is not yet assigned at this point.
		updateClearButton(false);

		// The listener handed to c.B calls togglePasswordVisibility, which does nothing for
		// non-password fields.
		c.B(iconView, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				togglePasswordVisibility();
			}
		});

		editText = findViewById(R.id.error_text_with_error_edit_text);
		editText.addTextChangedListener(this);
		editText.setHint(prefs.hint);
		c.C(editText, new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				updateClearButton(hasFocus);
			}
		});
		c.B(clearButton, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearText();
			}
		});

		// -1 removes any drawable, 0 keeps whatever the layout supplied, and any other value is
		// loaded as a drawable resource.
		if (prefs.iconResId == -1) {
			iconView.setImageDrawable(null);
		} else if (prefs.iconResId != 0) {
			iconView.setImageDrawable(getResources().getDrawable(prefs.iconResId));
		}

		clearError();
	}

	private void clearText() {
		editText.setText("");
		updateClearButton(true);
	}

	private void togglePasswordVisibility() {
		String text = editText.getText().toString();
		if (prefs.isPassword && text != null) {
			passwordHidden = !passwordHidden;
			updateAppearance(text);
		}
	}

	/**
	 * Shows only when prefs enable it, the field is focused, no error shows, the field is not a
	 * password and it holds text; e.g. a focused, error-free field holding "a" shows it, and once
	 * clearText empties the field the same check hides it.
	 */
	private void updateClearButton(boolean isFocused) {
		boolean canShowClear = prefs.showClearButton && isFocused && !hasError && !prefs.isPassword && editText.getText().length() > 0;

		if (canShowClear) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	private void updateAppearance(CharSequence text) {
		if (prefs.isPassword) {
			if (text == null || text.length() == 0) {
				if (prefs.iconResId == -1) {
					iconView.setImageDrawable(null);
				} else if (prefs.iconResId != 0) {
					iconView.setImageDrawable(getResources().getDrawable(prefs.iconResId));
				}
			} else {
				// Changing the input type or the transformation can move the cursor, so the
				// selection end is saved here and restored below if it changed.
				int selection = editText.getSelectionEnd();

				if (passwordHidden) {
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					iconView.setImageDrawable(getResources().getDrawable(R.drawable.edit_text_with_error_show_password));
				} else {
					editText.setTransformationMethod(null);
					editText.setInputType(prefs.inputType);
					iconView.setImageDrawable(getResources().getDrawable(R.drawable.edit_text_with_error_hide_password));
				}

				if (selection != editText.getSelectionEnd()) {
					editText.setSelection(selection);
				}
			}
		}

		if (hasError) {
			// SRC_IN paints the whole background shape in the error color.
			editText.getBackground().setColorFilter(getResources().getColor(R.color.wwc01), PorterDuff.Mode.SRC_IN);
		} else {
			editText.getBackground().setColorFilter(null);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Any change to the text, including setText and clearText, removes the error, and the
		// clear button is then checked as if the field were focused.
		clearError();

		updateClearButton(true);
	}

	/**
	 * Clear error message and hide error block
	 */
	public void clearError() {
		hasError = false;
		errorContainer.setVisibility(View.GONE);
		updateAppearance(editText.getText());
	}

	/**
	 * Get edit text value
	 *
	 * @return String
	 */
	public String getText() {
		return editText.getText().toString();
	}

	/**
	 * Get wrapped edit text for advanced configuration
	 *
	 * @return EditText
	 */
	public EditText getWrappedEditText() {
		return editText;
	}

	/**
	 * Show error message
	 *
	 * @param msg error message
	 */
	public void showError(String msg) {
		hasError = true;

		errorContainer.setVisibility(View.VISIBLE);
		errorTextView.setText(msg);
		updateAppearance(editText.getText());

		if (AccessibilityUtils.isAccessibilityEnabled()) {
			scheduleErrorHide();
		}
	}

	/**
	 * Show error message with a fade-in animation
	 *
	 * @param msg error message
	 */
	public void showErrorAnimated(String msg) {
		hasError = true;
		errorTextView.setText(msg);
		updateAppearance(editText.getText());

		errorContainer.setVisibility(View.VISIBLE);
		// Starts fully transparent and fades to opaque over 500 ms.
		errorContainer.setAlpha(0);
		errorContainer.animate().alpha(1).setDuration(500);

		// Hides the clear button at once; showError leaves it in place until the next
		// updateClearButton call.
		updateClearButton(false);

		if (AccessibilityUtils.isAccessibilityEnabled()) {
			scheduleErrorHide();
		}
	}

	/**
	 * Enable / disable edit text field
	 *
	 * @param isEnabled boolean
	 */
	public void setInputEnabled(boolean isEnabled) {
		editText.setEnabled(isEnabled);
	}

	public void setPrefs(SearchFieldState prefs) {
		this.prefs = prefs;
		initViews();
		updateAppearance(editText.getText());
	}

	/**
	 * Set text value
	 *
	 * @param text String
	 */
	public void setText(String text) {
		editText.setText(text);
	}

}
