/*
 * Shows a dialog for editing the stored corporate agent phone number, prefilled from
 * AppPreferences. Save checks the length and stores the number, while Cancel or a cancel dismissal
 * leaves it unchanged, and each path finishes the activity with a result code. A button in the
 * dialog opens the contact picker, and onActivityResult reads the picked phone row and copies its
 * number into the input. Transitions are turned off with overridePendingTransition(0, 0).
 */
package com.welderel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.activities.RootActivity;

public class CWTPhoneNumberActivity extends RootActivity {

	private EditText phoneInput;
	private View contactButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Zero for both animations means no enter or exit transition, so only the dialog appears.
		this.overridePendingTransition(0,0);

		// The ContextThemeWrapper gives the dialog and its content the popup dialog style.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.WeldeRelThemePopupDialog));
		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated with no parent because setView attaches it to the dialog below.
		View view = inflater.inflate(R.layout.cwt_office_phone_number_lyt, null);

		dialogBuilder.setTitle(R.string.cwt_phone_number_title);
		dialogBuilder.setPositiveButton(getString(R.string.save),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						savePhoneNumber();
					}
			});

		dialogBuilder.setNegativeButton(getString(R.string.dialog_button_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						cancelAndClose(dialog);
					}
			});

		// Cancelling the dialog, for example with back, goes through the same close logic as the
		// Cancel button.
		dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelAndClose(dialog);
			}
		});

		int textColor = Color.parseColor("#8b8b8b");
		int blackColor = Color.parseColor("#000000");

		TextView tv = (TextView)view.findViewById(R.id.cwt_phone_number_introduction_tv);
		tv.setTextColor(blackColor);

		TextView tv2 = (TextView)view.findViewById(R.id.cwt_phone_number_text_below_tv);
		tv2.setTextColor(textColor);

		TextView tv3 = (TextView)view.findViewById(R.id.cwt_phone_number_text_below2_tv);
		tv3.setTextColor(textColor);

		phoneInput = (EditText) view.findViewById(R.id.cwt_phone_number_et);
		// Prefilled, so Save without editing writes the saved value back.
		phoneInput.setText(AppPreferences.from(getBaseContext()).getCorporateAgentPhone());
		phoneInput.setFocusable(true);
		phoneInput.requestFocus();

		contactButton = view.findViewById(R.id.add_phone_from_contact_iv);
		com.appdynamics.eumagent.runtime.c.B(contactButton, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stays disabled until onActivityResult or onResume enables it, so repeated taps
				// can't open more pickers while one is showing.
				contactButton.setEnabled(false);
				pickContact();
			}
		});

		dialogBuilder.setView(view);

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();

		// Cancelled is the default result, so any exit that never sets RESULT_OK reports cancel.
		this.setResult(RESULT_CANCELED);
	}

	/**
	 * Dismisses the dialog first so its window closes before the activity finishes.
	 */
	private void cancelAndClose(DialogInterface dialog)
	{
		dialog.dismiss();
        this.setResult(RESULT_CANCELED);
        this.finish();
        this.overridePendingTransition(0,0);
	}

	public void pickContact()
	{
		this.overridePendingTransition(0,0);
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		intent.setFlags(0x00010000);
		// 13412 is the request code onActivityResult checks to recognise this pick.
		startActivityForResult(intent, 13412);
		this.overridePendingTransition(0,0);
	}

	public void savePhoneNumber()
	{
		String phone = phoneInput.getText().toString();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
		// A 31-character entry shows the error toast and closes with RESULT_CANCELED without
		// saving; 30 characters or fewer are saved.
		if (phone.length() > 30)
		{
			Toast.makeText(this, R.string.add_phone_error_msg, Toast.LENGTH_SHORT).show();
			this.setResult(RESULT_CANCELED);
			this.finish();
		}
		else
		{
			AppPreferences.from(getBaseContext()).setCorporateAgentPhone(phone, true);
			this.setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	public String getBIModuleName() {
		// Module and view names used to tag this screen's reports.
		return ReportingConstants.modules.settings.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.cwtPhoneNumber.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Enabled again for every result, including cancelled picks and other request codes.
		contactButton.setEnabled(true);
		if (requestCode == 13412) {
			if (resultCode == RESULT_OK) {
				Cursor cursor = null;
				try {
					// The picked URI's last path segment is the phone row id, used as the _ID
					// filter argument.
					String selectedContactId = data.getData().getLastPathSegment();

					String[] arguments = {  selectedContactId };

					cursor = this.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, android.provider.ContactsContract.CommonDataKinds.Phone._ID + " = ? ", arguments, null);
					// Only the first matching row is read; with no row the input keeps its text.
					if (cursor.moveToFirst()) {
						String phone = cursor.getString(cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
						if (phone != null) {
							phoneInput.setText(phone);
						}
					}
				} catch (Exception e) {
					// Any failure while reading, such as null data or a null cursor, is only
					// logged and the input stays as it was.
					if (AppLog.isWarnEnabled()) {
						AppLog.warnWithThrowable("com.galletix", "Failed to read contacts", e);
					}
				} finally {
					// Runs on both paths; cursor is still null here if the failure came before the
					// query returned.
					DataStreams.closeCursor(cursor);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Enabled again on every resume, so the button is usable even when no result arrives.
		contactButton.setEnabled(true);
	}
}
