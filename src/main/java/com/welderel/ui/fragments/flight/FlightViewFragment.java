/*
 * Shows one flight itinerary item on a detail screen. onCreate loads the Flight through the key in
 * the fragment arguments, and finishes the activity if none is found. initViews then sets up the
 * footer share button and binds the flight into a card, an action-bar title and a refresh button.
 * The share button may show an anchored alert popup about changed times; tapping it, touching
 * outside it or sharing marks the alert as shown through MiscNotificationsManager. scheduleReload
 * re-reads the flight after a short delay and rebinds only when its last-update time has changed,
 * while scheduleNextUpdate and refreshRunnable re-post each other at each minute boundary while a
 * departure countdown text exists.
 */
package com.welderel.ui.fragments.flight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.Described;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DurationFormatter;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.time.Clock;
import com.welderel.ItineraryServiceActions;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.EnhancedPopupWindow;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.itembase.FlightItemCard;
import com.welderel.ui.itembase.FlightTimes;
import com.welderel.utils.MiscNotificationsManager;

import java.util.Calendar;
import java.util.Date;

public class FlightViewFragment extends ItemBaseFragment {
	
    /**
     * Set to false by the constructor and, being final, never changed afterwards.
     */
    private final boolean autoRefresh;

    /**
     * Alert popup created by showSharePopup; opening the share screen, showing a new popup and
     * destroying the view each dismiss it first when present.
     */
    private EnhancedPopupWindow popupWindow;
    private final DurationFormatter countdownFormatter;
    private Flight flight;

    /**
     * Epoch millis of the bound flight's last-update date, or 0 when it has none; reloadFlight
     * compares a fresh copy against it to skip rebinding.
     */
    private long lastUpdateMillis;
    
    /**
     * Compares the secondary status description with two fixed codes, ignoring case; a null status
     * gives false, and a match stops scheduleNextUpdate from re-arming.
     */
    private boolean isExcludedAirline() {
    	Described status = flight.getStatus2();
        return status != null &&  ("LX".equalsIgnoreCase(status.getDescription()) ||
        		("DCSN".equalsIgnoreCase(status.getDescription())));
    }
    
	
    /**
     * The extras must carry the item key that getItemKey reads, otherwise onCreate finds no flight
     * and finishes the activity.
     */
    public static FlightViewFragment newInstance(Bundle extras) {
		FlightViewFragment flightFragment = new FlightViewFragment();
		if (extras != null) {
			flightFragment.setArguments(extras);
		}
		return flightFragment;
	}
    
	public FlightViewFragment() {
		this.countdownFormatter = new DurationFormatter();
		this.lastUpdateMillis = 0;
		this.autoRefresh = false;
	}
	
	/**
	 * Removes any pending refreshRunnable before posting, so repeated calls never stack timers;
	 * stops re-arming for excluded statuses or when getDepartureCountdown is empty, which is
	 * outside its 1 to 240 minute window.
	 */
	private void scheduleNextUpdate(final View view) {
		if (isExcludedAirline()){
			return;
		}
		if (StringUtils.isEmpty(getDepartureCountdown())){
			return;
		}
		getHandler().removeCallbacks(refreshRunnable);
		boolean result = getHandler().postDelayed(refreshRunnable, millisUntilNextMinute());

		if (AppLog.isLoggingEnabled()) {
			AppLog.debug(getLogTag(), "Timer view updated, timer for next update is set: " + result);
		}
	}

	/**
	 * Re-arms only while the fragment still has a view, so the loop ends once the view is gone.
	 */
	private final Runnable refreshRunnable = new Runnable() {
		public void run() {
			final View view = getView();
			if (view != null) {
				scheduleNextUpdate(view);
			}
		}
	};
	

	/**
	 * The action-bar title is built only from the first leg's airline code and flight number in
	 * the flight_item format; the parameters are not read. It needs a RootActivity with a support
	 * action bar and a flight with at least one leg.
	 */
	private void setHeader(String title, String subtitle, int iconResId) {
		RootActivity activity = (RootActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		FlightLeg leg = (FlightLeg) this.flight.getLegs().get(0);
		String airlineCode = leg.getLegAirlineCode();
		actionBar.setTitle(String.format(
				getString(R.string.flight_item),
				airlineCode,
				leg.getFlightNumber()));
	}

	/**
	 * A copy without a last-update date is always rebound; a missing item leaves the current
	 * flight on screen.
	 */
	private void reloadFlight() {
		Flight f = (Flight)loadItem(Flight.class);
		if (f != null) {
			Date lastUpdate = f.getLastUpdate(); 
			if (lastUpdate == null || lastUpdate.getTime() != lastUpdateMillis) {
				flight = f;
				bindFlightView(getView());
			}
		}
	}
	
	/**
	 * With no flight, the root view is hidden only while the activity is finishing, which onCreate
	 * triggers when the item is missing.
	 */
	private void bindFlightView(View rootView) {
		if (rootView == null) {
			return;
		}
		if (flight == null) {
            final Activity activity = getActivity();
            if (activity != null) {
			    if (activity.isFinishing()) {
				    rootView.setVisibility(View.INVISIBLE);
			    }
            }
			return;
		}

		Date lastUpdate = flight.getLastUpdate();
		// Recorded before binding so a later reloadFlight can detect a newer copy.
		lastUpdateMillis = lastUpdate == null ? 0 : lastUpdate.getTime();
		
		FlightLeg firstLeg = (FlightLeg) flight.getLegs().get(0);
		
		hidePrevNextButtons(rootView);

		setHeader(
				formatTitle(R.string.general_flight_format_1s_origin_city_to_2s_destination_city,
						firstLeg.getDepartureLocation().getCity(),
						firstLeg.getArrivalLocation().getCity()),
				joinWithSeparator(" ", firstLeg.getCarrierCode(), firstLeg.getFlightNumber().toString()),
				R.drawable.flight_header_icon);
		
		FlightItemCard flightCard = new FlightItemCard(rootView, flight, this.getActivity(), 5);
		flightCard.bindCard();
		
		rootView.findViewById(R.id.header_refresh_panel).setVisibility(View.VISIBLE);
		ImageButton button = (ImageButton)rootView.findViewById(R.id.refresh_button);
		if (button != null) {
            com.appdynamics.eumagent.runtime.c.B(button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRefresh();
                }
            });
        }
	}
		
	/**
	 * Example: at 10:15:42.300 the target is 10:16:00.000, giving 17,700 ms; at exactly
	 * 10:15:00.000 the delay is a full 60,000 ms.
	 */
	private long millisUntilNextMinute() {
		Calendar nowCal = DateUtils.currentCalendar();
		Calendar cal = DateUtils.copyCalendar(nowCal);
		cal.add(Calendar.MINUTE, 1);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long delayMillis = cal.getTimeInMillis() - nowCal.getTimeInMillis();
		if (delayMillis < 0) {
			delayMillis = 60000L;
		}
		if (AppLog.isLoggingEnabled()) {
			AppLog.debug(getLogTag(), "Next update in " + (delayMillis / 1000) + " seconds");
		}
		return delayMillis;
	}

	/**
	 * Each lookup tolerates a missing view; the share popup is attempted only after the share
	 * button has been made visible, which showSharePopup requires.
	 */
	private void setupFooterButtons(View rootView) {
		final View footer = rootView.findViewById(R.id.buttons_footer);
		if (footer != null) {
			footer.setVisibility(View.VISIBLE);
			final ImageButton getDirectionsBtn = (ImageButton) footer.findViewById(R.id.get_directions_button);
			final ImageView shareButton = (ImageView) footer.findViewById(R.id.btn_share_by_email);

            LinearLayout prevNextView = (LinearLayout) footer.findViewById(R.id.prev_next_controls_layout);
            if (prevNextView != null) {
                prevNextView.setVisibility(View.GONE);
            }

			if (getDirectionsBtn != null) {
				getDirectionsBtn.setVisibility(View.GONE);
			}

			if (shareButton != null) {
				shareButton.setVisibility(View.VISIBLE);
                com.appdynamics.eumagent.runtime.c.B(shareButton, new View.OnClickListener() {

                    public void onClick(View v) {
                        if (popupWindow != null) {
                            MiscNotificationsManager.getInstance().markFlightAlertShown(flight);
                            popupWindow.dismiss();
                        }
                        MiscNotificationsManager.getInstance().openItemShare(getBaseActivity(), flight, true);
                    }
                });
                showSharePopup(shareButton);
			}
		}
	}

	/**
	 * An alert needs a visible anchor, a flight, the manager's approval and both arrival dates;
	 * otherwise popupText stays null and no popup is created.
	 */
	public void showSharePopup(final View anchor) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		final String popupText;
		boolean showFlightAlert = anchor != null && anchor.getVisibility() == View.VISIBLE && flight != null
				&& MiscNotificationsManager.getInstance().shouldShowFlightAlert(flight);
	   	String carrier=null; 
		Described status;
		
		if (showFlightAlert) {
			status = flight.getStatus2();
			carrier = status == null ? null : status.getDescription();
	        if (flight.getLegArrivalDate() != null && flight.getArrivalDateLocal() != null) {
		        int timeDifferenceMinutes = DateUtils.minutesBetween(flight.getLegArrivalDate(), flight.getArrivalDateLocal());
		        
		        // Example: a difference of 45 gives the changed or delay text depending on the
		        // carrier code, 150 gives the be-late text, and -150 gives the changed text.
		        if (timeDifferenceMinutes < 120 && timeDifferenceMinutes > -120) {
		        	popupText = FlightTimes.isLxOrDcsnCarrier(carrier) ? getString(R.string.share_trip_popup_text_flight_changed) : getString(R.string.share_trip_popup_text_flight_delay);
		        } else if (timeDifferenceMinutes > 0) {
		        	popupText = getString(R.string.share_trip_popup_text_flight_be_late);
		        } else {
		        	popupText = getString(R.string.share_trip_popup_text_flight_changed);
		        }
		    } else {
		    	popupText = null;
		    	showFlightAlert = false;
		    }
		}else{
			popupText = null;
		}
    	
		if (showFlightAlert)
		{
			popupWindow = MiscNotificationsManager.getInstance().createSharePopup(getActivity(), popupText);
            com.appdynamics.eumagent.runtime.c.B(popupWindow.getContentView(), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (popupWindow != null) {
						MiscNotificationsManager.getInstance().markFlightAlertShown(flight);
						popupWindow.dismiss();
		            }
					MiscNotificationsManager.getInstance().openItemShare(getBaseActivity(),
							flight, true);
				}
			});
			
			popupWindow.setTouchOutsideListener(new EnhancedPopupWindow.TouchOutsideListener() {
				
				@Override
				public void onOutsideTouch() {
					MiscNotificationsManager.getInstance().markFlightAlertShown(flight);					
				}
			});
			
			// Shown 100 ms later, and only if the view still exists and the activity is not
			// finishing, since either may change in the meantime.
			anchor.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (getView() != null && !getActivity().isFinishing()) {
						popupWindow.showAnchoredTo(anchor);
					}
				}
			}, 100);
		}
	}

	
	/**
	 * Returns at once when there is no network connection; the flight on screen is not re-read
	 * here.
	 */
	public void handleRefresh() {
        if (!NetworkUtils.ensureNetworkConnected()) {
            return;
        }
		ItineraryServiceActions.pauseService(getActivity());
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.flight_view_notification;
	}

	@Override
	protected void initViews(View rootView) {
		// The footer and navigation header are used without null checks, so the layout must
		// contain both.
		View footer = rootView.findViewById(R.id.buttons_footer);
		footer.setVisibility(View.VISIBLE);
		// Runs before bindFlightView, so showSharePopup already sees a visible share button.
		setupFooterButtons(rootView);
	    View navbar = rootView.findViewById(R.id.flight_navigation_header);
	    navbar.setVisibility(View.GONE);
		bindFlightView(rootView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skips loading when a flight is already held; a missing item finishes the activity and
		// leaves flight null, so bindFlightView later binds nothing.
		if (flight == null) {
			Flight item = (Flight) loadItem(Flight.class);
			if (item == null) {
				getActivity().finish();
				return;
			}
			flight = item;
		}
	}


	@Override
	public void onDestroyView() {
		// Dismissed before the view goes away so the popup does not stay anchored to a destroyed
		// view.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onDestroyView();
	}

	public void scheduleReload() {
		// Each call posts its own runnable, so several calls within 500 ms reload several times.
		getHandler().postDelayed(new Runnable() {
			public void run() {
				reloadFlight();
			}
		}, 500);
	}

    public void shareFlight() {
        if (popupWindow != null) {
			MiscNotificationsManager.getInstance().markFlightAlertShown(flight);
			popupWindow.dismiss();
        }
        MiscNotificationsManager.getInstance().openItemShare(getBaseActivity(),flight, true);
    }

    public String getDepartureCountdown() {
        Clock timeSource = SettingsManager.getInstance(AppContext.getContext()).getTimeSource();
        this.flight.getFirstLeg();
        // The target time is FlightTimes.arrivalTime(flight), measured against the clock from the
        // settings time source.
        Date actualDepartureDate = FlightTimes.arrivalTime(this.flight);
        Calendar now = timeSource.getCalendar();

        String result = "";
        if (actualDepartureDate != null) {
            Calendar cal = DateUtils.newGmtCalendar();
            cal.setTime(actualDepartureDate);

            long timeToDeparture = cal.getTimeInMillis() - now.getTimeInMillis();

            /* convert to whole minutes */
            long minutes = (timeToDeparture > 0) ? (timeToDeparture + 60000) / 60000 : (timeToDeparture) / 60000;
            int minutesToDeparture = (minutes <= Integer.MAX_VALUE && minutes >= 0) ? (int) minutes : 0;

            // Only 1 to 240 minutes produce text, so days is always 0 here; 150 minutes splits
            // into 0 days, 2 hours and 30 minutes.
            if (minutesToDeparture > 0 && minutesToDeparture <= 240) {
                int days = minutesToDeparture / 1440;
                int hours = (minutesToDeparture - days * 1440) / 60;
                int minutesLeft = (minutesToDeparture - days * 1440 - hours * 60);

                result = this.getString(R.string.flight_departs_in_countdown) + " " +
                        countdownFormatter.formatDuration(AppContext.getContext(), days, hours, minutesLeft);
            }
        }
        return result;
    }

    public Flight getFlight(){
        return flight;
    }

    public void hidePrevNextButtons(View rootView) {
        // Both buttons are used without null checks and must exist in the layout.
        ImageView previousButton = (ImageView)rootView.findViewById(R.id.prev_button);
        ImageView nextButton = (ImageView)rootView.findViewById(R.id.next_button);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
    }

}
