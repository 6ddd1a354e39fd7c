/*
 * Empty-state card shown when no trips are upcoming, with a titled image and two actions. The
 * add-to-contacts button opens a non-cancelable dialog whose message includes the forwarding email
 * address. OK there starts the system insert-contact screen prefilled with the app name and that
 * address; Cancel closes the dialog, and both choices are logged. Tapping the email text copies it
 * to the clipboard and shows a confirmation snackbar. The card has no data to bind or refresh.
 */
package com.welderel.ui.cards.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.cards.CardViewHelper;

public class NoUpcomingTripsCard extends Card
{
	public NoUpcomingTripsCard(CardSpec data)
	{
		super(data);
	}

	@Override
	protected String getCardType()
	{
		return "NoUpcomingTripsCard";
	}

	@Override protected View createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View container = inflater.inflate(R.layout.no_upcoming_trips_card, null);
		bindEmptyState(container);
		return container;
	}

	@Override
	protected void refresh()
	{
	}

	@Override
	protected void bindData(CardSpec data)
	{

	}

	@Override
	protected long getRefreshDelay()
	{
		return 0;
	}

	private void showContactDialog()
	{
		// Fills the format string's placeholder with the forwarding address text.
		String emailMessage = String.format(((RootActivity)activityRef.get()).getString(R.string.no_upcoming_trips_card_approval_dialog),
			((RootActivity)activityRef.get()).getString(R.string.forward_email_address));
		// The dialog is built from the activity obtained through activityRef, which must still be
		// available when the button is tapped.
		AlertDialog builder = createContactDialog((Context)activityRef.get(), emailMessage);
		builder.show();

	}

	private void bindEmailActions(View container)
	{
		com.appdynamics.eumagent.runtime.c.B(container.findViewById(R.id.no_upcoming_trip_btn_add_to_contacts), new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showContactDialog();
			}
		});

		com.appdynamics.eumagent.runtime.c.B(container.findViewById(R.id.no_upcoming_trips_email), new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				HomeActivity homeActivity = (HomeActivity)activityRef.get();
				// The snackbar is shown first, then the tapped text is copied.
				homeActivity.makeSnackbar(homeActivity.getString(R.string.copied_to_clipboard_snackbar_text), R.id.coordinatorLayout, -1).show();
				ClipboardManager clipboard = (ClipboardManager)((RootActivity)activityRef.get()).getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the tapped view's visible text, so this listener relies on that view
				// being a TextView.
				ClipData clip = ClipData.newPlainText("Copied Text", ((TextView)view).getText());
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	private void bindEmptyState(View container)
	{
		CardViewHelper.setTitleWithImage(((RootActivity)activityRef.get()).getString(R.string.no_upcoming_trips), R.drawable.no_upcoming_trips_dark_icon, container);
		bindEmailActions(container);
	}

	public static class NoUpcomingTripsData extends CardSpec
	{
		@Override
		protected Card createCard()
		{
			return new NoUpcomingTripsCard(this);
		}

		@Override
		protected String getKey()
		{
			return "";
		}
	}

	private AlertDialog createContactDialog(final Context context, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder((Context)activityRef.get());
		// setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
		// the user must pick a button.
		return builder.setMessage(message).setCancelable(false).setPositiveButton(context.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				// An insert intent with the contacts content type opens the new-contact editor
				// prefilled with name and email.
				Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
				contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);

				// Both extras are read from activityRef at tap time. The context must be an
				// Activity for startActivityForResult, and the result returns under request code
				// 11000.
				contactIntent
					.putExtra(ContactsContract.Intents.Insert.NAME, ((RootActivity)activityRef.get()).getString(R.string.app_name))
					.putExtra(ContactsContract.Intents.Insert.EMAIL, ((RootActivity)activityRef.get()).getString(R.string.forward_email_address));

				((Activity)context).startActivityForResult(contactIntent, 11000);
				onCardInflated(getClass().getSimpleName() + "- CLICK WELDEREL TO CONTACT DIALOG - CONFIRM");
			}
		}).setNegativeButton(context.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				onCardInflated(getClass().getSimpleName() + "- CLICK WELDEREL TO CONTACT DIALOG - CANCEL");

				// Dismisses the dialog after the cancel choice has been logged.
				dialogInterface.cancel();
			}
		}).create();
	}
}
