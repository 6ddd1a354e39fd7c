/*
 * Builds a form of booking fields from a list of BookingCdr records, checks the user's input as it
 * changes, and hands the collected answers to the host activity. setCdrData stores the records,
 * and rebuildCdrViews turns each displayed record into a row in cdrViewsLayout. A row is a
 * free-text, autocomplete, list or date view, except that account-type lists become a single
 * spinner in accountLayout. Edits run validateAllFields, which enables Continue and records the
 * failing fields in invalidFieldTypes. Continue and account selection read the views back into
 * BookingSelectedCdr objects, and onLeave reports what was shown, touched and invalid.
 */
package beldezo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import beldezo.cdr.ui.CdrAutocompleteActivity;
import beldezo.cdr.ui.CdrFormController;
import beldezo.cdr.ui.CdrUiUtils;
import beldezo.cdr.ui.CdrViewAnimations;

import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class BeldeZoCdrsFragment extends RootFragment
{
	private static final String TAG = BeldeZoCdrsFragment.class.getSimpleName();


	/**
	 * Maps each field's display name to whether the user interacted with it; rebuildCdrViews
	 * resets every entry to false, and the click, selection and text-change handlers set it to
	 * true.
	 */
	private final HashMap<String, Boolean> fieldTouched = new HashMap<>();
	private String bookingId;
	/**
	 * The records to render, set by setCdrData; rebuildCdrViews calls cdrs.size(), so this must be
	 * non-null before initViews runs.
	 */
	private ArrayList<BookingCdr> cdrs;

	/**
	 * Created at most once, by the first account-type list record, and kept across rebuilds so
	 * later data sets do not add a second spinner.
	 */
	private View accountListView;
	private LinearLayout accountLayout;

	private Button continueButton;
	private View continueButtonContainer;
	private WaitingIndicator waitingIndicator;
	private View cdrContainer;
	private LinearLayout cdrViewsLayout;
	/**
	 * True once Continue was pressed since the last resume; onLeave reports it as Done and its
	 * negation as Cancel.
	 */
	private boolean submitted;
	/**
	 * Field title to failure type from the most recent validateAllFields run; replaced on each
	 * run.
	 */
	private HashMap invalidFieldTypes;
	private TextView noFurtherInformationText;
	private ImageView noFurtherInformationIcon;

	/**
	 * Implemented by the host activity; callers check with instanceof and skip the call when the
	 * activity does not implement it.
	 */
	public interface CdrsListener
	{
		void onCdrsSubmitted(ArrayList<BookingSelectedCdr> selectedCdrs);

		void onAccountSelected(ArrayList<BookingSelectedCdr> selectedCdr);
	}


	private void setAccessibilityLabel(final BookingCdr cdr, View view)
	{
		if (cdr != null && cdr.label != null)
		{
			// Spaces become underscores, so a label "Cost Center" gives the cdr_field string
			// followed by "Cost_Center".
			String desc = cdr.label.replaceAll(" ", "_");
			AccessibilityUtils.setDescriptionText(view, getString(R.string.cdr_field) + desc);
		}
	}

	/**
	 * Used for date rows: the value sent is the formatted date that onDateValueChanged stored in
	 * cdr.valueFormat, not the text shown, and the record is found through the view's tag.
	 */
	private void addTextFieldValue(ArrayList<BookingSelectedCdr> selectedCdrs, EditText dataEditText)
	{
		if (dataEditText != null)
		{
			BookingCdr cdr = findCdrById(dataEditText.getTag());
			BookingSelectedCdr selectedCdr = new BookingSelectedCdr();
			selectedCdr.checkoutFieldId = Integer.valueOf(cdr.cdrId);
			selectedCdr.fieldValue = cdr.valueFormat;
			selectedCdrs.add(selectedCdr);
		}
	}

	/**
	 * Turns the checked button's label into the matching option through buildSelectedCdr; a label
	 * that matches no option is only logged.
	 */
	private void addRadioSelection(ArrayList<BookingSelectedCdr> selectedCdrs, RadioGroup radioGroup)
	{
		if (radioGroup != null)
		{
			RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
			String value = (String) radioButton.getText();
			BookingSelectedCdr selectedCdr = buildSelectedCdr(radioGroup.getTag(), value);
			if (selectedCdr != null)
			{
				selectedCdrs.add(selectedCdr);
			}
			else
			{
				AppLog.warn(TAG, "Cannot add value to CDR");
			}
		}
	}

	/**
	 * The account spinner sits in accountLayout, outside cdrViewsLayout, so collectSelectedCdrs
	 * never sees it and callers add it with this method.
	 */
	private void addAccountSelection(ArrayList<BookingSelectedCdr> selectedCdrs)
	{
		if (accountListView != null)
		{
			Spinner accountView = accountListView.findViewById(R.id.cdr_spinner_view);
			addSpinnerSelection(selectedCdrs, accountView);
		}
	}

	private void addSpinnerSelection(ArrayList<BookingSelectedCdr> selectedCdrs, Spinner spinner)
	{
		if (spinner != null)
		{
			String value = (String) spinner.getSelectedItem();

			BookingSelectedCdr selectedCdr = buildSelectedCdr(spinner.getTag(), value);
			if (selectedCdr != null)
			{
				selectedCdrs.add(selectedCdr);
			}
			else
			{
				AppLog.warn(TAG, "Cannot add value to CDR");
			}
		}
	}

	/**
	 * Finds the record by view tag, then the first option whose label equals the shown value, and
	 * returns that option's value and id together with the record's id. Returns null if the tag
	 * matches no record, the value is null, or no label matches.
	 */
	private BookingSelectedCdr buildSelectedCdr(Object tag, String value)
	{
		BookingSelectedCdr selectedCdr = null;
		BookingCdr cdr = findCdrById(tag);
		if (cdr != null)
		{
			if (value != null)
			{
				ArrayList<BookingCdrOptions> cdrOptions = cdr.options;
				for (BookingCdrOptions cdrOption : cdrOptions)
				{
					if (cdrOption.data != null && value.equals(cdrOption.data.label))
					{
						selectedCdr = new BookingSelectedCdr();
						selectedCdr.fieldValue = cdrOption.data.value;
						selectedCdr.selectedOptionId = Integer.valueOf(cdrOption.optionId);
						selectedCdr.checkoutFieldId = Integer.parseInt(cdr.cdrId);
						break;
					}
				}
			}
		}
		return selectedCdr;
	}

	/**
	 * Returns the 0-based position of the first option whose stored value (not its label) equals
	 * value, or -1 when none does.
	 */
	private int findOptionIndex(ArrayList<BookingCdrOptions> options, String value)
	{
		int index = 0;
		for (BookingCdrOptions cdrOption : options)
		{
			BookingCdrResolvedData data = cdrOption.data;
			if (data != null)
			{
				if (value.equals(data.value))
				{
					return index;
				}
			}

			index++;
		}

		return -1;
	}

	private View createAutocompleteView(final BookingCdr cdr)
	{
		CdrUiUtils.AutocompleteFieldFactory factory = new CdrUiUtils.AutocompleteFieldFactory();
		View autocompleteView = factory.createView(getContext(), null, cdr.displayName, cdr.instructionalText, cdr.cdrId, null);
		final EditText autocompleteText = autocompleteView.findViewById(R.id.cdr_autocomplete_view);
		final BookingCdrResolvedData data = cdr.resolvedData;
		// The label, not the raw value, is shown, and only when a value is present.
		if (data != null)
		{
			if (data.value != null)
			{
				autocompleteText.setText(data.label);
			}
		}

		com.appdynamics.eumagent.runtime.c.B(autocompleteText, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Tapping marks the field touched and, under a BaseActivity, opens the search
				// screen with the field id, booking id and a hint; request code 124 must match the
				// check in onActivityResult, which writes the chosen value back.
				fieldTouched.put(cdr.displayName, true);
				Context context = getActivity();
				if (context instanceof BaseActivity)
				{
					BaseActivity host = (BaseActivity) context;
					Intent i = new Intent(host, CdrAutocompleteActivity.class);
					i.putExtra("CDR_AUTOCOMPLETE_FRAGMENT_CDRID_KEY", (String) autocompleteText.getTag());
					i.putExtra("CDR_AUTOCOMPLETE_FRAGMENT_BOOKINGID_KEY", bookingId);
					i.putExtra("CDR_AUTOCOMPLETE_FRAGMENT_HINT_KEY", context.getString(R.string.autocomplete_search));
					host.startActivityForResult(i, 124);
				}
			}
		});

		return autocompleteView;
	}

	private View createDateView(final BookingCdr cdr)
	{
		CdrUiUtils.DateFieldFactory factory = new CdrUiUtils.DateFieldFactory();

		// Date changes only store the formatted value on the record and recheck Continue; they do
		// not mark the field touched.
		CdrFormController.ValueListener listener = selectedValue -> onDateValueChanged(cdr, selectedValue);

		return factory.createView(getContext(), null, cdr.displayName, cdr.instructionalText, cdr.cdrId, listener);
	}

	private View createFreeTextView(final BookingCdr cdr)
	{
		final String displayName = cdr.displayName;
		CdrUiUtils.FreeTextFieldFactory factory = new CdrUiUtils.FreeTextFieldFactory();
		final View freeTextView = factory.createView(getContext(), null, displayName, cdr.instructionalText, cdr.cdrId, null);

		EditText editText = freeTextView.findViewById(R.id.cdr_free_text_edit);
		// Attached before the prefill below, so setting a stored value also runs the text watcher,
		// which marks the field touched and validates it.
		attachTextValidation(editText, cdr, cdr.valueRegex, cdr.valueMaxLength, cdr.valueMinLength);

		BookingCdrResolvedData bookingResolvedData = cdr.resolvedData;
		if (bookingResolvedData != null)
		{
			String value = bookingResolvedData.value;
			if (value != null)
			{
				editText.setText(value);
			}
		}

		return freeTextView;
	}

	private View createListView(final BookingCdr cdr)
	{
		String displayName = cdr.displayName;
		// Options without data or without a label are left out of the spinner items.
		ArrayList<String> items = new ArrayList<>();
		for (BookingCdrOptions option : cdr.options)
		{
			BookingCdrResolvedData bookingData = option.data;
			if (bookingData != null)
			{
				String label = bookingData.label;
				if (label != null)
				{
					items.add(label);
				}
			}
		}

		CdrFormController.ValueListener listener = selectedValue -> onListValueChanged(cdr, selectedValue);
		CdrUiUtils.SpinnerFieldFactory factory = new CdrUiUtils.SpinnerFieldFactory();
		View spinnerView = factory.createView(getContext(), items, displayName, cdr.instructionalText, cdr.cdrId, listener);

		BookingCdrResolvedData bookingResolvedData = cdr.resolvedData;
		if (bookingResolvedData != null)
		{
			String value = bookingResolvedData.value;
			if (value != null)
			{
				// Example: a stored value matching option 0 gives spinner position 1. No match
				// gives -1, which becomes 0 and fails the check, leaving the spinner on its hint.
				int index = findOptionIndex(cdr.options, value);
				Spinner spinner = spinnerView.findViewById(R.id.cdr_spinner_view);
				index++; //Accounting for the invisible hint in the spinner
				if (index >= 1 && index < spinner.getCount())
				{
					spinner.setSelection(index);
				}
			}
		}

		return spinnerView;
	}

	private View createAccountSpinnerView(final BookingCdr cdr)
	{
		View officialClientSpinnerView = createListView(cdr);
		final Spinner spinner = officialClientSpinnerView.findViewById(R.id.cdr_spinner_view);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				// Every selection, the default entry included, marks the field touched.
				fieldTouched.put(cdr.displayName, true);
				if (position > 0)
				{
					// selected anything but the default value
					CdrUiUtils.SpinnerFieldFactory.resetSpinner(spinner);
					notifyAccountSelected();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
				// do nothing
			}
		});

		return officialClientSpinnerView;
	}

	/**
	 * Compares the string form of cdrId with equals, so the tag must be a String with the same
	 * text; returns null when nothing matches.
	 */
	private BookingCdr findCdrById(Object cdrId)
	{
		for (BookingCdr cdr : cdrs)
		{
			if (String.valueOf(cdr.cdrId).equals(cdrId))
			{
				return cdr;
			}
		}

		return null;
	}

	/**
	 * Walks each form row, finds its input view by trying the ids in a fixed order, and builds
	 * results from it. Free text and autocomplete give their raw text directly, while dates, lists
	 * and radio groups go through the add helpers.
	 */
	private ArrayList<BookingSelectedCdr> collectSelectedCdrs()
	{
		ArrayList<BookingSelectedCdr> results = new ArrayList<>();
		int layoutsCount = cdrViewsLayout.getChildCount();
		for (int i = 0; i < layoutsCount; i++)
		{
			ViewGroup group = (ViewGroup) cdrViewsLayout.getChildAt(i);
			View dataView = group.findViewById(R.id.cdr_free_text_edit); //for freeText
			if (dataView == null)
			{
				dataView = group.findViewById(R.id.cdr_autocomplete_view); //for autocompleteField
				if (dataView == null)
				{
					dataView = group.findViewById(R.id.cdr_spinner_view); //for list
					if (dataView == null)
					{
						dataView = group.findViewById(R.id.cdr_radiobuttons_view); //for radioButtons
						if (dataView == null)
							dataView = group.findViewById(R.id.cdr_text_view);
					}
				}
			}

			// For the helper cases this object is discarded, because the helpers build their own.
			BookingSelectedCdr selectedCdr = new BookingSelectedCdr();
			// The tag holds the field id as digits in text form; Integer.parseInt throws if it
			// holds anything else.
			selectedCdr.checkoutFieldId = Integer.parseInt(dataView.getTag().toString());

			switch (dataView.getId())
			{
				case R.id.cdr_free_text_edit:
				case R.id.cdr_autocomplete_view:
					selectedCdr.fieldValue = ((EditText) dataView).getText().toString();
					results.add(selectedCdr);
					break;

				case R.id.cdr_text_view:
					addTextFieldValue(results, (EditText) dataView);
					break;

				case R.id.cdr_spinner_view:
					addSpinnerSelection(results, (Spinner) dataView);
					break;

				case R.id.cdr_radiobuttons_view:
					addRadioSelection(results, (RadioGroup) dataView);
					break;

				default:
					break;
			}
		}
		return results;
	}

	/**
	 * The first flag hides both text and icon. Otherwise the text shows: with the second flag set,
	 * it is the account-data message with the icon; without it, the no-further-information message
	 * without the icon.
	 */
	private void updateNoInfoMessage(boolean emptyCdrMessage, boolean includeAccountIncompatibleMessage)
	{
		int stringResId = includeAccountIncompatibleMessage ? R.string.cdr_sorry_your_account_data : R.string.cdr_no_further_information_requred;
		noFurtherInformationText.setText(this.getText(stringResId));
		noFurtherInformationText.setVisibility(emptyCdrMessage ? View.GONE : View.VISIBLE);
		noFurtherInformationIcon.setVisibility(emptyCdrMessage ? View.GONE : (includeAccountIncompatibleMessage ? View.VISIBLE : View.GONE));
	}

	/**
	 * Checks each row with the same view lookup as collectSelectedCdrs and records every failing
	 * row's title with a type name; the boolean result drives the Continue button.
	 */
	private boolean validateAllFields()
	{
		boolean isValid = true;
		int layoutsCount = cdrViewsLayout.getChildCount();
		// Recreated on every run, so onLeave reports only the failures found by the last check.
		invalidFieldTypes = new HashMap();
		String fieldType;
		for (int i = 0; i < layoutsCount; i++)
		{
			fieldType = null;
			View group = cdrViewsLayout.getChildAt(i);
			View dataView = group.findViewById(R.id.cdr_free_text_edit); //freeText
			TextView fieldName = group.findViewById(R.id.cdr_field_title); //title
			if (dataView == null)
			{
				dataView = group.findViewById(R.id.cdr_autocomplete_view); //autoComplete
				if (dataView == null)
				{
					dataView = group.findViewById(R.id.cdr_spinner_view); //list
					if (dataView == null)
					{
						dataView = group.findViewById(R.id.cdr_radiobuttons_view); //radioButtons
						if (dataView == null)
							dataView = group.findViewById(R.id.cdr_text_view);//date
					}
				}
			}
			switch (dataView.getId())
			{
				case R.id.cdr_text_view: //date
					if (StringUtils.isBlank(((EditText) dataView).getText().toString()))
					{
						fieldType = "DATE";
					}
					break;
				case R.id.cdr_free_text_edit:
					String valueToValidate = ((EditText) dataView).getText().toString();
					// getError is non-null after validateText rejected the text, so regex and
					// length failures keep Continue disabled.
					if (StringUtils.isBlank(valueToValidate) || ((EditText) dataView).getError() != null)
					{
						fieldType = "FREETEXT";
					}
					else
					{
						BookingCdr cdr = findCdrById(dataView.getTag());
						// Example: with valueMinLength 4, the text "abc" is recorded as FREETEXT
						// even when no error is showing.
						if (cdr != null && valueToValidate.length() < cdr.valueMinLength)
						{
							fieldType = "FREETEXT";
						}
					}
					break;
				case R.id.cdr_autocomplete_view:
					if (StringUtils.isBlank(((EditText) dataView).getText().toString()))
					{
						fieldType = "AUTOCOMPLETE";
					}
					break;
				case R.id.cdr_spinner_view:
					Spinner spinner = (Spinner) dataView;
					if (!CdrUiUtils.SpinnerFieldFactory.isValidPosition(spinner, spinner.getSelectedItemPosition()))
					{
						fieldType = "LIST";
					}
					break;
				case R.id.cdr_radiobuttons_view:
					RadioGroup group1 = (RadioGroup) dataView;
					int buttonId = group1.getCheckedRadioButtonId();
					// -1 means no button is checked; radio groups are reported under the LIST
					// type.
					if (buttonId == -1)
					{
						fieldType = "LIST";
					}
					break;
				default:
					break;
			}

			if (fieldType != null)
			{
				invalidFieldTypes.put(fieldName.getText().toString(), fieldType);
				isValid = false;
			}
		}
		return isValid;
	}

	private void onDateValueChanged(BookingCdr cdr, String valueFormat)
	{
		cdr.valueFormat = valueFormat;
		updateContinueButton();
	}

	/**
	 * Only marks the field touched; the chosen item is read back from the spinner at submit time.
	 */
	private void onListValueChanged(BookingCdr cdr, String selectedValue)
	{
		fieldTouched.put(cdr.displayName, true);
		updateContinueButton();
	}

	/**
	 * Sends only the account spinner's selection, then enters the loading state with the form
	 * hidden. Within this class, that state ends only through a later setCdrData call.
	 */
	private void notifyAccountSelected()
	{
		FragmentActivity activity = getActivity();
		if (activity instanceof CdrsListener)
		{
			CdrsListener listener = (CdrsListener) activity;
			ArrayList<BookingSelectedCdr> selectedCdr = new ArrayList<>();
			addAccountSelection(selectedCdr);
			listener.onAccountSelected(selectedCdr);
		}
		setLoadingState(true, true);
	}

	/**
	 * Gathers the form rows, appends the account choice and hands them to the host; submitted is
	 * set even when the host is not a listener.
	 */
	private void onContinueClicked()
	{
		FragmentActivity contextActivity = getActivity();
		if (contextActivity != null && contextActivity instanceof CdrsListener)
		{
			CdrsListener listener = (CdrsListener) contextActivity;

			ArrayList<BookingSelectedCdr> cdrsToSubmit = collectSelectedCdrs();
			addAccountSelection(cdrsToSubmit);
			listener.onCdrsSubmitted(cdrsToSubmit);
		}
		submitted = true;
	}

	private void updateContinueButton()
	{
		continueButton.setEnabled(validateAllFields());
	}

	/**
	 * Passes only when the text is non-null, its length lies within the inclusive bounds and, if a
	 * pattern is given, the whole text matches it. Example: min 2, max 5 and pattern [A-Z]+ accept
	 * "AB" but reject "ab" and "ABCDEF". A failure puts an error on the field, which
	 * validateAllFields reads later.
	 */
	private boolean validateText(String text, EditText editText, String regexPattern, int minLength, int maxLength)
	{
		boolean isMatch = (text != null) && (text.length() >= minLength) && (text.length() <= maxLength);

		if (isMatch && regexPattern != null)
		{
			isMatch = Pattern.matches(regexPattern, text);
		}

		if (isMatch)
		{
			editText.setError(null);
		}
		else
		{
			editText.setError(getContext().getString(R.string.flight_cdr_cdr_validation_message));
		}

		return isMatch;
	}

	@Override
	protected boolean usesLayoutListener()
	{
		return true;
	}

	/**
	 * While loading, the messages and form are hidden, the indicator runs and Continue is
	 * disabled. Ending the load fades the indicator out, and the form is revalidated and shown
	 * only once the fade ends. setCdrData passes true as the second flag when rows exist, which
	 * hides the message, and false when there are none, which shows the no-further-information
	 * text.
	 */
	private void setLoadingState(boolean loading, final boolean isNotFirstLoading)
	{
		if (loading)
		{
			updateNoInfoMessage(true, false);
			waitingIndicator.setVisibility(View.VISIBLE);
			waitingIndicator.start();
			cdrViewsLayout.setVisibility(View.GONE);
			continueButton.setEnabled(false);
		}
		else
		{
			waitingIndicator.stop();

			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.disappear);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					waitingIndicator.setVisibility(View.GONE);
					updateContinueButton();
					updateNoInfoMessage(isNotFirstLoading, false);
					cdrViewsLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}
			});

			waitingIndicator.startAnimation(animation);
		}
	}

	@Override
	public boolean shouldTrackOnPause()
	{
		return false;
	}

	@Override
	public String getTrackingScreenName()
	{
		return "Required Information screen displayed";
	}

	@Override
	public String getScreenName()
	{
		return "Required Information screen";
	}

	/**
	 * Validates on focus loss and on every text change; this method takes max before min, while
	 * validateText takes min before max.
	 */
	public void attachTextValidation(EditText editText, final BookingCdr cdr, final String regexPattern, final int maxLength, final int minLength)
	{
		com.appdynamics.eumagent.runtime.c.C(editText, new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				if (!hasFocus && editText.getText() != null)
				{
					validateText(editText.getText().toString(), editText, regexPattern, minLength, maxLength);
				}
			}
		});

		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
				// Validates first so the field's error is current before updateContinueButton
				// reads it.
				validateText(charSequence.toString(), editText, regexPattern, minLength, maxLength);
				updateContinueButton();
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{
				// Runs before any change, including a programmatic setText.
				fieldTouched.put(cdr.displayName, true);
			}

			@Override
			public void afterTextChanged(Editable editable)
			{

			}
		});
	}

	@Override
	protected int getOptionsMenuId()
	{
		return 0;
	}

	@Override
	protected void applyArguments()
	{
		Bundle args = getArguments();
		applyActionBarArguments(args);

	}

	/**
	 * Chooses the view by inputType; an unknown type returns null, which rebuildCdrViews skips.
	 */
	public View createCdrView(BookingCdr cdr)
	{
		View result = null;

		switch (cdr.inputType)
		{
			case "FREETEXT":
				result = createFreeTextView(cdr);
				break;
			case "AUTO_COMPLETE":
				result = createAutocompleteView(cdr);
				break;
			case "LIST":
				result = createListView(cdr);
				break;
			case "DATE":
				result = createDateView(cdr);
				break;
		}
		setAccessibilityLabel(cdr, result);

		return result;
	}


	@Override
	protected int getLayoutId()
	{
		return R.layout.accounts_cdrs_fragment;
	}

	@Override
	protected void initViews(View fragmentView)
	{
		waitingIndicator = fragmentView.findViewById(R.id.waiting_indicator_layout);
		cdrContainer = fragmentView.findViewById(R.id.cdr_container);
		cdrViewsLayout = fragmentView.findViewById(R.id.cdr_views_layout);
		cdrViewsLayout.setVisibility(View.VISIBLE);
		accountLayout = fragmentView.findViewById(R.id.account_layout);
		continueButton = fragmentView.findViewById(R.id.out_in_details_select_btn);
		continueButton.setEnabled(false);
		continueButtonContainer = fragmentView.findViewById(R.id.out_in_details_select_btn_container);
		noFurtherInformationText = fragmentView.findViewById(R.id.no_further_information_text);
		noFurtherInformationIcon = fragmentView.findViewById(R.id.no_further_information_icon);

		// Builds the rows from data already stored by setCdrData, so that call must come first.
		rebuildCdrViews(true);

		com.appdynamics.eumagent.runtime.c.B(continueButton, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onContinueClicked();
			}
		});
	}

	public int getTrackingMode()
	{
		// -1 until data has been set, 1 afterwards.
		return cdrs == null ? -1 : 1;
	}

	@Override
	protected void setupViews()
	{
		continueButton.setText(R.string.flight_booking_continue);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only answers from the autocomplete screen started with request code 124.
		if (requestCode == 124 && data != null)
		{
			String autocompleteValue = data.getStringExtra("CDR_AUTOCOMPLETE_RESULT_VALUE");
			String autocompleteFieldTag = data.getStringExtra("CDR_AUTOCOMPLETE_FRAGMENT_CDRID_KEY");
			//look for the view and update its value
			View autocompleteField = cdrViewsLayout.findViewWithTag(autocompleteFieldTag);
			// The returned tag is the field id that was sent out, so the matching EditText is
			// looked up in the form first and then in the account area.
			if (autocompleteField == null && accountListView != null)
			{
				autocompleteField = accountListView.findViewWithTag(autocompleteFieldTag);
			}

			if (autocompleteField != null && autocompleteField instanceof EditText)
			{
				((EditText) autocompleteField).setText(autocompleteValue);
				updateContinueButton();
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
	}

	@Override
	public void onResume()
	{
		// Cleared on each resume, so returning to the screen counts as cancelled until Continue is
		// pressed again.
		submitted = false;
		super.onResume();
		trackScreen();
	}


	/**
	 * Clears the form and rebuilds it from cdrs, resetting the touched flag of every record,
	 * displayed or not.
	 */
	public void rebuildCdrViews(boolean animate)
	{
		cdrViewsLayout.removeAllViews();

		for (int i = 0; i < cdrs.size(); i++)
		{
			BookingCdr cdr = cdrs.get(i);
			fieldTouched.put(cdr.displayName, false);
			if (cdr.shouldBeDisplayed)
			{
				switch (cdr.cdrType)
				{
					case "CDR":
						View cdrView = createCdrView(cdr);
						if (cdrView != null)
						{
							cdrViewsLayout.addView(cdrView);
						}
						break;
					case "DRIVING_CDR":
					case "ACCOUNT":
						switch (cdr.inputType)
						{
							case "LIST":
								// The account spinner is built only once; whenever an account list
								// record is displayed, the form rows are hidden at this point.
								if (accountListView == null)
								{
									accountListView = createAccountSpinnerView(cdr);
									accountLayout.addView(accountListView);
								}
								cdrViewsLayout.setVisibility(View.GONE);
								break;
						}
				}
			}
		}

		// initViews asks for the animated fade on the first build, while setCdrData rebuilds pass
		// false and the container is simply shown.
		if (animate)
		{
			CdrViewAnimations.fadeIn(cdrContainer).start();
		}
		else
		{
			cdrContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onKeyboardHidden()
	{
		cdrContainer.clearFocus();

		if (continueButtonContainer != null)
		{
			continueButtonContainer.setVisibility(View.VISIBLE);
			// Fades the button back in over 300 ms after onKeyboardShown set it to alpha 0 and hid
			// it.
			continueButtonContainer.animate().setDuration(300).alpha(1);
		}
	}

	/**
	 * The first call only stores the data for initViews to build; later calls rebuild at once and
	 * end the loading state.
	 */
	public void setCdrData(ArrayList<BookingCdr> fields, String bookingId)
	{
		boolean isNotFirstLoading = this.cdrs != null;
		this.bookingId = bookingId;
		this.cdrs = fields;
		if (isNotFirstLoading)
		{
			rebuildCdrViews(false);
			setLoadingState(false, this.cdrViewsLayout.getChildCount() > 0);
		}
	}

	@Override
	protected void onKeyboardShown()
	{
		if (continueButtonContainer != null)
		{
			continueButtonContainer.setAlpha(0);
			continueButtonContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLeave()
	{
		super.onLeave();
		// Copies any counters passed in the fragment arguments into the report.
		BeldeZoCommonReporting commonReporting = BeldeZoCommonReporting.fromBundle(getArguments());
		if (commonReporting != null)
		{
			Map<String, Long> values = commonReporting.copyValues();
			addAllProperties(values);
		}

		if (CollectionUtils.isNotEmptyCollection(cdrs))
		{
			ArrayList<String> cdrLabels = new ArrayList<>();
			for (BookingCdr cdr : cdrs)
			{
				cdrLabels.add(cdr.displayName);
			}
			addProperty("CDR Fields displayed", cdrLabels.toArray());
		}
		addBooleanProperty("Done", submitted);
		addBooleanProperty("Cancel", !submitted);
		// Lists every key, touched or not; the loop below collects only the touched ones.
		addProperty("fields edit", fieldTouched.keySet().toArray());
		//CDR that were not valid types and the types they were
		if (!CollectionUtils.isEmptyMap(invalidFieldTypes))
		{
			addProperty("CDR Types Not Valid", invalidFieldTypes.keySet().toArray());
			addProperty("CDR Fields Not Valid", invalidFieldTypes.values().toArray());
		}
		// fields that were clicked on (information)
		final Set<String> fields = new HashSet<>();
		Set<Map.Entry<String, Boolean>> entrySet = fieldTouched.entrySet();
		for (Map.Entry<String, Boolean> entry : entrySet)
		{
			Boolean value = entry.getValue();
			if (value != null && value)
			{
				fields.add(entry.getKey());
			}
		}
		addProperty("information on fields clicked", fields.toArray());
	}

}
