/*
 * Controls the no-upcoming-trips card after its stub inflates. Lookup helpers find child views by
 * id under the stored root and cache them in lists or in a field. showLoading and showContent swap
 * the loading and main containers and start or stop the waiting indicator. A click shows a
 * confirmation dialog that opens the contact editor, prefilled with the app name and the
 * forwarding email address.
 */
package com.welderel.ui.home_screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ViewStubCompat;

import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ViewHelper;
import com.welderel.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the view inflated from a ViewStubCompat. Until onInflate() stores rootView, every lookup returns
 * null or an empty list.
 */
public final class NoUpcomingTripsController implements ViewStubCompat.OnInflateListener, View.OnClickListener {
	private Activity activity;
	private String logTag;
	/**
	 * These raw lists are filled lazily by their getters and refilled only while empty. A lookup
	 * that failed before inflation is retried later, but a filled list is never refreshed.
	 */
	private List headerViews = new ArrayList();
	private List titleViews = new ArrayList();
	private List loadingViews = new ArrayList();
	private List searchViews = new ArrayList();
	/**
	 * Cached by getWaitingIndicator. While it stays null, stopIndicator and showContent skip the
	 * indicator.
	 */
	private WaitingIndicator waitingIndicator;

	private View rootView;

	public NoUpcomingTripsController(Activity activity, String logTag) {
		this.activity = activity;
		this.logTag = logTag;
	}
	
	/*------------------------------------------------------------------------------*
	 * The approval dialog
	 *------------------------------------------------------------------------------*/
	private AlertDialog createAddToContactsDialog() {
		Activity activity = getActivity();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The message template takes the forwarding address string as its format argument. The
		// dialog is not cancelable, so only its two buttons close it.
		AlertDialog dialog = builder
				.setMessage(String.format(activity.getString(R.string.no_upcoming_trips_card_approval_dialog), activity.getString(R.string.forward_email_address)))
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Activity activity = getActivity();
						// ACTION_INSERT with the contacts content type asks for the contact
						// editor, and the NAME and EMAIL extras prefill it.
						Intent intent = new Intent(android.content.Intent.ACTION_INSERT);
						intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
						intent.putExtra(ContactsContract.Intents.Insert.NAME, activity.getString(R.string.app_name));
						intent.putExtra(ContactsContract.Intents.Insert.EMAIL, activity.getString(R.string.forward_email_address));
			
				        try {
				        	// A failure to start the activity, such as no app handling the intent,
				        	// is caught and only logged when warnings are enabled. 11000 is passed
				        	// as the request code.
				        	activity.startActivityForResult(intent, 11000);
						} catch (Exception e) {
							if(AppLog.isWarnEnabled()) {
								AppLog.warnWithThrowable(logTag, "Failed to start add-to-contacts activity: " + e.getMessage(), e);
							}
						}
					}
				})
				.setNegativeButton(activity.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();			
					}
				})
				.create();
		
		return dialog;
	}
	
	/*------------------------------------------------------------------------------*
	 * UI controls
	 *------------------------------------------------------------------------------*/
	@Override
	public void onInflate(ViewStubCompat stub, View inflated) {
		rootView = inflated;
		
		View addToContacts = ViewHelper.findViewOfType(rootView, View.class, R.id.no_upcoming_trip_btn_add_to_contacts);
		// The listener is attached only when the inflated layout contains the button.
		if(addToContacts != null) {
			com.appdynamics.eumagent.runtime.c.B(addToContacts, this);
		}
	}
	
	/*------------------------------------------------------------------------------*
	 * Accessors
	 *------------------------------------------------------------------------------*/
	public Activity getActivity() {
		return activity; 
	}
	
	protected View getLoadingContainer() {
		View loadingContainer = null; 

		if(rootView != null) {
			loadingContainer = rootView.findViewById(R.id.hs_no_upcoming_trips_view_main_loading_container);
		}
	
		return loadingContainer;
	}
	
	protected View getMainContainer() {
		View mainContainer = null; 

		if(rootView != null) {
			mainContainer = rootView.findViewById(R.id.hs_no_upcoming_trips_view_main_view_container);
		}
	
		return mainContainer;
	}
	
	@SuppressWarnings("unchecked")
	public List getHeaderViews() {
		// The header container is looked up only while the list is empty. After one success, every
		// call returns the same list instance.
		if(CollectionUtils.isEmptyCollection(headerViews)) {
			View headerContainer = null; 
			
			if(rootView != null) {
				headerContainer = rootView.findViewById(R.id.no_upcoming_trips_header_container);
			}
			
			if(headerContainer != null) {
				headerViews.add(headerContainer);
			}
		}
		
		return headerViews;
	}

	@SuppressWarnings("unchecked")
	public List getTitleViews() {
		// Collects up to two views, the title and then the common text, each added only if found.
		// If only one is found, the list is no longer empty, so the other view is never retried.
		if(CollectionUtils.isEmptyCollection(titleViews)) {
			View titleView;
			
			titleView = null;
			if(rootView != null) {
				titleView = rootView.findViewById(R.id.no_upcoming_trips_title);
			}
			if(titleView != null) {
				titleViews.add(titleView);
			}
			
			titleView = null;
			if(rootView != null) {
				titleView = rootView.findViewById(R.id.no_upcoming_trips_common_text);
			}
			if(titleView != null) {
				titleViews.add(titleView);
			}
		}
		
		return titleViews;		
	}
	
	@SuppressWarnings("unchecked")
	public List getLoadingViews() {
		// Wraps the loading container in a one-element list, and leaves the list empty until that
		// container exists.
		if(CollectionUtils.isEmptyCollection(loadingViews)) {
			View loadingContainer = getLoadingContainer();
			if(loadingContainer != null) {
				loadingViews.add(loadingContainer);
			}
		}
		return loadingViews;		
	}
	
	@SuppressWarnings("unchecked")
	public List getSearchingViews() {
		// The searching text is looked up inside the loading container, not across the whole root.
		if(CollectionUtils.isEmptyCollection(searchViews)) {
			View loadingContainer = getLoadingContainer();
			
			if(loadingContainer != null) {
				View textView = loadingContainer.findViewById(R.id.searching_for_trips_text);
				if(textView != null) {
					searchViews.add(textView);
				}
			}
		}
			
		return searchViews;		
	}
	
	public WaitingIndicator getWaitingIndicator() {
		WaitingIndicator waitingIndicator = this.waitingIndicator;

		if(waitingIndicator == null) {
			waitingIndicator = (WaitingIndicator) ViewHelper.findViewOfType(getLoadingContainer(), WaitingIndicator.class, R.id.searching_for_trips_waiting_indicator);
			this.waitingIndicator = waitingIndicator;
		}
	
		return waitingIndicator;
	}
	
	public boolean hasRootView() {
		return (rootView != null);
	}

	/*------------------------------------------------------------------------------*
	 * UI control
	 *------------------------------------------------------------------------------*/
	public void startIndicator() {
		WaitingIndicator waitingIndicator = getWaitingIndicator();
		if(waitingIndicator != null) {
			View loadingView = getLoadingContainer();
			
			// Starts the indicator only when the loading container is visible and the indicator is
			// idle, so calling this while content is showing does nothing.
			if (loadingView != null && loadingView.getVisibility() == View.VISIBLE && !waitingIndicator.isRunning()) {
				waitingIndicator.start();
			}
		}
	}
	
	public void stopIndicator() {
		// Reads the cached field without a lookup, so it does nothing if getWaitingIndicator has
		// never found the indicator.
		if(waitingIndicator != null) {
			waitingIndicator.stop();
		}
	}
	
	public void showLoading() {
		WaitingIndicator waitingIndicator = getWaitingIndicator();
		
		// Each flag records whether that container actually changed visibility. For example,
		// loading GONE with main VISIBLE sets both flags and gives the cross-fade. An
		// already-loading screen sets neither flag and only makes sure the indicator runs.
		boolean handleLoadingUI = false;
		boolean handleMainUI = false;
		View loadingContainer = getLoadingContainer();
		if(loadingContainer != null) {
			if(loadingContainer.getVisibility() != View.VISIBLE) {
				loadingContainer.setVisibility(View.VISIBLE);
				
				handleLoadingUI = true;
			}
		}
		View mainContainer = getMainContainer();
		if(mainContainer != null) {
			if(mainContainer.getVisibility() != View.GONE) {
				mainContainer.setVisibility(View.GONE);
				
				handleMainUI = true;
			}
		}
		if(handleLoadingUI && handleMainUI) {
			loadingContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			loadingContainer.setVisibility(View.VISIBLE);
			mainContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			mainContainer.setVisibility(View.GONE);
		} else {
			if(handleLoadingUI) {
				loadingContainer.setVisibility(View.VISIBLE);
			}
			if(handleMainUI) {
				mainContainer.setVisibility(View.GONE);
			}
		}
		
		// The indicator is started even when neither container changed, unless it is already
		// running.
		if (waitingIndicator != null) {
			if(!waitingIndicator.isRunning()) {
				waitingIndicator.start();
			}
		}
	}

	public void showContent() {
		// Stops the indicator only if an earlier lookup cached it.
		if(waitingIndicator != null) {
			waitingIndicator.stop();
		}
		
		boolean handleLoadingUI = false;
		boolean handleMainUI = false;
		View loadingContainer = getLoadingContainer();
		if(loadingContainer != null) {
			if(loadingContainer.getVisibility() != View.GONE) {
				loadingContainer.setVisibility(View.GONE);
				
				handleLoadingUI = true;
			}
		}
		View mainContainer = getMainContainer();
		if(mainContainer != null) {
			if(mainContainer.getVisibility() != View.VISIBLE) {
				mainContainer.setVisibility(View.VISIBLE);
			
				handleMainUI = true;
			}
		}
		
		// Mirrors showLoading: the loading container fades out and the main container fades in,
		// but only when both flipped.
		if(handleLoadingUI && handleMainUI) {
			loadingContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			loadingContainer.setVisibility(View.GONE);

			mainContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			mainContainer.setVisibility(View.VISIBLE);
		} else {
			if(handleLoadingUI) {
				loadingContainer.setVisibility(View.GONE);
			}
			if(handleMainUI) {
				mainContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click.
		AlertDialog dialog = createAddToContactsDialog();
		dialog.show();
	}
}
