/*
 * A dialog fragment that shares a whole trip or one itinerary item by email, with other people or
 * with the signed-in user. onViewReady reads the fragment arguments and loads an itinerary or
 * item, looking in ItineraryStore first and then in PastTripsManager, and writes a
 * sender/destination summary. Both the share menu action and the send-to-yourself view lead to
 * sendShareRequest. It turns the typed addresses into recipients, picks a share mode, builds the
 * request and runs it on a pool with a ShareTripCallback. The callback reads shareMode and
 * selfShare, clears pendingRequest and posts its results through the fragment's handler.
 */
package com.welderel.ui.fragments.sharetrip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Rfc822Tokenizer;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.a;
import com.galletix.cwttogo.R;
import com.galletix.request.Item;
import com.galletix.request.NamedRecipient;
import com.galletix.request.Recipient;
import com.galletix.request.ShareTripRequestBuilder;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.ShareTripResponse;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryCityUtils;
import com.welderel.ItineraryStore;
import com.welderel.PastTripsManager;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.fragments.RootDialogFragment;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class ShareTripFragment extends RootDialogFragment {

	/**
	 * Guards against sending twice: it is set just before the task runs and cleared in onStart or
	 * when starting the task throws.
	 */
	private ShareTripCallback pendingRequest = null;

	/**
	 * Recipients of the latest send attempt, kept in entry order; it is cleared at the start of
	 * each attempt, so onLeave reports only the last attempt's count.
	 */
	private final LinkedHashSet recipients = new LinkedHashSet();

	protected Itinerary itinerary;
	protected ItineraryItemBase itineraryItem;
	protected Item item;
	protected boolean selfShare = false;
	/**
	 * Read from the "KEY_IS_TRAVEL_ARRANGER" argument; it selects the arranger strings, the sender
	 * name fields and the account/trip-id branch of the request.
	 */
	private boolean telneTia = false;
	/**
	 * No method in this class assigns tripId, arrangerId, item, firstName or lastName, so they
	 * stay null unless something outside these methods sets them.
	 */
	protected String tripId = null;
	protected String arrangerId = null;
	/**
	 * Set only when an item loads and the "IS_FLIGHT_ALERT_KEY" argument is true; it picks
	 * FLIGHT_ALERT mode over ITEM.
	 */
	private boolean flightAlert = false;

	protected String firstName = null;
	protected String lastName = null;

	private TextView commentView;
	private RecipientEditTextView recipientView;
	private TextView sendToSelfView;
	/**
	 * Chosen on each send and read later by handleResponse to pick the success message.
	 */
	private ShareTripRequestBuilder.ShareMode shareMode;


	@Override
	public String getScreenName() {
		return "Share Trip Screen Displayed";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_share_trip;
	}

	@Override
	protected int getOptionsMenuId() {
		return R.menu.menu_share_trip;
	}

	@Override
	protected void initViews(View parent) {
		commentView = (TextView) parent.findViewById(R.id.edittxt_comment);

		recipientView = (RecipientEditTextView) parent.findViewById(R.id.retv_contact);
		sendToSelfView = (TextView) parent.findViewById(R.id.txt_send_yourself);

	}


	@Override
	protected void onViewReady(View parent) {
		// telneTia must be read before loadFromArguments, because showSummary uses it to choose
		// which sender name to show.
		telneTia = getArguments().getBoolean("KEY_IS_TRAVEL_ARRANGER", false);
		onBeforeSetup();
		loadFromArguments(parent);

		// Rfc822Tokenizer separates entries with commas, which is the same separator
		// sendShareRequest splits on.
		recipientView.setTokenizer(new Rfc822Tokenizer());
		recipientView.setAdapter(new a(getActivity()) {});
		// The string holds markup, which Html.fromHtml renders, and the arranger variant is used
		// when telneTia is set.
		sendToSelfView.setText(Html.fromHtml(getString(telneTia ? R.string.share_trip_send_yourself_email_travel_arranger : R.string.share_trip_send_yourself_email)));
		updateDropDownHeight();
	}

	@Override
	protected void onAfterViewSetup() {
		recipientView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		com.appdynamics.eumagent.runtime.c.B(sendToSelfView, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
					String e = AppContext.getContext().getString(R.string.error_no_network);
					Toast.makeText(AppContext.getContext(), e, Toast.LENGTH_SHORT).show();
				} else {
					// Without a loaded trip or item there is nothing to share, so the tap does
					// nothing unless the fragment is in arranger mode.
					if (itinerary == null && itineraryItem == null && !telneTia) {
						return;
					}

					// selfShare must be set before sendShareRequest, which reads it to use the
					// user's own address instead of the typed list.
					selfShare = true;
					addProperty("Self Share Button Clicked", Boolean.TRUE);
					sendShareRequest();
				}
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Resets the suggestion drop-down to WRAP_CONTENT after a rotation or other configuration
		// change.
		updateDropDownHeight();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
			case R.id.action_share:
				if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
					String e = AppContext.getContext().getString(R.string.error_no_network);
					Toast.makeText(AppContext.getContext(), e, Toast.LENGTH_SHORT).show();
				} else {
					addProperty("Share Trip Button Clicked", Boolean.TRUE);

					// Both branches do the same thing: a send happens only when some share target
					// (item, tripId, itinerary or itineraryItem) is set, and otherwise the tap is
					// ignored.
					if (this.item != null || tripId != null) {
						selfShare = false;
						sendShareRequest();
					} else if (itinerary != null || itineraryItem != null) {
						selfShare = false;
						sendShareRequest();
					}
				}
				break;
			default:
				break;
		}

		// Every menu id, including the handled ones, is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void sendShareRequest() {
		// A tap while the previous request has not yet reached onStart is dropped.
		if (pendingRequest != null) {
			return;
		}

		AppLog.debug(getLogTag(), recipientView.getText().toString());

		String invalidEmail = "";
		recipients.clear();

		boolean checkError = false;
		if (!selfShare) {
			StringTokenizer st = new StringTokenizer(recipientView.getText().toString(), ",");
			while (st.hasMoreTokens()) {
				String nameAndEmail = st.nextToken();
				if (!com.welderel.common.utils.StringUtils.isBlank(nameAndEmail)) {
					// one part: email only; two parts: first name and email; three parts: first name, last name and email
					StringTokenizer st2 = new StringTokenizer(nameAndEmail, "<>");
					String email = st2.nextToken();
					String firstName = "";
					String lastName = "";
					if (st2.hasMoreTokens()) {
						firstName = email;
						String second = st2.nextToken();
						if (st2.hasMoreTokens()) {
							lastName = second;
							email = st2.nextToken();
						} else {
							email = second;
						}
					}

					// The entries are typed as "a, b": the parts are sent without the spaces around them.
					email = email.trim();
					// The first invalid address stops the loop, so the toast names only that one,
					// and any valid recipients already gathered are not sent.
					if (StringUtils.isValidEmail(email)) {
						Recipient recipient = new NamedRecipient(firstName.trim(), lastName.trim(), email);
						recipients.add(recipient);
						AppLog.debug(getLogTag(), "email = " + email);
						AppLog.debug(getLogTag(), "firstName = " + firstName);
						AppLog.debug(getLogTag(), "lastName = " + lastName);
						AppLog.debug(getLogTag(), "nameAndEmail = " + nameAndEmail);
					} else {
						invalidEmail = email;
						AppLog.debug(getLogTag(), "invalid email = " + email);
						AppLog.debug(getLogTag(), "invalid email = " + email);
						checkError = true;
						break;
					}
				}
			}
		} else {
			// A self share sends to the name and primary email held in SettingsManager; an invalid
			// stored email gives the same could-not-send toast.
			SettingsManager sm = SettingsManager.getInstance(getActivity());
			Recipient recipient = new NamedRecipient(sm.getFirstName(), sm.getLastName(), sm.getPrimaryEmail());

			if (!StringUtils.isValidEmail(recipient.getEmail())) {
				checkError = true;
				invalidEmail = recipient.getEmail();
			} else {
				recipients.add(recipient);
			}
		}

		if (checkError) {
			showToast(AppContext.getContext(), getString(R.string.share_trip_could_not_send, invalidEmail), true);
			return;
		}

		// Nothing is sent with an empty list; a format hint appears only if the field held text,
		// e.g. ", ," splits into blank entries only and gives the hint, while an empty field gives
		// no message.
		if (!hasRecipients()) {
			String recpListText = recipientView.getText().toString();
			if (!com.welderel.common.utils.StringUtils.isBlank(recpListText)) {
				showToast(AppContext.getContext(), getString(R.string.share_trip_email_format_message), false);
			}
			return;
		}

        String title = getString(R.string.activity_shareTrip_progressTitle);
        String message = getString(R.string.activity_shareTrip_progressMessage);
        // Any earlier progress dialog is closed before a new one is shown.
        dismissProgressDialog();
        final ShareTripCallback callback = new ShareTripCallback();
		// Cancelling the progress dialog cancels the running task through the callback that owns
		// it.
		showProgress(title, message, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				ShareTripCallback currpr = callback;
				if (currpr != null)	{
					currpr.cancel();
				}
			}
		}, true, Boolean.FALSE);
		// A loaded itinerary, or an arranger trip id that has no item, selects trip mode, as the
		// summary words it; the flight-alert flag only matters for a single itinerary item.
		if (itinerary != null || (tripId != null && item == null)) {
			shareMode = ShareTripRequestBuilder.ShareMode.TRIP;
		} else if (flightAlert) {
			shareMode = ShareTripRequestBuilder.ShareMode.FLIGHT_ALERT;
		} else {
			shareMode = ShareTripRequestBuilder.ShareMode.ITEM;
		}
		ShareTripRequestBuilder shareTripRequestBuilder = new ShareTripRequestBuilder(AppContext.getContext(), true, shareMode, telneTia);

		// In arranger mode the request uses arrangerId and the given tripId/item; otherwise it
		// uses the ids from the loaded itinerary or item, so TRIP needs itinerary and
		// ITEM/FLIGHT_ALERT need itineraryItem.
		if (telneTia) {
			shareTripRequestBuilder.setAccountId(arrangerId);
			switch (shareMode) {
	        	case TRIP:
					shareTripRequestBuilder.setTripId(tripId);
					break;
				case ITEM:
				case FLIGHT_ALERT:
					shareTripRequestBuilder.setTripId(tripId);
					shareTripRequestBuilder.setItem(item);
					break;
				default:
					break;
			}
		} else {
			switch (shareMode) {
	        	case TRIP:
					shareTripRequestBuilder.setTripId(itinerary.getId());
					break;
				case ITEM:
				case FLIGHT_ALERT:
					// An item is identified by its itinerary id, item id and type id.
					shareTripRequestBuilder.setItemKey(new ItineraryItemKey(itineraryItem.getItineraryId(), itineraryItem.getId(), itineraryItem.getTypeId()));
					shareTripRequestBuilder.setTripId(itineraryItem.getItineraryId());
					break;
				default:
					break;
			}
		}

		shareTripRequestBuilder.setRecipients(recipients);
		CharSequence comment = commentView.getText();
		if (comment != null) {
			String commentStr = comment.toString();
			// A blank comment is left out of the request instead of being sent empty.
			if (!ItineraryCityUtils.isBlank(commentStr)) {
				shareTripRequestBuilder.setComment(commentStr);
			}
		}
        RequestConfig requestConfig = shareTripRequestBuilder.createRequest();
        final RequestDownload.RequestTask task = new RequestDownload.RequestTask(requestConfig, callback);
        // The callback keeps the task so that its cancel() can stop it. pendingRequest is set
        // before execution so that repeat taps return at the top.
        callback.setRequest(task);
        pendingRequest = callback;
        try {
			task.executeOnPool();
        } catch (Exception ex) {
			// If the task cannot be started, the guard and the dialog are cleared so the user can
			// try again.
			pendingRequest = null;
			dismissProgressDialog();
            showToast(AppContext.getContext(), getString(R.string.share_trip_could_not_share), true);
        }
	}


	/**
	 * Centred toast; longDuration picks LENGTH_LONG, used for errors, over LENGTH_SHORT.
	 */
	private static void showToast(Context context, String text, boolean longDuration)
	{
		Toast toast = null;
		if (longDuration)
		{
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else
		{
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Runs the action through the fragment's handler, so callback results reach the dialog and
	 * views on that handler's thread.
	 */
	private void postToUi(Runnable action) {
		getHandler().post(action);
	}

	private boolean hasRecipients() {
		Set<?> mails = recipients;
		return !mails.isEmpty();
	}

	/**
	 * Receives the outcome of one share request and turns it into a toast, a saved flag and a
	 * screen change.
	 */
	private class ShareTripCallback implements RequestListener {

		private RequestDownload.RequestTask request;

        public ShareTripCallback() {
        }

        @Override
        public void onSuccess(DownloadFuture future, Object result) {
            handleResponse(future, (ShareTripResponse) result);
        }

        @Override
        public void onError(DownloadFuture future, Throwable ex, int responseCode, DownloadCallbackErrors.DownloadError downloadError) {
            // Any transport error gives the generic could-not-share toast; the response code and
            // error kind are not used.
            final String errorMessage = getString(R.string.share_trip_could_not_share);
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(AppContext.getContext(), errorMessage, true);
                }
            });
        }

        /**
         * cancel(true) passes true to the task's cancel and does nothing before setRequest has
         * been called.
         */
        public void cancel() {
            if (request != null) {
                request.cancel(true);
            }
        }

        @Override
        public void onStart(DownloadFuture future) {
            // Clearing here means the send guard only blocks repeat taps until the task starts;
            // after that, cancelling the progress dialog still reaches the task through its own
            // callback.
            pendingRequest = null;
        }

        @Override
        public void onFinish(DownloadFuture future) {

        }

        public void handleResponse(DownloadFuture future, ShareTripResponse result) {
            // A null result or a missing error code counts as success; otherwise the code must
            // parse to zero, e.g. "0" or "00" succeed, while "12" or "abc" fail.
            String error = result == null ? null : result.getErrorCode();
            boolean success = true;
            if (error != null) {
                try {
                    success = Integer.parseInt(error) == 0;
                } catch (NumberFormatException e) {
                    success = false;
                }
            }

            String msg;
            if (success) {
                switch (shareMode) {
                    case TRIP:
                        msg = AppContext.getString(R.string.share_trip_shared_trip_success);
                        break;
                    case ITEM:
                    case FLIGHT_ALERT:
                        msg = AppContext.getString(R.string.share_trip_shared_item_success);
                        break;
                    default:
                        msg = "";
                        break;
                }
            } else if (error != null && error.equals("73878")) {
                msg = AppContext.getString(R.string.share_trip_could_not_share);
                AppLog.debug(getLogTag(), "Error sharing trip: error - " + error);
            } else {
                msg = AppContext.getString(R.string.share_trip_could_not_send_all_recipients);
                AppLog.debug(getLogTag(), "Error sharing trip: error - " + "result is null");
            }

            final String finalMsg = msg;
            // Failures show a long toast and successes a short one.
            final boolean isError = !success;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(AppContext.getContext(), finalMsg, isError);
                }
            });

            if (success) {
                if (!selfShare) {
                    // Records that the user has shared with others at least once; commit writes
                    // synchronously on this thread.
                    Context appContext = AppContext.getContext();
                    SharedPreferences prefs = appContext.getSharedPreferences(appContext.getString(R.string.metadata_sharetrip_file), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(appContext.getString(R.string.metadata_sharetrip_shared_trip_before_key), true);
                    editor.commit();
                }

                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached by the time the runnable runs, in
                        // which case nothing is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        if (recipientView != null) {
                            hideKeyboard();
                        }
                        if (selfShare) {
                            com.appdynamics.eumagent.runtime.c.B(sendToSelfView, null);
                            // After a self share the user stays on the screen and the
                            // send-to-yourself text is dimmed to alpha 127 of 255, about half.
                            sendToSelfView.setTextColor(sendToSelfView.getTextColors().withAlpha(127));
                        } else {
                            // A share with others closes the screen by acting as Back.
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
        }

        public void setRequest(RequestDownload.RequestTask requestTask) {
            request = requestTask;
        }
    }

	private void updateDropDownHeight() {
		recipientView.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * An arranger's summary shows the fragment's firstName/lastName fields; everyone else's shows
	 * the names from settings.
	 */
	private String getSenderFirstName(SettingsManager sm) {
		if (telneTia) {
			return firstName;
		} else {
			return sm.getFirstName();
		}
	}

	private String getSenderLastName(SettingsManager sm) {
		if (telneTia) {
			return lastName;
		} else {
			return sm.getLastName();
		}
	}

    private void loadFromArguments(View parent) {
        if (getArguments() != null) {
			// An itinerary id takes priority, and the item key argument is read only when no
			// itinerary id was given.
			String id = getArguments().getString("ITINERARY_ID_KEY");
			if (id != null) {
				Itinerary it = ItineraryStore.ItineraryQueries.findItineraryById(id);
				if (it == null) { // not in store, retrieve from PastTripsManager
					it = PastTripsManager.getInstanceWithContext(getActivity()).getItinerary(id, 1);
				}
				// The onInitViews hook runs only on the itinerary branch, and before the summary
				// is written.
				onInitViews(parent);
				if (it != null) {
					itinerary = it;
					// A specific location, when present, supplies the destination; otherwise the
					// itinerary info's city, state code and country are used.
					Location specificLocation = itinerary.getInfo().getSpecificLocation(false);
					if (specificLocation != null) {
						showLocationSummary(parent, specificLocation);
					} else {
						ItineraryInfo info = itinerary.getInfo();
						showSummary(parent, info.getCity(), info.getStateCode(), info.getCountryName());
					}
				}
			} else {
				ItineraryItemKey key = (ItineraryItemKey) ExtrasHelper.getObject(getArguments(), "ITEMBASE_ID_KEY", ItineraryItemKey.class);
				if (key != null) {
					ItineraryItemBase i = ItineraryStore.FlightQueries.findItemByKey(key);
					if (i == null) { // not in store, retrieve from PastTripsManager
						// The fallback lookup uses the key's itinerary id, item id and sequence.
						i = PastTripsManager.getInstanceWithContext(getActivity()).findItemInItinerary(key.getItineraryId(), key.getItemId(), key.getSequence(), 1);
					}

					if (i != null) {
						itineraryItem = i;
						flightAlert = getArguments().getBoolean("IS_FLIGHT_ALERT_KEY", false);
						Location li = i.getSpecificLocation(false);
						// A null location hides the summary block through showLocationSummary.
						showLocationSummary(parent, li);
					}
				}
            }
        }
    }

	/**
	 * An empty hook, called after telneTia is read and before the arguments are loaded.
	 */
	protected void onBeforeSetup() {
	}

	protected void onInitViews(View parent) {
	}

	private void showLocationSummary(View parent, Location li) {
		if (li != null) {
	        showSummary(parent, li.getCity(), li.getStateOrProvince(), li.getCountryName());
		} else {
			View v = parent.findViewById(R.id.layout_summary);
			v.setVisibility(View.GONE);
		}
	}

	protected void showSummary(View parent, String city, String state, String country) {
		SettingsManager sm = SettingsManager.getInstance(getActivity());
		// If joinNames returns null there is no sender to name, and the whole summary block is
		// hidden.
		String senderName = ItemListBuilder.joinNames(getSenderFirstName(sm), getSenderLastName(sm));

		if (senderName != null) {
			TextView txtview = (TextView) parent.findViewById(R.id.txt_summary);
			// Destination parts are joined, skipping empty ones, and the result may still be
			// blank.
			String destination = StringUtils.joinNonEmpty(city, state, country);

			// Uses the same test that sendShareRequest uses to choose TRIP mode, so the summary
			// matches what is sent.
			if (itinerary != null || (tripId != null && item == null)) {
				if (ItineraryCityUtils.notBlank(destination)) {
					txtview.setText(getString(R.string.share_trip_summary_to_trip, senderName, destination));
				} else {
					txtview.setText(getString(R.string.share_trip_summary_to_trip_no_destination, senderName));
				}
			} else if (itineraryItem != null){
				int res = 0;
				// item type ids
				switch (itineraryItem.getTypeId()) {
					case 2:
						res = R.string.share_trip_summary_to_flight;
						break;
					case 3:
						res = R.string.share_trip_summary_to_hotel;
						break;
					case 1:
						res = R.string.share_trip_summary_to_car_rental;
						break;
					case 6:
						res = R.string.share_trip_summary_to_train;
						break;
					case 5:
						res = R.string.share_trip_summary_to_meeting;
						break;
					case 10:
						res = R.string.share_trip_summary_to_booking;
						break;
					default:
						// A type id outside this list returns early, leaving the summary text as
						// the layout defines it.
						return; // not one of our shared items
				}
				txtview.setText(getString(res, senderName, destination));
			} else if (item != null){
				int res = 0;
				String type = item.type;
				// item.type is switched on as a String, so a null type would throw here.
				switch (type) {
					case "FLIGHT":
						res = R.string.share_trip_summary_to_flight;
						break;
					case "HOTEL":
						res = R.string.share_trip_summary_to_hotel;
						break;
					case "CAR_RENTAL":
						res = R.string.share_trip_summary_to_car_rental;
						break;
					case "GROUND_TRANSPORTATION":
						res = R.string.share_trip_summary_to_train;
						break;
					default:
						return; // not one of our shared items
				}
				txtview.setText(getString(res, senderName, destination));
            }
        } else {
			View v = parent.findViewById(R.id.layout_summary);
			v.setVisibility(View.GONE);
        }
    }

	@Override
	public void onLeave() {
		super.onLeave();
		// Counts the recipients of the last send attempt; the comment flag is true only for
		// non-blank text.
		addProperty("Number of recipients", recipients.size());
		addProperty("Text added", commentView != null && commentView.getText() != null && ItineraryCityUtils.notBlank(commentView.getText().toString()));
	}

	@Override
	protected void onResumed() {
		super.onResumed();
		// Trip properties, and the item type nested inside them, are recorded only when an
		// itinerary with info was loaded.
		if (itinerary != null && itinerary.getInfo() != null) {
			ItineraryInfo info = itinerary.getInfo();
			addProperty("Trip Name", info.getName());
			addProperty("Trip Start Date", itinerary.getOwnStartDate());
			addProperty("Trip End Date", itinerary.getOwnEndDate());
			addProperty("Trip Destination City", info.getCity());
			addProperty("Trip Destination State", info.getStateCode());
			addProperty("Trip Destination Country", info.getCountryName());
			addProperty("Trip Length In Nights", itinerary.getNumberOfNights());
			addProperty("Trip Type", info.getType());
			if (itineraryItem != null) {
				addProperty("Trip Item Type", itineraryItem.getInternalDisplayName());
			} else if (item != null) {
				addProperty("Trip Item Type", item.type);
			}

		}
	}
}
