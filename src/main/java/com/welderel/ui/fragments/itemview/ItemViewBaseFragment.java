/*
 * Base for fragments that show one itinerary item of type T. A subclass factory stores the item
 * through setItem, which also fills an ItineraryItemKey. getLayoutId returns the subclass layout,
 * and initViews casts the item to T and passes it to bindItem. When the server environment flag is
 * set, initViews also binds a section that lets the user switch the item between a business and a
 * leisure value. Applying a choice posts a JSON request behind a progress dialog; the downloader's
 * result and error callbacks hide the dialog and, on success, notify the parent item fragment.
 * Only the item key goes through the saved instance state.
 */
package com.welderel.ui.fragments.itemview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.log.AppLog;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.rest.OffChannelRequest;
import com.welderel.rest.OffChannelResponse;
import com.welderel.ui.fragments.ItemViewFragment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.ItineraryItemKeys;

import java.util.ArrayList;

public abstract class ItemViewBaseFragment<T extends ItineraryItemBase> extends RootFragment implements SimpleJsonDownloader.SimpleJsonDownloaderListener<OffChannelResponse> {

	private final Class itemClass;
	private ItineraryItemBase item;
	/**
	 * Filled from the item by setItem and written to the saved state; on recreation onCreate reads
	 * it back while item stays null.
	 */
	private final ItineraryItemKey itemKey = new ItineraryItemKey();

	protected ItemViewBaseFragment(final Class theClass) {
		itemClass = theClass;
	}

	@Override
	public void onJsonResult(OffChannelResponse offChannelResponse, boolean saved) {
		// Success means the response header status equals 200000 exactly; any other value only
		// hides the dialog. The UI work goes through postSafely rather than running in the
		// callback.
		final boolean success = offChannelResponse.header.statusCode == 200000;
		postSafely(new Runnable() {
			@Override
			public void run() {
				if (success) {
					ItemViewRootFragment parentFragment = getParentItemFragment();
					// The trip-changed notification needs both a successful status and an attached
					// parent ItemViewFragment.
					if (null != parentFragment) {
						parentFragment.notifyTripChanged();
					}
				}
				getBaseActivity().hideProgressDialog();
			}
		});
	}

	@Override
	public void onError(final int message) {
		// Errors only hide the progress dialog; the int code is logged just when logging is
		// enabled.
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug(getLogTag(), "Error in weather request: " + message);
		}
		postSafely(new Runnable() {
			@Override
			public void run() {
				getBaseActivity().hideProgressDialog();
			}
		});
	}

	/**
	 * Without an activity this returns before showing a dialog or sending anything. Otherwise it
	 * sends a POST with JSON Accept and Content-Type headers, where the parser carries the request
	 * to serialise and the response class to parse. The dialog is shown before doDownload so that
	 * onJsonResult or onError can hide it.
	 */
	private void downloadOffChannel(Context context, ItineraryItemBase item, OffChannelRequest offChannelRequest, String urlAddress) {
		BaseActivity activity = getBaseActivity();
		if (activity != null) {
			ArrayList<NamedValue> headers = new ArrayList<NamedValue>();
			headers.add(new HeaderEntry("Accept", "application/json"));
			headers.add(new HeaderEntry("Content-Type", "application/json"));
			SimpleJsonDownloaderPrefs prefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(urlAddress, headers, new GenericJsonParser(offChannelRequest, OffChannelResponse.class), item.getId(), "POST");
			activity.showProgressDialog("", getResources().getString(R.string.dialog_progress_wait_title), false);
			SimpleJsonDownloader.doDownload(prefs, activity, this, true);
		}
	}

	/**
	 * The current value comes from getPurpose: 0 shows the business string and any other value
	 * shows leisure. Items not in the past get an info dialog and a chooser. Past items become
	 * unclickable, lose the info icon and get a 30-pixel left margin on the value's parent. The
	 * section is made visible in both cases.
	 */
	private void bindOffChannelOptions(final ItineraryItemBase item, View humanSection, final String type) {
		final String businessType = getResources().getString(R.string.off_channel_business_type_value);
		final String leisureType = getResources().getString(R.string.off_channel_leisure_type_value);
		TextView travelType = (TextView) humanSection.findViewById(R.id.txt_trip_type_name);
		travelType.setTextAppearance(getActivity(), R.style.TextAppearance_24);
		travelType.setTextColor(getResources().getColor(R.color.color_t2));
		travelType.setText(getResources().getString(R.string.off_channel_item_title));
		TextView typeValue = (TextView) humanSection.findViewById(R.id.txt_trip_type_value);
		if (item.getPurpose() == 0) {
			typeValue.setText(businessType);
		} else {
			typeValue.setText(leisureType);
		}
		ImageView infoIcon = (ImageView) humanSection.findViewById(io.smooch.ui.R.id.icon);
		// Requires a parent ItemViewFragment, since its user settings supply the time source for
		// the past check.
		if (!item.isInPast(getParentItemFragment().getUserSettings().getTimeSource())) {
			com.appdynamics.eumagent.runtime.c.B(infoIcon, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Info button
					AlertDialog.Builder infoDlg = new AlertDialog.Builder(getActivity());
					TextView textView = new TextView(getActivity());
					textView.setText(getActivity().getResources().getString(R.string.off_channel_general_description));
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextColor(getActivity().getResources().getColor(R.color.t12));
					textView.setPadding(22, 25, 22, 25);

					textView.setLayoutParams(params);

					infoDlg.setView(textView);
					infoDlg.setNeutralButton(getResources().getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					AlertDialog infoDialog = infoDlg.create();
					infoDialog.show();
				}
			});
			com.appdynamics.eumagent.runtime.c.B(humanSection, new View.OnClickListener() {
				// A field of the listener, so the single-choice callback and the Apply button
				// share it. It is reset from the item's purpose on every click, so Cancel discards
				// a pick. Example: purpose 0 checks index 0, the user taps leisure to set 1, and
				// Apply sends "LEISURE".
				int selectedIdx;

				@Override
				public void onClick(View view) {
					if (item.getPurpose() == 0) {
						selectedIdx = 0;
					} else {
						selectedIdx = 1;
					}

					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setSingleChoiceItems(new CharSequence[]{businessType, leisureType}, selectedIdx, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							selectedIdx = i;
						}
					});
					alert.setTitle(getResources().getString(R.string.off_channel_item_title));
					alert.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							OffChannelRequest offChannelRequest = new OffChannelRequest();
							offChannelRequest.query.tripId = item.getItineraryId();
							offChannelRequest.query.itemId = item.getId();
							if (selectedIdx == 0) {
								offChannelRequest.update.purpose = "BUSINESS";
							} else {
								offChannelRequest.update.purpose = "LEISURE";
							}
							// The endpoint is the environment's update-type URL with the type
							// suffix appended, such as "car" for type id 1. The section's text is
							// not changed here; the outcome arrives through onJsonResult.
							String urlAddress = ServerEnvironments.getInstance().getUpdateTypeUrl() + type;
							downloadOffChannel(getActivity(), item, offChannelRequest, urlAddress);
							dialogInterface.dismiss();
						}
					});
					alert.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					alert.create().show();
				}
			});
		} else {
			// For past items no listeners are set and clicks are turned off.
			humanSection.setClickable(false);
			infoIcon.setVisibility(View.GONE);
			View firstLayout = (View) typeValue.getParent();
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) firstLayout.getLayoutParams();
			marginLayoutParams.setMargins(30, 0, 0, 0);
			firstLayout.requestLayout();
		}
		humanSection.setVisibility(View.VISIBLE);
	}

	private void bindOffChannelSection(final ItineraryItemBase item, final View rootView) {
		final ViewGroup otcExperience;
		final String type;

		// Maps the type id to a URL suffix and section container: 1 car, 2 flight, 3 hotel and 6
		// train. Id 5 gets no section, and any other id falls back to the flight section. If the
		// layout lacks the looked-up id, findViewById gives null and binding is skipped too.
		switch (item.getTypeId()) {
			case 1: {
				type = "car";
				otcExperience = (ViewGroup) rootView.findViewById(R.id.item_list_off_channel_car);
				break;
			}

			case 2: {
				type = "flight";
				otcExperience = (ViewGroup) rootView.findViewById(R.id.item_list_off_channel_flight);
				break;
			}

			case 3: {
				type = "hotel";
				otcExperience = (ViewGroup) rootView.findViewById(R.id.item_list_off_channel_hotel);
				break;
			}

			case 6: {
				type = "train";
				otcExperience = (ViewGroup) rootView.findViewById(R.id.item_list_off_channel_train);
				break;
			}

			case 5: {
				type = "meeting";
				otcExperience = null;
				break;
			}

			default: {
				type = "flight";
				otcExperience = (ViewGroup) rootView.findViewById(R.id.item_list_off_channel_flight);
				break;
			}
		}

		if (otcExperience != null) {
			bindOffChannelOptions(item, otcExperience, type);
		}
	}

	protected abstract int getItemLayoutId();

	/**
	 * Null until setItem runs; a recreated fragment keeps only its key, so this stays null.
	 */
	protected final ItineraryItemBase getItem() {
		return item;
	}

	protected ItemViewFragment getParentItemFragment() {
		return (ItemViewFragment) getParentFragment();
	}

	protected abstract void bindItem(T item, View rootView);

	public final boolean hasItem() {
		return null != getItem();
	}

	protected void setItem(ItineraryItemBase item) {
		// Keeps the key in step with the item; subclass factories call this before the fragment is
		// attached.
		this.item = item;
		ItineraryItemKeys.fillItemKey(item, itemKey);
	}

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return getItemLayoutId();
	}

	@Override
	protected void initViews(View rootView) {
		// Without an item nothing is bound, for example after recreation, when only the key was
		// restored.
		if (null != item) {
			// Unchecked cast; a subclass built through its own factory stores an item of its own
			// T.
			T castedItem = (T) item;
			bindItem(castedItem, rootView);
			if (ServerEnvironments.getInstance().isEnvironmentFlagSet()) {
				bindOffChannelSection(item, rootView);
			}
		}
	}

	@Override
	protected void setupViews() {

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Restores the key only on recreation with no item, clearing it first so leftover fields
		// do not mix in; this runs before super.onCreate.
		if ((null != savedInstanceState) && (null == item)) {
			itemKey.clear();
			ExtrasHelper.getBundleValue(savedInstanceState, "ItemViewBaseFragment.item_key", itemKey);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the key under the same bundle key that onCreate reads.
		ExtrasHelper.getExternalizable(outState, "ItemViewBaseFragment.item_key", itemKey);
	}

}
