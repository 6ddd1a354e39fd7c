/*
 * Builds the views and value lists behind a CDR form. Static helpers turn an account array or a
 * possible-value set into display lists, and find an account's index by name or by driving factor
 * value. Each nested factory inflates one field layout and sets its title, optional instructions
 * and tag. The spinner and date factories also hook selection back to the form's value listener.
 * The spinner helpers read and change the error mark kept by a field's CdrSpinnerAdapter.
 */
package beldezo.cdr.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import beldezo.cdr.response.json.Account;
import beldezo.cdr.response.json.PossibleValues;

import com.galletix.cwttogo.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class CdrUiUtils
{

	public static View createSeparatorView(final Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the XML root's layout parameters are dropped and the
		// caller must add the view to a container.
		return inflater.inflate(R.layout.view_cdr_separator, null);
	}

	/**
	 * Null accounts and accounts without a name are skipped, so positions in the returned list
	 * match the array only when nothing was skipped.
	 */
	public static ArrayList getAccountNames(final Account[] accounts)
	{
		ArrayList names = new ArrayList();
		for (int i = 0; i < accounts.length; i++)
		{
			if (accounts[i] != null && accounts[i].getName() != null)
			{
				names.add(accounts[i].getName());
			}
		}
		return names;
	}

	/**
	 * Keeps only accounts whose driving factor and its value are non-null. Unlike getAccountNames,
	 * each array entry must itself be non-null.
	 */
	public static ArrayList getDrivingFactorValues(final Account[] accounts)
	{
		ArrayList values = new ArrayList();
		for (int i = 0; i < accounts.length; i++)
		{
			if (accounts[i].getDrivingFactor() != null && accounts[i].getDrivingFactor().getValue() != null)
			{
				values.add(accounts[i].getDrivingFactor().getValue());
			}
		}
		return values;
	}

	/**
	 * Collects the non-null labels in array order. possibleValues and its value array must be
	 * non-null.
	 */
	public static ArrayList getPossibleValueLabels(final PossibleValues possibleValues)
	{
		ArrayList labels = new ArrayList();
		for (int i = 0; i < possibleValues.getValues().length; i++)
		{
			if (possibleValues.getValues()[i] != null && possibleValues.getValues()[i].getLabel() != null)
			{
				labels.add(possibleValues.getValues()[i].getLabel());
			}
		}
		return labels;
	}

	// index of the account with the same name, or -1
	public static int getAccountNameIndex(final Account[] accounts, final Account account)
	{
		String name;
		if (account != null && account.getName() != null)
		{
			name = account.getName();
		}
		else
		{
			name = null;
		}
		// First match wins: for names [A, B, A] and an account named A, the result is 0. A null
		// account or name gives -1 without scanning. Array entries must be non-null.
		if (name != null)
		{
			for (int i = 0; i < accounts.length; i++)
			{
				if (name.equals(accounts[i].getName()))
				{
					return i;
				}
			}
		}
		return -1;
	}

	// index of the account with the same driving factor value, or -1
	public static int getDrivingFactorIndex(final Account[] accounts, final Account account)
	{
		String value;
		if (account != null && account.getDrivingFactor() != null && account.getDrivingFactor().getValue() != null)
		{
			value = account.getDrivingFactor().getValue();
		}
		else
		{
			value = null;
		}
		// Same first-match search, keyed on the driving factor value. Entries with no driving
		// factor are passed over instead of failing.
		if (value != null)
		{
			for (int i = 0; i < accounts.length; i++)
			{
				if (accounts[i].getDrivingFactor() != null && accounts[i].getDrivingFactor().getValue() != null
						&& value.equals(accounts[i].getDrivingFactor().getValue()))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Common signature for field builders. Each gets the display items, the title text,
	 * instructions, a tag to put on the input view and a listener for value changes.
	 */
	interface FieldViewFactory
	{
		View createView(Context context,
				List items,
				String name,
				String instructions,
				String tag,
				CdrFormController.ValueListener valueListener);
	}

	public static class FreeTextFieldFactory implements FieldViewFactory
	{

		@Override
		public View createView(Context context, List items, String name, String instructions,
				String tag,
				final CdrFormController.ValueListener valueListener)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout relativeLayout = (LinearLayout) inflater.inflate(R.layout.view_cdr_freetext, null);
			EditText autoCompleteTextView = (EditText) relativeLayout
					.findViewById(R.id.cdr_free_text_edit);
			TextView title = (TextView) relativeLayout.findViewById(R.id.cdr_field_title);
			title.setText(name);
			autoCompleteTextView.setTag(tag);
			// The instructions view is shown only for non-empty text; otherwise it keeps the
			// visibility set in its layout.
			if (instructions != null && !instructions.isEmpty())
			{
				TextView instrView = (TextView) relativeLayout.findViewById(R.id.instructions);
				instrView.setVisibility(View.VISIBLE);
				instrView.setText(instructions);
			}
			return relativeLayout;
		}
	}

	public static class SpinnerFieldFactory implements FieldViewFactory
	{

		/**
		 * Clears the adapter's error position and redraws. It does nothing when the spinner is
		 * null or its adapter is not a CdrSpinnerAdapter.
		 */
		public static void resetSpinner(Spinner spinner)
		{
			CdrSpinnerAdapter fieldAdapter = getFieldAdapter(spinner);
			if (spinner != null && fieldAdapter != null)
			{
				fieldAdapter.clearErrorPosition();
				spinner.invalidate();
			}
		}

		public static CdrSpinnerAdapter getFieldAdapter(final Spinner spinner)
		{
			SpinnerAdapter adapter = spinner == null ? null : spinner.getAdapter();
			return adapter instanceof CdrSpinnerAdapter ?
					(CdrSpinnerAdapter)adapter : null;
		}

		/**
		 * Position 0 is the "required" placeholder added in createView, so only 1 to count-1 count
		 * as a real choice. With two items the count is 3, and the valid positions are 1 and 2.
		 */
		public static boolean isValidPosition(final Spinner spinner, int position) {
			return position > 0 && spinner != null && position < spinner.getCount();
		}

		/**
		 * Marks the given position as the adapter's error position and redraws the spinner, under
		 * the same null and adapter checks as resetSpinner.
		 */
		public static void selectPosition(Spinner spinner, int position)
		{
			CdrSpinnerAdapter fieldAdapter = getFieldAdapter(spinner);
			if (spinner != null && fieldAdapter != null)
			{
				fieldAdapter.setErrorPosition(position);
				spinner.invalidate();
			}
		}

		@Override
		public View createView(Context context, List items, String name, String instructions,
				String tag,
				final CdrFormController.ValueListener valueListener)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.view_cdr_spinner, null);
			TextView title = (TextView) relativeLayout.findViewById(R.id.cdr_field_title);
			TextView instrView = (TextView) relativeLayout.findViewById(R.id.instructions);
			if (instructions != null && !instructions.isEmpty())
			{
				instrView.setVisibility(View.VISIBLE);
				instrView.setText(instructions);
			}

			title.setText(name);
			final Spinner spinner = (Spinner) relativeLayout.findViewById(R.id.cdr_spinner_view);
			spinner.setTag(tag);
			// The placeholder string goes first, shifting every item up by one: item k of items
			// sits at spinner position k + 1.
			ArrayList spinnerItems = new ArrayList(items.size() + 1);
			spinnerItems.add(context.getString(R.string.required));
			spinnerItems.addAll(items);

			final ArrayAdapter adapter = new CdrSpinnerAdapter(context, spinnerItems);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(0);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id)
				{
					// Any new selection clears an earlier error mark, then tells the listener with
					// a null value rather than the chosen item.
					resetSpinner(spinner);
					if (valueListener != null)
					{
						valueListener.onValueChanged(null);
					}
				}

				@Override
				public void onNothingSelected(final AdapterView adapterView)
				{

				}
			});
			return relativeLayout;
		}
	}

	public static class AutocompleteFieldFactory implements FieldViewFactory
	{
		@Override
		public View createView(Context context, List items, String name, String instructions,
				String tag,
				CdrFormController.ValueListener valueListener)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.view_cdr_autocompletetext, null);
			EditText autoCompleteTextView = (EditText) relativeLayout
					.findViewById(R.id.cdr_autocomplete_view);
			TextView title = (TextView) relativeLayout.findViewById(R.id.cdr_field_title);
			TextView instrView = (TextView) relativeLayout.findViewById(R.id.instructions);
			if (instructions != null && !instructions.isEmpty())
			{
				instrView.setVisibility(View.VISIBLE);
				instrView.setText(instructions);
			}

			title.setText(name);
			autoCompleteTextView.setTag(tag);
			return relativeLayout;
		}
	}

	public static class DateFieldFactory implements FieldViewFactory
	{
		private void setDateText(Calendar calendar, TextView dateText)
		{
			// Medium-length date in the device's default locale.
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
			String formattedDate = dateFormat.format(calendar.getTime());

			dateText.setText(formattedDate);
		}

		@Override
		public View createView(Context context, List items, String name, String instructions,
				String tag,
				final CdrFormController.ValueListener valueListener)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout relativeLayout = (LinearLayout) inflater.inflate(R.layout.view_cdr_date, null);
			final EditText dateText = (EditText) relativeLayout.findViewById(R.id.cdr_text_view);
			TextView title = (TextView) relativeLayout.findViewById(R.id.cdr_field_title);
			// Captures the current time. It becomes the picker's upper limit and is later
			// overwritten with the picked date, keeping the original time of day.
			final Calendar maxDate = Calendar.getInstance();
			DatePickerDialog.OnDateSetListener listener = (view, y, m, d) ->
					DateFieldFactory.this.updateDate(maxDate, dateText, valueListener, view, y, m, d);
			title.setText(name);
			dateText.setTag(tag);
			DatePickerDialog picker = new DatePickerDialog(context, R.style.DialogThemeHoloLight, listener,
					Calendar.getInstance().get(Calendar.YEAR),
					Calendar.getInstance().get(Calendar.MONTH),
					Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			// The limit is read here, before any pick changes maxDate, so later dates stay blocked
			// at the creation time.
			picker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
			com.appdynamics.eumagent.runtime.c.B(dateText, v -> showDialog(picker, v));
			if (instructions != null && !instructions.isEmpty())
			{
				TextView instrView = (TextView) relativeLayout.findViewById(R.id.instructions);
				instrView.setVisibility(View.VISIBLE);
				instrView.setText(instructions);
			}
			return relativeLayout;
		}

		private static void showDialog(final DatePickerDialog picker, final View v)
		{
			picker.show();
		}

		private void updateDate(final Calendar maxDate, final EditText dateText,
								final CdrFormController.ValueListener valueListener, final DatePicker datePicker,
								final int y, final int m, final int d)
		{
			maxDate.set(Calendar.YEAR, y);
			maxDate.set(Calendar.MONTH, m);
			maxDate.set(Calendar.DAY_OF_MONTH, d);
			setDateText(maxDate, dateText);
			// Reports whole seconds since the epoch: 86,400,500 ms becomes "86400". valueListener
			// must be non-null here, unlike in the spinner factory.
			valueListener.onValueChanged(String.valueOf(maxDate.getTimeInMillis() / 1000));
		}
	}
}
