/*
 * Binds one flight itinerary item onto a card or details layout, choosing which sections to fill
 * from an integer screen type from 1 to 6; the same numbers are mapped to reporting labels in
 * getOriginLabel. bindCard first calls resetViews to hide the sections that screen does not use,
 * then fills airports, times, status badge and colours, boarding pass, check-in banner, baggage
 * and operating-airline fields. For screens 1, 2 and 5 a disruption contact block appears when the
 * current status counts as disrupted, the flight comes from a PNR and chat or a corporate agent is
 * available. disruptionState records which contact buttons are showing, so setFlight can tell
 * whether that block needs rebinding. The chat button may post a TripDisruptionModel to the
 * server, guarded by a volatile pending flag, and also sends the model through a lazily created
 * MessageConversionVM.
 */
package com.welderel.ui.itembase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.google.zxing.BarcodeFormat;
import com.galletix.model.ChatState;
import com.galletix.model.ModelsHub;
import com.galletix.model.tripdisruption.TripDisruptionFlight;
import com.galletix.model.tripdisruption.TripDisruptionModel;
import com.galletix.parsers.BaseParser;
import com.galletix.schemas.itinerary.CheckInData;
import com.galletix.schemas.itinerary.CheckInWebPage;
import com.galletix.schemas.itinerary.Described;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.FlightStatusImpl;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppContext;
import com.galletix.welderel.boardingpass.BoardingPassData;
import com.galletix.welderel.boardingpass.BoardingPassParser;
import com.galletix.welderel.boardingpass.barcode.BarcodeUtils;
import com.galletix.welderel.boardingpass.itinerary.BoardingPassMatcher;
import com.galletix.welderel.boardingpass.itinerary.ItineraryFlightInfo;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.PhoneDialer;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.DurationFormatter;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.StringCallback;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.AppPreferences;
import com.welderel.ItineraryStore;
import com.welderel.ViewHelper;
import com.welderel.common.utils.StringUtils;
import com.welderel.messageConversation.MessageConversionVM;
import com.welderel.maps.TripMapItem;
import com.welderel.ui.DownloaderImageCompoundView;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.activities.exclusive.BoardingPassActivity;
import com.welderel.ui.activities.singlepane.OnlineCheckinRootActivity;
import com.welderel.ui.fragments.boardingpass.BoardingPassDialogFragment;
import com.welderel.ui.wizard.CheckInWizardHelper;
import com.welderel.utils.ItineraryItemKeys;
import com.welderel.utils.MiscNotificationsManager;
import com.welderel.utils.variant.UIItemVariant;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds the flight being shown in this.flight, and setFlight replaces it and rebinds. The
 * departure and arrival halves are looked up once in the constructor and reused by every bind
 * method, so the layout passed in must contain departure_layout and arrival_layout, and each of
 * those must hold the child ids the bind methods search for.
 */
public class FlightItemCard extends BaseItemView {

	private static final String TAG = "e";

	/**
	 * The Activity given to the constructor. trackEvent only reports when it is a RootActivity,
	 * and openOnlineCheckIn starts the check-in activity from it.
	 */
	private final Context context;
	/**
	 * The colour fields are resolved once in the constructor. setStatusColor and bindStatusBadge
	 * choose among them, and every later bind reuses the same values.
	 */
	private final int colorRed;
	private final View arrivalLayout;
	private final View departureLayout;
	private final int colorGreen;
	private final int colorActive;
	private final int colorBlack;
	private final int colorCancelled;
	private final UIItemVariant uiVariant;
	/**
	 * Set through setSuppressDisruption. Only updateDisruptionBlock reads it, so
	 * computeDisruptionState can report a visible block while the block is actually kept hidden.
	 */
	private boolean disruptionSuppressed = false;
	/**
	 * 0 means no block was evaluated, for example a null flight. 1 means the block is hidden. 2, 4
	 * and 6 mean chat only, phone only, or both buttons are shown, as encoded by disruptionFlags.
	 */
	private int disruptionState = 0;
	/**
	 * True when the settings say a corporate travel agent is used. It decides whether the phone
	 * button of the disruption block is offered, alongside chat availability.
	 */
	private final boolean chatEnabled;
	/**
	 * Created on the first chat click by ensureConversationVM and reused for later clicks.
	 */
	private MessageConversionVM conversationVM;

	private Flight flight;

	/**
	 * Picks the branch in bindCard, resetViews, updateDisruptionBlock and computeDisruptionState,
	 * and the reporting label in getOriginLabel.
	 */
	private final int screenType;

	/**
	 * True from the moment submitDisruption starts a request until one of its callbacks runs.
	 * While it is true, submitDisruptionIfPossible sends nothing. It is volatile so the callback
	 * thread's write is seen by the click handler.
	 */
	private volatile boolean disruptionRequestPending = false;

	/**
	 * Uses the main variant's default UI item variant, the same value the other constructor falls
	 * back to when given null.
	 */
	public FlightItemCard(View view, ItineraryItemBase item, Activity context, int screenType) {
		this(view, item, context, screenType, MainVariantProvider.getMainVariant().getDefaultUIItemVariant());
	}

	/**
	 * The item is cast to Flight, so any other ItineraryItemBase subtype throws ClassCastException
	 * here. No binding happens in the constructor; callers run bindCard or setFlight afterwards.
	 */
	public FlightItemCard(View view, ItineraryItemBase item, Activity context, int screenType, UIItemVariant uiVariant) {
		super(view, item, context);
		this.context = context;
		this.screenType = screenType;
		departureLayout = view.findViewById(R.id.departure_layout);
		arrivalLayout = view.findViewById(R.id.arrival_layout);
		flight = (Flight) item;

		chatEnabled = SettingsManager.getInstance(activity).isCorporateTravelAgentUsed();

		Resources resources = context.getResources();
		colorRed = resources.getColor(R.color.wwc01);
		colorGreen = resources.getColor(R.color.wac01);
		colorActive = resources.getColor(R.color.wic01);
		colorBlack = resources.getColor(R.color.black);
		colorCancelled = resources.getColor(R.color.wtc19);

		// A null variant is replaced so isPnrFlight can call uiVariant without a null check.
		if (uiVariant == null) {
			uiVariant = MainVariantProvider.getMainVariant().getDefaultUIItemVariant();
		}
		this.uiVariant = uiVariant;
	}

	/**
	 * Looks only at the first leg, so a flight with no legs throws. A page counts only if its URL
	 * is not blank, with the primary page tried before the secondary. Without such a page the
	 * result is false; otherwise the page's two numbers and the clock from SettingsManager's time
	 * source decide through isCheckInOpen.
	 */
	public static boolean hasOnlineCheckIn(Flight flight) {
		FlightLeg flightLeg = (FlightLeg) flight.getLegs().get(0);

		CheckInData lists = flightLeg.getCheckInData();
		CheckInWebPage page = null;

		if (lists != null) {

			CheckInWebPage tempPage = lists.getPrimaryPage();

			if (tempPage != null && StringUtils.isNotBlank(tempPage.getUrl())) {
				page = tempPage;
			} else {
				tempPage = lists.getSecondaryPage();
				if (tempPage != null && StringUtils.isNotBlank(tempPage.getUrl())) {
					page = tempPage;
				}
			}

		}

		if (page == null) {
			return false;
		}

		// getPageNumber is passed as the upper bound and getTotalPages as the lower bound, both in
		// minutes before take-off.
		Integer webMinutes = page.getPageNumber();
		Integer totalPages = page.getTotalPages();
		return isCheckInOpen(flightLeg.getTakeOffTime(), SettingsManager.getInstance(AppContext.getContext()).getTimeSource().getCurrentDate(), webMinutes, totalPages);
	}

	/**
	 * Open means take-off lies strictly between totalPages and webMinutes minutes ahead. For
	 * example, take-off 120 minutes away with webMinutes 1440 and totalPages 60 gives 60 < 120 <
	 * 1440, so true. A past take-off or either bound null gives false.
	 */
	private static boolean isCheckInOpen(Date takeOffTime, Date curTime, Integer webMinutes, Integer totalPages) {

		if (takeOffTime.before(curTime))
			return false;

		if (webMinutes != null && totalPages != null) {
			// Milliseconds are divided by 60000 as a float, so 90 seconds becomes 1.5 and the
			// comparisons are not rounded.
			float diff = (takeOffTime.getTime() - curTime.getTime()) / 60000.0F;
			return (diff > totalPages && diff < webMinutes);
		}

		return false;
	}

	private void recordEvent(String event) {

	}

	/**
	 * Reports a "get help" tap with origin screen, channel, disruption label and whether the agent
	 * was notified. Nothing is sent when no flight is set. The event name depends only on whether
	 * the screen type is 2.
	 */
	private void reportDisruptionHelp(String channel, boolean agentNotified) {
		Flight flight = this.flight;
		if (flight != null) {
			HashMap<String, String> attr = new HashMap<String, String>();

			String origin = getOriginLabel(screenType);

			String status = getFlightStatus(flight.getCurrentStatus());
			String flightStatus = getDisruptionLabel(status);

			ReportingHelper.putIfNotNull(attr, "Origin", origin);
			ReportingHelper.putIfNotNull(attr, "Channel", channel);
			ReportingHelper.putIfNotNull(attr, "Flight Status", flightStatus);
			ReportingHelper.putYesNo(attr, "Agent notified", agentNotified);

			FlightLeg flightLeg = flight.getMainLeg();
			if (flightLeg != null) {

				Date departure = null, arrival = null;

				// Dates are taken only for the two statuses that isDelayedOrDiverted accepts, and
				// in a different order for each. For any other status no "Delay in Minutes"
				// attribute is added.
				if (FlightTimes.isDedCarrier(status)) {
					departure = flightLeg.getDepartureDate();
					arrival = FlightTimes.arrivalTime(flight);
				} else if (FlightTimes.isArdCarrier(status)) {
					departure = flightLeg.getArrivalDate();
					arrival = FlightTimes.departureTime(flight);
				}

				if (departure != null && arrival != null) {
					long departureTimeMinutes = departure.getTime();
					long arrivalTimeMinutes = arrival.getTime();

					// Whole minutes between the two chosen dates, truncated toward zero. For
					// example, 10:00 and 10:45 give 45, and a second date earlier than the first
					// gives a negative number.
					long delay = (arrivalTimeMinutes - departureTimeMinutes) / (1000 * 60);

					ReportingHelper.putIfNotNull(attr, "Delay in Minutes", String.valueOf(delay));
				}
			}
			trackEvent((screenType == 2 ? "Get help for disrupted flight from Home screen" : "Get help for disrupted flight from Trip Item Details screen"), attr);
		}
	}

	/**
	 * Maps the current status to the type string of the disruption model. The order of checks
	 * decides when more than one predicate matches. A null result makes buildDisruptionModel
	 * return null, so no disruption is sent.
	 */
	private String getDisruptionType(Described other) {
		String status = getFlightStatus(other);
		if (FlightTimes.isLxCarrier(status))
			return "canceledFlight";
		if (FlightTimes.isDcsnCarrier(status))
			return "divertedFlight";
		if (isDelayedOrDiverted(status))
			return "delayedFlight";
		return null;
	}

	/**
	 * Fills the "previous time" field with the localized clock time and AM/PM marker. A null time
	 * clears it to empty text. The field must exist under parent, since the TextView is used
	 * without a null check.
	 */
	public static void setPreviousTime(View parent, int fieldId, Date previousTime) {
		Locale locale = LocaleUtils.getCurrentLocale(AppContext.getContext());
		Context context = AppContext.getContext();
		TextView textView = (TextView) parent.findViewById(fieldId);

		if (previousTime != null) {
			String text = context.getString(R.string.ui_details_prev_time_format_1s_time_2s_ampm, formatClockTime(previousTime, locale), formatAmPm(previousTime, locale));
			textView.setText(text);
		} else {
			textView.setText("");
		}
	}

	/**
	 * Shows flight_baggage_layout with the localized label plus the claim value when the claim is
	 * not blank, and hides it otherwise. The text view is found before the check, but only written
	 * when the claim is present.
	 */
	public static void setBaggageClaim(String baggageClaim, View parent) {
		TextView textView = (TextView) parent.findViewById(R.id.arrival_baggage_claim);

		if (StringUtils.isNotBlank(baggageClaim)) {
			parent.findViewById(R.id.flight_baggage_layout).setVisibility(View.VISIBLE);
			textView.setText(AppContext.getString(R.string.text_baggage_claim) + " " + baggageClaim);
		} else {
			parent.findViewById(R.id.flight_baggage_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Used only by screen type 2. With no claim (null or empty) the arrival clock divider is shown
	 * and the claim layout hidden. Otherwise the layout is shown with label and value.
	 */
	private void bindBaggageClaim() {
		if (flight.getBaggageClaim() == null || flight.getBaggageClaim().equals("")) {

			arrivalLayout.findViewById(R.id.bottom_flight_clock_devider).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.baggage_claim_layout).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.baggage_claim_layout).setVisibility(View.VISIBLE);
			TextView baggageClaim = (TextView) rootView.findViewById(R.id.baggage_claim);
			baggageClaim.setText(AppContext.getString(R.string.text_baggage_claim) + " " + flight.getBaggageClaim());

		}

	}

	/**
	 * Shows baggage_layout when either allowance value is present, and fills only the values that
	 * are not blank. It never hides the layout itself; resetViews does that through
	 * hideFlightSections for screens 3, 4 and 5.
	 */
	private void bindBaggageAllowance(FlightLeg leg) {

		if (StringUtils.isNotBlank(leg.getBaggageAllowedAmount()) || StringUtils.isNotBlank(leg.getBaggageAllowedWeight())) {
			ViewGroup baggageLayout = (ViewGroup) rootView.findViewById(R.id.baggage_layout);
			baggageLayout.setVisibility(View.VISIBLE);

			if (StringUtils.isNotBlank(leg.getBaggageAllowedAmount())) {
				TextView viewById = (TextView) baggageLayout.findViewById(R.id.baggage_allowed_amount_value);
				viewById.setText(leg.getBaggageAllowedAmount());
			}

			if (StringUtils.isNotBlank(leg.getBaggageAllowedWeight())) {
				TextView viewById = (TextView) baggageLayout.findViewById(R.id.baggage_allowed_weight_value);
				viewById.setText(leg.getBaggageAllowedWeight());
			}

		}
	}

	/**
	 * Returns true only when the boarding-pass panel was made visible. In bindCard, screen 1 uses
	 * that result to keep the check-in banner hidden. If panel_container is missing nothing
	 * changes and false is returned; if it exists but no view data can be built, it is hidden.
	 */
	private boolean bindBoardingPass() {
		boolean haveBoardingPass = false;
		final View panelView = ViewHelper.findViewByIdSafe(rootView, R.id.boarding_pass_panel_container);

		if (panelView != null) {

			final Context context = activity;
			BoardingPassDialogFragment.BoardingPassViewData bpViewData = null;

			if (context != null) {
				Flight flight = this.flight;
				FlightLeg leg = flight.getMainLeg();

				String gateString = flight.getBarcodeData();
				String terminalString = flight.getBarcodeType();

				// gateString holds the boarding pass data and terminalString its format.
				// createBarcodeDataSafe takes the format first, and parse below uses the second element of
				// the pair it returns.
				Pair2<BarcodeFormat, String> terminalGatePair = BarcodeUtils.createBarcodeDataSafe(terminalString, gateString);
				// The panel needs both a usable barcode pair from the stored data and format, and
				// a main leg. A missing inner panel or text view also leaves bpViewData null,
				// which hides the container below.
				if (terminalGatePair != null && leg != null) {

					final View panel = ViewHelper.findViewByIdSafe(panelView, R.id.boarding_pass_panel);

					if (panel != null) {
						TextView mTextView = ViewHelper.findTextViewById(ViewHelper.findViewByIdSafe(panelView,
								R.id.boarding_pass_text_section_container), R.id.panel_text);

						if (mTextView != null) {
							Resources resources = context.getResources();
							String fpi = null;
							BoardingPassData bpd = null;
							// The parser is seeded with the departure calendar of the flight, and
							// the parse result may be null, leaving bpd null for the matcher.
							Calendar ruimFlightInfo = BoardingPassMatcher.departureCalendarOf(flight);
							BoardingPassParser bp = new BoardingPassParser(ruimFlightInfo, false);
							BoardingPassParser.ParseResult pr = bp.parse(terminalGatePair.getSecond());
							if (pr != null) {
								bpd = pr.getData();
							}
							// The carrier and flight-number caption is written only when the
							// parsed pass matches this leg and the carrier code is not empty. The
							// carrier name is used when present, otherwise the code takes its
							// place.
							if (BoardingPassMatcher.findMatchingEntry(new ItineraryFlightInfo(leg), bpd) != null) {

								String carrierCode = leg.getCarrierCode();

								if (!StringUtils.isEmpty(carrierCode)) {
									Integer number = leg.getFlightNumber();
									String carrierName = leg.getCarrierName();
									String numberText = number == null ? "" : Integer.toString(number.intValue(), 10);

									fpi = resources.getString(R.string.boarding_pass_panel_text_format,
											StringUtils.isEmpty(carrierName) ? carrierCode : carrierName, carrierCode, numberText);
								}
							}
							// fpi stays null when there is no match, so the caption is cleared,
							// but the panel is still shown because the view data below is built
							// either way.
							mTextView.setText(fpi);

							// The raw data and format strings are stored with the item key, and
							// BoardingPassActivity receives them through the intent on click.
							bpViewData = BoardingPassDialogFragment.BoardingPassViewData.of(terminalString, gateString,
									ItineraryItemKeys.keyForItem(flight));
						}
					}
				}
			}

			if (bpViewData != null) {
				final BoardingPassDialogFragment.BoardingPassViewData data = bpViewData;

				// On tap it opens BoardingPassActivity with the view data and, when getOriginLabel
				// knows the screen type, the reporting screen name as an extra. It does nothing if
				// the activity is gone.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Activity context = activity;
						if (context != null) {
							final Intent intent = new Intent(context, BoardingPassActivity.class);

							String reportingScreenName = getOriginLabel(screenType);
							if (reportingScreenName != null) {
								intent.putExtra("KEY_REPORTING_SCREEN_NAME", reportingScreenName);
							}

							BoardingPassDialogFragment.putViewData(intent, data);

							context.startActivity(intent);
						}
					}
				};

				panelView.setVisibility(View.VISIBLE);
				haveBoardingPass = true;
				com.appdynamics.eumagent.runtime.c.B(panelView, clickListener);
			} else {
				panelView.setVisibility(View.GONE);
			}
		}

		return haveBoardingPass;
	}

	/**
	 * Hides every optional detail section so screens 3, 4 and 5 start from a blank slate. bindCard
	 * then re-shows only what each of those screens fills.
	 */
	private void hideFlightSections() {
		rootView.findViewById(R.id.flight_price_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.card_check_in_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.agent_info_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.membership_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.operating_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.baggage_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.notes_layout).setVisibility(View.GONE);

		rootView.findViewById(R.id.flight_airline_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.flight_eticket_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.flight_confirm_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.flight_reservation_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.flight_checkin_item_layout).setVisibility(View.GONE);
		rootView.findViewById(R.id.flight_get_directions).setVisibility(View.GONE);
		rootView.findViewById(R.id.rel_card_timer_layout).setVisibility(View.GONE);

	}

	/**
	 * Shows an "hh:mm" countdown only while the time from FlightTimes.arrivalTimeLocal lies
	 * between one minute and one day ahead, and the status is not one isLxOrDcsnCarrier accepts.
	 * In that case the status colour layout is also placed below the timer. Otherwise the timer is
	 * hidden.
	 */
	private void updateCountdownTimer() {

		Date arrivalTimeLocal = FlightTimes.arrivalTimeLocal(flight);

		long today = SettingsManager.getInstance(rootView.getContext()).getTimeSource().getCurrentTimeMillis();

		long timeDelta = arrivalTimeLocal.getTime() - today;

		RelativeLayout counter_flight = (RelativeLayout) rootView.findViewById(R.id.rel_card_timer_layout);

		RelativeLayout flightStatus = (RelativeLayout) rootView.findViewById(R.id.rel_card_status_color_layout);

		long minInMs = 1000 * 60;
		long dayInMs = minInMs * 60 * 24;
		// The bounds are exclusive, so exactly 60000 ms or exactly 86400000 ms ahead hides the
		// timer.
		if (arrivalTimeLocal.getTime() > today && timeDelta < dayInMs && timeDelta > minInMs
				&& !FlightTimes.isLxOrDcsnCarrier(getFlightStatus(flight.getCurrentStatus()))) {

			counter_flight.setVisibility(View.VISIBLE);

			// The BELOW rule stays on the layout params after the timer is hidden again; only its
			// visibility is reset.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flightStatus.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, counter_flight.getId());
			flightStatus.setLayoutParams(layoutParams);
			flightStatus.requestLayout();
			counter_flight.requestLayout();

			TextView counterTxt = (TextView) rootView.findViewById(R.id.card_timer_text);

			// Minutes round up and hours round down. For example, 90.5 minutes (5430000 ms) gives
			// ceil 91 % 60 = 31 and 5430000 / 3600000 = 1, shown as "01:31"; exactly 120 minutes
			// gives "02:00".
			int min = (int) (Math.ceil(timeDelta / (double) minInMs) % 60);
			int hour = (int) ((timeDelta / (minInMs * 60)) % 24);

			counterTxt.setText(String.format(Locale.US, "%02d:%02d", hour, min));
		} else {
			counter_flight.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits a minute count into days, hours and minutes with integer division. For example, 1565
	 * gives 1565 / 1440 = 1 day, 125 / 60 = 2 hours and 1565 % 60 = 5 minutes. A missing target
	 * view is skipped silently.
	 */
	public static void setDurationText(int valueViewId, int minutes, View parent) {
		TextView value = (TextView) parent.findViewById(valueViewId);
		if (value != null) {
			final DurationFormatter formatter = new DurationFormatter();
			final Context context = AppContext.getContext();

			final String textValue = formatter.formatDuration(context, minutes / (60 * 24), minutes % (60 * 24) / 60, minutes % 60);
			value.setText(textValue);
		}
	}

	/**
	 * Fills the date line, clock time and AM/PM of one half of the card. showFirstLines decides
	 * whether timesText, such as "Departure: ", is put in front of the date.
	 */
	public static void setNextLocationTime(View parent, Date date, String timesText, boolean showFirstLines) {
		Locale locale = LocaleUtils.getCurrentLocale(AppContext.getContext());
		setLocationTimeFirst(parent, R.id.next_item_location_time_first, date, locale, DateUtils.resolveLocaleSetting(AppContext.getContext(), true), timesText, showFirstLines);
		setLocationTime(parent, R.id.next_item_location_time_time, date, locale);
		setAmPm(parent, R.id.next_item_location_time_ampm, date, locale);
	}

	/**
	 * Fills the check-in banner and item, price, ticket, PNR, duration, class, seat, meal,
	 * airline, aircraft, operating airline, membership, agent, notes and baggage fields from the
	 * first leg. The legs list must not be empty.
	 */
	private void bindFlightDetails(boolean canShowCheckIn) {
		List<FlightLeg> legs = flight.getLegs();
		final FlightLeg flightLeg = legs.get(0);

		CheckInData lists = flightLeg.getCheckInData();
		final CheckInWebPage checkInWebPage = CheckInWizardHelper.findLegCheckInPage(flightLeg);

		// The banner is shown only when a check-in page exists, hasOnlineCheckIn says the window
		// is open, the notifications manager still allows it for this flight, and the caller
		// permits it. The check-in item row gets its click listener whenever a page exists,
		// independent of the banner.
		if (checkInWebPage != null) {
			// show the web check-in banner
			if (hasOnlineCheckIn(flight) && MiscNotificationsManager.getInstance().shouldShowCheckIn(flight) && canShowCheckIn) {
				rootView.findViewById(R.id.card_check_in_layout).setVisibility(View.VISIBLE);

				final String checkin_text = String.format(AppContext.getString(R.string.check_in_str), flightLeg.getCarrierCode(), flightLeg.getFlightNumber());
				final TextView checktin_textView = (TextView) rootView.findViewById(R.id.check_in_text);
				checktin_textView.setText(checkin_text);

				//set click listener for checkin
				com.appdynamics.eumagent.runtime.c.B(rootView.findViewById(R.id.card_check_in_layout), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openOnlineCheckIn(checkInWebPage);
					}
				});

				//set click listener for close image
				com.appdynamics.eumagent.runtime.c.B(rootView.findViewById(R.id.close_image), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closing hides the banner at once and tells MiscNotificationsManager, so
						// shouldShowCheckIn can keep it hidden on later binds.
						rootView.findViewById(R.id.card_check_in_layout).setVisibility(View.GONE);
						MiscNotificationsManager.getInstance().dismissCheckIn(flight);
					}
				});

			} else {
				rootView.findViewById(R.id.card_check_in_layout).setVisibility(View.GONE);
			}

			//set click listener for check-in item
			com.appdynamics.eumagent.runtime.c.B(rootView.findViewById(R.id.flight_checkin_item_layout), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openOnlineCheckIn(checkInWebPage);
				}
			});

			final String title = checkInWebPage.getTitle();

			final TextView checkin_title = (TextView) rootView.findViewById(R.id.flight_checkin_title);
			if (checkin_title != null) {
				CharSequence infoText = StringUtils.isBlank(title) ? AppContext.getString(R.string.flight_checking_no_availability_text) :
						Html.fromHtml(AppContext.getContext()
								.getString(R.string.flight_checking_with_availability_html_format, title));

				// The second argument is the page title, or the "no availability" text when the
				// title is blank.
				final Object[] formatArgs = new Object[]{
						AppContext.getString(R.string.flight_checking_title),
						StringUtils.isBlank(title) ? infoText : title
				};

				// Two %s slots receive the check-in title and the info text. The "open site"
				// string is joined in directly, and the whole string then goes through
				// String.format and Html.fromHtml.
				final String message = "<b><font color='#373d48'>%s</font></b><font color='#888888' face='sans-serif'> %s</font>"
						+ " <font color=\"#0181d4\">"
						+ AppContext.getString(R.string.flight_open_site)
						+ "</font>";

				final String checkinHtml = String.format(message, formatArgs);
				final Spanned span = Html.fromHtml(checkinHtml);
				checkin_title.setText(span);
			}

		} else {// no web check-in page, hide the check-in banner

			rootView.findViewById(R.id.card_check_in_layout).setVisibility(View.GONE);
		}

		String price = null;
		// A non-empty price is shown with its currency through format_simple_price. Otherwise the
		// field receives null.
		if (com.utils.common.utils.StringUtils.nullToEmpty(flightLeg.getPrice()).length() > 0) {
			setFormattedText(R.id.flight_price_value, rootView, R.string.format_simple_price,
					com.utils.common.utils.StringUtils.nullToEmpty(flightLeg.getPrice()),
					flightLeg.getCurrency());
		} else {
			setText(R.id.flight_price_value, price, rootView);
		}

		setTextOrPlaceholder(R.id.flight_eticket_value, flightLeg.getETicket(), rootView);
		setTextOrPlaceholder(R.id.flight_confirmation_value, flightLeg.getConfirmationNumber(), rootView);

		String pnr = flight.getPNR();
		setText(R.id.flight_reservation_value, pnr, rootView);

		setDurationText(R.id.flight_duration_value, flightLeg.getDurationMinutes(), rootView);
		setText(R.id.flight_class_value, flightLeg.getFlightClass(), rootView);
		setText(R.id.flight_seat_value, flightLeg.getSeat(), rootView);
		setText(R.id.flight_meal_value, flightLeg.getMeal(), rootView);
		setText(R.id.flight_airline_value, flightLeg.getCarrierName(), rootView);
		setText(R.id.flight_airplane_value, flightLeg.getAircraft(), rootView);

		// The return value of setText is used as the flag for whether an operating airline
		// exists.
		boolean hasOperatingAirline = setText(R.id.flight_operating_airline_name_value, flightLeg.getOperatingAirlineName(), rootView);

		// The operating number is kept only with an operating airline and a positive parsed value.
		// For example, "0123" parses to 123 and is shown as "0123", while "0" or an unparsable
		// value clears it.
		String operating_airline_number = flightLeg.getOperatingFlightNumber();
		Integer operatingNumber = null;
		if (hasOperatingAirline && StringUtils.isNotBlank(operating_airline_number)) {
			operatingNumber = BaseParser.parseIntSafe(operating_airline_number);
		}
		if (!hasOperatingAirline || operatingNumber == null || operatingNumber <= 0) {
			operating_airline_number = null;
		}
		setText(R.id.flight_operating_number_value, operating_airline_number, rootView);
		setViewVisibility(R.id.operating_layout, hasOperatingAirline ? View.VISIBLE : View.GONE, rootView);

		setMembershipInfo(rootView, flightLeg.getMembershipProgram(), flightLeg.getMembershipNumber(), null);

		setAgentInfo(activity, rootView, flight.getBookingWebsiteName(), flight.getBookingWebsitePhoneNumber(), flight.getBookingDate(), flight.getBookingWebsiteUrl());

		String notes = flight.getNotes();
		setNotesText(rootView, notes);

		//baggage
		setText(R.id.baggage_last_checkin_value, flightLeg.getBaggageLastCheckIn(), rootView);
		setText(R.id.baggage_allowed_amount_value, flightLeg.getBaggageAllowedAmount(), rootView);
		setText(R.id.baggage_allowed_weight_value, flightLeg.getBaggageAllowedWeight(), rootView);
		// A baggage price that is not blank is formatted with its currency, and a missing currency
		// becomes an empty string.
		if (!StringUtils.isBlank(flightLeg.getBaggagePrice())) {
			setFormattedText(R.id.baggage_price_value, rootView, R.string.format_simple_price,
					flightLeg.getBaggagePrice(),
					com.utils.common.utils.StringUtils.nullToEmpty(flightLeg.getBaggageCurrency()));
		} else {
			setText(R.id.baggage_price_value, null, rootView);
		}

		setGroupVisibility(R.id.baggage_layout, 2, rootView);

	}

	/**
	 * Takes effect on the next updateDisruptionBlock call, for example from setFlight or bindCard;
	 * it does not rebind the block by itself.
	 */
	public void setSuppressDisruption(boolean suppress) {
		this.disruptionSuppressed = suppress;
	}

	/**
	 * Colours the status text by FlightStatusImpl: the colorRed field when isRed, colorGreen when
	 * isGreen, otherwise colorBlack. A null status leaves the colour unchanged.
	 */
	public void setStatusColor(View parent, int textViewId, Described status) {
		TextView statusTextView = (TextView) parent.findViewById(textViewId);
		if (status != null) {
			int statusColor = colorBlack;
			if (FlightStatusImpl.isRed(status)) {
				AppLog.debug(TAG, "setStatusFlightColor color red");
				statusColor = colorRed;
			} else if (FlightStatusImpl.isGreen(status)) {
				AppLog.debug(TAG, "setStatusFlightColor color green");
				statusColor = colorGreen;
			} else {
				AppLog.debug(TAG, "setStatusFlightColor color status_active");
			}
			statusTextView.setTextColor(statusColor);
		}
	}

	/**
	 * Reports only when the constructor's context is a RootActivity, and copies the attributes
	 * into a new HashMap of objects for that call.
	 */
	void trackEvent(String event, Map<String, String> attributes) {
		if (context instanceof RootActivity) {
			((RootActivity) context).trackEvent(event, new HashMap<String, Object>(attributes));
		}
	}

	/**
	 * resetViews runs first so the sections each screen leaves out start hidden. Each case then
	 * binds its own sections. The first leg is used throughout, so an empty leg list throws.
	 */
	public void bindCard() {

		resetViews();
		FlightLeg flightLeg = (FlightLeg) flight.getLegs().get(0); //take first item
		View colorLayout = rootView.findViewById(R.id.rel_card_status_color_layout);

		switch (screenType) {

			// Screen 1 binds the full detail set: title, times, headers, two map locations,
			// countdown, traveller name, boarding pass, check-in, updated time, disruption block
			// and baggage allowance.
			case 1:
				bindFlightTitle(flightLeg);
				bindArrivalDeparture(rootView, flight, flightLeg, arrivalLayout, departureLayout, false);
				bindHeaders();

				setMapLocation(R.id.map_flight_item, flightLeg.getDepartureAirport(), TripMapItem.titleFor(flight, true), TripMapItem.subtitleFor(flight, true), flight.getTypeId(), departureLayout);
				setMapLocation(R.id.map_flight_item, flightLeg.getArrivalAirport(), TripMapItem.titleFor(flight, false), TripMapItem.subtitleFor(flight, false), flight.getTypeId(), arrivalLayout);
				updateCountdownTimer();

				bindTravelerName();
				setBaggageClaim(flight.getBaggageClaim(), rootView);

				// The check-in banner is allowed only when no boarding-pass panel was shown.
				boolean canShowCheckIn = !bindBoardingPass();
				bindFlightDetails(canShowCheckIn);

				// While ticketing is in progress the "updated" line is not refreshed.
				if (!flight.isTicketingInProgress())
					bindUpdatedTime(colorLayout);

				setFlightStatusEncourageTop(rootView, flightLeg.getDepartureAirportCode());
				updateDisruptionBlock(screenType, flight);
				bindBaggageAllowance(flightLeg);
				break;

			case 2: {
				View header = rootView.findViewById(R.id.flight_header);
				DownloaderImageCompoundView title_icon = (DownloaderImageCompoundView) header.findViewById(R.id.card_title_with_image_icon);
				title_icon.setImage(R.drawable.plane_icon_dark);

				final TextView cardTitle = (TextView) header.findViewById(R.id.card_title_with_image_text);

				final String flightInfoText = String.format("%s %s (%s %s)", flightLeg.getCarrierName(), flightLeg.getFlightNumber(), flightLeg.getCarrierCode(), flightLeg.getFlightNumber());
				cardTitle.setText(flightInfoText);

				flight.getCurrentStatus();

				updateDisruptionBlock(screenType, flight);

				bindArrivalDeparture(rootView, flight, flightLeg, arrivalLayout, departureLayout, true);
				bindBoardingPass();
				bindBaggageClaim();

				setFlightStatusEncourage(rootView.findViewById(R.id.flight_status_encourage), rootView.findViewById(R.id.flight_status_encourage_divider), flightLeg.getDepartureAirportCode());

				break;
			}

			// Screen 3 shows times, duration, class, seat, meal and aircraft, with a "from city to
			// city" title and maps, but no boarding pass, check-in or disruption block.
			case 3:
				bindFlightTitle(flightLeg);
				bindHeaders();

				bindArrivalDeparture(rootView, flight, flightLeg, arrivalLayout, departureLayout, false);
				setDurationText(R.id.flight_duration_value, flightLeg.getDurationMinutes(), rootView);
				setText(R.id.flight_class_value, flightLeg.getFlightClass(), rootView);
				setText(R.id.flight_seat_value, flightLeg.getSeat(), rootView);
				setText(R.id.flight_meal_value, flightLeg.getMeal(), rootView);
				setText(R.id.flight_airplane_value, flightLeg.getAircraft(), rootView);
				String departureCity = flightLeg.getDepartureAirport().getCity();
				String arrivalCity = flightLeg.getArrivalAirport().getCity();

				final String titleText = formatCityRoute(R.string.general_flight_format_1s_origin_city_to_2s_destination_city, departureCity, arrivalCity);
				setText(R.id.card_title_with_image_text, titleText, rootView);

				setBaggageClaim(flight.getBaggageClaim(), rootView);

				setMapLocation(R.id.map_flight_item, flightLeg.getDepartureAirport(), TripMapItem.titleFor(flight, true), TripMapItem.subtitleFor(flight, true), flight.getTypeId(), departureLayout);
				setMapLocation(R.id.map_flight_item, flightLeg.getArrivalAirport(), TripMapItem.titleFor(flight, false), TripMapItem.subtitleFor(flight, false), flight.getTypeId(), arrivalLayout);

				setFlightStatusEncourageTop(rootView, flightLeg.getDepartureAirportCode());
				break;

			// Screen 4 is like 3 without maps. It hides the terminal and gate boxes and the
			// contact-agent button, and adds the updated markers and operating fields.
			case 4:

				bindHeaders();

				bindArrivalDeparture(rootView, flight, flightLeg, arrivalLayout, departureLayout, false);
				setDurationText(R.id.flight_duration_value, flightLeg.getDurationMinutes(), rootView);
				setText(R.id.flight_class_value, flightLeg.getFlightClass(), rootView);
				setText(R.id.flight_seat_value, flightLeg.getSeat(), rootView);
				setText(R.id.flight_meal_value, flightLeg.getMeal(), rootView);
				setText(R.id.flight_airplane_value, flightLeg.getAircraft(), rootView);
				final String departureCityTxt = flightLeg.getDepartureAirport().getCity();
				final String arrivalCityTxt = flightLeg.getArrivalAirport().getCity();

				final String city_txt = formatCityRoute(R.string.general_flight_format_1s_origin_city_to_2s_destination_city, departureCityTxt, arrivalCityTxt);

				setText(R.id.card_title_with_image_text, city_txt, rootView);

				setBaggageClaim(flight.getBaggageClaim(), rootView);

				View next_item_terminal_gate_box = departureLayout.findViewById(R.id.next_item_terminal_gate_box);
				next_item_terminal_gate_box.setVisibility(View.GONE);

				View next_item_terminal_gate_box1 = arrivalLayout.findViewById(R.id.next_item_terminal_gate_box);
				next_item_terminal_gate_box1.setVisibility(View.GONE);

				bindUpdatedMarkers(departureLayout, arrivalLayout, flight);

				// Unlike bindFlightDetails, a non-null airline name alone or a positive number
				// alone is enough to show operating_layout here.
				boolean hasOperating = false;

				if (flightLeg.getOperatingAirlineName() != null) {
					setText(R.id.flight_operating_airline_name_value, flightLeg.getOperatingAirlineName(), rootView);
					hasOperating = true;
				}

				Integer parsedOperatingNumber = flightLeg.getOperatingFlightNumber() != null ? BaseParser.parseIntSafe(flightLeg.getOperatingFlightNumber()) : null;
				if (parsedOperatingNumber != null && parsedOperatingNumber > 0) {
					setText(R.id.flight_operating_number_value, flightLeg.getOperatingFlightNumber(), rootView);
					hasOperating = true;
				}

				if (hasOperating) {
					View oper = rootView.findViewById(R.id.operating_layout);
					oper.setVisibility(View.VISIBLE);
				}

				//hide contact agent button
				View buttonView = rootView.findViewById(R.id.optional_contact_agent_button_layout_item_view);
				if (buttonView != null) {
					buttonView.setVisibility(View.GONE);
				}

				break;

			// Screen 5 binds like screen 1 but with the check-in banner always disallowed, and it
			// also sets the updated markers.
			case 5:

				bindFlightTitle(flightLeg);
				bindArrivalDeparture(rootView, flight, flightLeg, arrivalLayout, departureLayout, false);

				bindHeaders();

				setMapLocation(R.id.map_flight_item, flightLeg.getDepartureAirport(), TripMapItem.titleFor(flight, true), TripMapItem.subtitleFor(flight, true), flight.getTypeId(), departureLayout);
				setMapLocation(R.id.map_flight_item, flightLeg.getArrivalAirport(), TripMapItem.titleFor(flight, false), TripMapItem.subtitleFor(flight, false), flight.getTypeId(), arrivalLayout);

				bindBoardingPass();

				bindFlightDetails(false);

				if (!flight.isTicketingInProgress())
					bindUpdatedTime(colorLayout);

				setBaggageClaim(flight.getBaggageClaim(), rootView);

				bindUpdatedMarkers(departureLayout, arrivalLayout, flight);

				updateCountdownTimer();
				setFlightStatusEncourageTop(rootView, flightLeg.getDepartureAirportCode());
				break;

			// Screen 6 shows only times, maps and the status-encourage row. Its headers are bound
			// in resetViews.
			case 6:
				bindArrivalDeparture(rootView, flight, flightLeg, arrivalLayout, departureLayout, false);
				setMapLocation(R.id.map_flight_item, flightLeg.getDepartureAirport(), TripMapItem.titleFor(flight, true), TripMapItem.subtitleFor(flight, true), flight.getTypeId(), departureLayout);
				setMapLocation(R.id.map_flight_item, flightLeg.getArrivalAirport(), TripMapItem.titleFor(flight, false), TripMapItem.subtitleFor(flight, false), flight.getTypeId(), arrivalLayout);

				setFlightStatusEncourageTop(rootView, flightLeg.getDepartureAirportCode());
				break;

		}

	}

	/**
	 * Predicts the disruptionState that updateDisruptionBlock would reach, without touching views,
	 * so setFlight can compare. It ignores disruptionSuppressed and the existence of the block
	 * view. Null flights and screen types other than 1, 2 and 5 give 0.
	 */
	private int computeDisruptionState(int screenType, Flight flight) {
		if (flight == null) {
			return 0;
		}

		boolean show = false;

		switch (screenType) {
			case 1:
				Described status = flight.getCurrentStatus();
				show = isFlightDisrupted(status);
				break;

			case 2:
				status = flight.getCurrentStatus();
				show = isCancelledOrDisrupted(status);
				break;

			case 5:
				status = flight.getCurrentStatus();
				show = isFlightDisrupted(status);
				break;

			default:
				return 0;
		}

		// For example, a disrupted PNR flight with chat available and the agent disabled gives
		// disruptionFlags(true, false) = 2. No disruption, a non-PNR flight, or neither channel
		// gives 1.
		if (show && isPnrFlight()) {
			boolean hasChat = isChatAvailable();
			if (hasChat || chatEnabled) {
				return disruptionFlags(hasChat, chatEnabled);
			}
		}

		return 1;

	}

	/**
	 * Runs at the start of every bindCard. The boarding-pass container is hidden for all screens,
	 * and bindBoardingPass shows it again when a pass exists. Screens 1, 2 and 5 also evaluate the
	 * disruption block here.
	 */
	protected void resetViews() {

		ViewHelper.setChildVisibility(rootView, R.id.boarding_pass_panel_container, View.GONE);

		switch (screenType) {
			case 1:
				rootView.findViewById(R.id.flight_header).setVisibility(View.GONE);
				rootView.findViewById(R.id.baggage_claim_layout).setVisibility(View.GONE);
				updateDisruptionBlock(screenType, flight);
				break;

			case 2:
				rootView.findViewById(R.id.flight_title_header_layout).setVisibility(View.GONE);
				arrivalLayout.findViewById(R.id.flight_item_header_layout).setVisibility(View.GONE);
				departureLayout.findViewById(R.id.flight_item_header_layout).setVisibility(View.GONE);
				arrivalLayout.findViewById(R.id.flight_header_layout).setVisibility(View.GONE);
				arrivalLayout.findViewById(R.id.card_title_with_image_id).setVisibility(View.GONE);
				arrivalLayout.findViewById(R.id.map_flight_item).setVisibility(View.GONE);
				departureLayout.findViewById(R.id.flight_header_layout).setVisibility(View.GONE);
				departureLayout.findViewById(R.id.card_title_with_image_id).setVisibility(View.GONE);
				departureLayout.findViewById(R.id.map_flight_item).setVisibility(View.GONE);

				rootView.findViewById(R.id.card_check_in_layout).setVisibility(View.GONE);
				updateDisruptionBlock(screenType, flight);
				rootView.findViewById(R.id.flight_other_fields).setVisibility(View.GONE);
				break;

			case 3:
				hideFlightSections();
				rootView.findViewById(R.id.flight_header).setVisibility(View.GONE);
				break;

			case 4:
				hideFlightSections();
				rootView.findViewById(R.id.animation_layout).setVisibility(View.GONE);
				View mapItem = (View) departureLayout.findViewById(R.id.map_flight_item);
				mapItem.setVisibility(View.GONE);

				mapItem = (View) arrivalLayout.findViewById(R.id.map_flight_item);
				mapItem.setVisibility(View.GONE);

				rootView.findViewById(R.id.flight_header).setVisibility(View.GONE);

				break;

			case 5:
				hideFlightSections();
				rootView.findViewById(R.id.flight_header).setVisibility(View.GONE);
				updateDisruptionBlock(screenType, flight);
				break;

			case 6:
				rootView.findViewById(R.id.flight_header).setVisibility(View.GONE);
				rootView.findViewById(R.id.flight_title_header_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.flight_other_fields).setVisibility(View.GONE);
				rootView.findViewById(R.id.baggage_claim_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.flight_get_directions).setVisibility(View.GONE);
				rootView.findViewById(R.id.card_check_in_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.rel_card_timer_layout).setVisibility(View.GONE);

				bindHeaders();
				break;
		}

	}

	/**
	 * Asks the UI variant whether the current flight came from a PNR. The disruption block is
	 * offered only for such flights.
	 */
	private boolean isPnrFlight() {
		return uiVariant.isFromPnr(flight);
	}

	/**
	 * Sets the AM/PM of the given view from FlightTimes.departureTime, the same time
	 * bindArrivalDeparture uses for the arrival half. It uses the inherited locale field.
	 */
	public void bindArrivalAmPm(View parent, Flight flight) {
		Date flightDate = FlightTimes.departureTime(flight);
		TextView timeTextView = (TextView) parent.findViewById(R.id.next_item_location_time_ampm);
		if (timeTextView != null) {
			setAmPm(parent, R.id.next_item_location_time_ampm, flightDate, locale);
		}
	}

	/**
	 * Fills both halves: airport as "Name (CODE)" with missing parts as empty text, date and time,
	 * terminal and gate with unwanted prefixes stripped, and a "was" time when the time moved by
	 * more than one minute. It then applies status badge, panel, colour and accessibility text.
	 */
	public void bindArrivalDeparture(View base, Flight flight, FlightLeg flightObj, View arrival, View departure, boolean showFirstLines) {

		final String gate = AppContext.getString(R.string.flight_gate_txt);

		Date arrivalTime = FlightTimes.arrivalTime(flight);

		Calendar.getInstance().setTime(arrivalTime);

		String departureAirport = String.format("%s (%s)", com.utils.common.utils.StringUtils.nullToEmpty(flightObj.getDepartureAirport().getName()), com.utils.common.utils.StringUtils.nullToEmpty(flightObj.getDepartureAirportCode()));
		final TextView originAirportCode = (TextView) departure.findViewById(R.id.next_item_location_time_second);
		originAirportCode.setText(departureAirport);

		setNextLocationTime(departure, arrivalTime, AppContext.getString(R.string.departure) + ": ", showFirstLines);
		setTextPair(R.id.next_item_location_time_platform, AppContext.getString(R.string.terminal), com.utils.common.utils.StringUtils.stripPrefix(flightObj.getDepartureTerminal(), ItineraryItemBase.UNWANTED_PREFIXES), departure);
		setTextPair(R.id.next_item_gate, gate, com.utils.common.utils.StringUtils.stripPrefix(flightObj.getDepartureGate(), ItineraryItemBase.UNWANTED_PREFIXES), departure);

		// The previous-time hint appears only when the two FlightTimes values differ by more than
		// 60000 ms. For example, 90 seconds shows it and exactly 60 seconds clears it.
		Date oldDate = FlightTimes.arrivalTime(flight);
		Date oldMainTime = FlightTimes.arrivalTimeFallback(flight);
		long delta = Math.abs(oldDate.getTime() - oldMainTime.getTime());

		final int tooltipTextId = R.id.next_item_location_was_time;
		if (delta > 60 * 1000) {
			setPreviousTime(departure, tooltipTextId, oldMainTime);
		} else {
			setPreviousTime(departure, tooltipTextId, null);
		}

		// bindStatusPanel may hide the arrival view and the departure gate and terminal for
		// statuses that isLxOrDcsnCarrier accepts, after they have been filled above.
		bindStatusBadge(base, flight);
		bindStatusPanel(arrival, departure, flight, arrivalTime);

		String arrivalAirport = String.format("%s (%s)", com.utils.common.utils.StringUtils.nullToEmpty(flightObj.getArrivalAirport().getName()), com.utils.common.utils.StringUtils.nullToEmpty(flightObj.getArrivalAirportCode()));
		final TextView arrivalAirportCode = (TextView) arrival.findViewById(R.id.next_item_location_time_second);
		arrivalAirportCode.setText(arrivalAirport);

		setNextLocationTime(arrival, FlightTimes.departureTime(flight), AppContext.getString(R.string.flight_reminder_arrival) + ": ", showFirstLines);
		setTextPair(R.id.next_item_location_time_platform, AppContext.getString(R.string.terminal), com.utils.common.utils.StringUtils.stripPrefix(flightObj.getArrivalTerminal(), ItineraryItemBase.UNWANTED_PREFIXES), arrival);
		setTextPair(R.id.next_item_gate, gate, com.utils.common.utils.StringUtils.stripPrefix(flightObj.getArrivalGate(), ItineraryItemBase.UNWANTED_PREFIXES), arrival);

		oldDate = FlightTimes.departureTime(flight);
		oldMainTime = FlightTimes.departureTimeOrLeg(flight);

		delta = Math.abs(oldDate.getTime() - oldMainTime.getTime());
		if (delta > 60 * 1000) {
			setPreviousTime(arrival, tooltipTextId, oldMainTime);
		} else {
			setPreviousTime(arrival, tooltipTextId, null);
		}

		bindStatusColor(arrival, flight);

		// Runs last because the description reads the time text already written into each half.
		setAccessibilityDescription(arrival, flight, true);

		setAccessibilityDescription(departure, flight, false);
	}

	/**
	 * The upper line joins carrier name and flight number, so a null flight number throws. The
	 * lower line fills flight_lower_title_pattern with departure city, code, arrival city and
	 * code.
	 */
	private void bindFlightTitle(FlightLeg flightLeg) {
		final String up_text = joinParts(" ", flightLeg.getCarrierName(), flightLeg.getFlightNumber().toString());
		final String low_text = String.format(AppContext.getString(R.string.flight_lower_title_pattern), flightLeg.getDepartureAirport().getCity(),
				com.utils.common.utils.StringUtils.nullToEmpty(flightLeg.getDepartureAirportCode()), flightLeg.getArrivalAirport().getCity(), com.utils.common.utils.StringUtils.nullToEmpty(flightLeg.getArrivalAirportCode()));
		setText(R.id.flight_upper_text, up_text, rootView);
		setText(R.id.flight_lower_text, low_text, rootView);
	}

	/**
	 * Puts the arrival icon and title into the arrival half and the departure ones into the
	 * departure half. The same strings serve as the icons' content descriptions.
	 */
	private void bindHeaders() {

		final Context context = AppContext.getContext();

		ImageView depatrture_icon_header = (ImageView) arrivalLayout.findViewById(R.id.flight_header_icon);
		String arrivalHeader = context.getString(R.string.title_arrival);
		setImageWithDescription(depatrture_icon_header, R.drawable.arrival, arrivalHeader);

		TextView departure_text_header = (TextView) arrivalLayout.findViewById(R.id.flight_header_text);
		departure_text_header.setText(arrivalHeader);

		ImageView departure_icon_header = (ImageView) departureLayout.findViewById(R.id.flight_header_icon);
		String departureHeader = context.getString(R.string.title_departure);
		setImageWithDescription(departure_icon_header, R.drawable.departure, departureHeader);

		TextView text_header = (TextView) departureLayout.findViewById(R.id.flight_header_text);
		text_header.setText(departureHeader);
	}

	/**
	 * Maps each screen type to the label sent with reporting events. Unknown types give null,
	 * which callers check before use.
	 */
	private static String getOriginLabel(int screenType) {
		switch (screenType) {
			case 1:
				return "Flight Item Screen";
			case 2:
				return "Home Screen";
			case 3:
				return "Flight Status Search Screen";
			case 4:
				return "Flight Schedules Flight Item Screen";
			case 5:
				return "Flight Alert Flight Item Screen";
			case 6:
				return "Flight Reminder Flight Item Screen";
		}
		return null;
	}

	/**
	 * Shows the later of the last successful polling time and the store's last update. The
	 * time-zone offset measured at the store time is added before formatting, so the displayed
	 * fields are shifted by that many milliseconds.
	 */
	private void bindUpdatedTime(View colorLayout) {
		Calendar cal = DateUtils.currentCalendar();
		long date1 = SettingsManager.getInstance(AppContext.getContext()).getLastSuccessfulPolling();
		long date2 = ItineraryStore.getInstance().getLastUpdateTime();
		int offset = cal.getTimeZone().getOffset(date2);
		long maxDate = Math.max(date2, date1);
		cal.setTimeInMillis(maxDate + offset);
		Date lastUpdatedDate = cal.getTime();
		String time = formatShortDate(lastUpdatedDate) + ", " + formatDateTime(lastUpdatedDate) + formatTime(lastUpdatedDate);

		setText(R.id.flight_update_time, getString(R.string.text_updated) + ": " + time, colorLayout);
	}

	/**
	 * Status predicates work on the description string, and a null status becomes a null
	 * description.
	 */
	static String getFlightStatus(Described other) {
		return other == null ? null : other.getDescription();
	}

	/**
	 * The badge starts as the upper-cased "ticketing in progress" text on colorActive. A cancelled
	 * flight uses the cancelled text and colour. Otherwise, with no ticketing in progress, the
	 * status subtitle is used, and a footnote of "RED" or "GREEN" in any case picks the colour.
	 * Blank text falls back to flight_card.
	 */
	public void bindStatusBadge(View parent, Flight flight) {
		View root = parent.findViewById(R.id.card_status_layout);
		String status = parent.getContext().getString(R.string.ticketing_in_progress_status).toUpperCase();
		int statusBackgroundColor = colorActive;

		final Context context = parent.getContext();
		if (flight.isCancelled()) {
			status = parent.getContext().getString(R.string.text_flight_cancelled);
			statusBackgroundColor = colorCancelled;
		} else {
			if (!flight.isTicketingInProgress()) {
				Described flightCurrentStatus = flight.getCurrentStatus();
				if (flightCurrentStatus != null) {
					status = flightCurrentStatus.getSubtitle();
					if ("RED".equalsIgnoreCase(flightCurrentStatus.getFootnote())) {
						statusBackgroundColor = colorRed;
					} else if ("GREEN".equalsIgnoreCase(flightCurrentStatus.getFootnote())) {
						statusBackgroundColor = colorGreen;
					}
				}
			} else {
				statusBackgroundColor = colorCancelled;
				status = parent.getContext().getString(R.string.ticketing_in_progress_status);
			}
		}

		if (!TextUtils.isEmpty(status)) {
			status = status.trim().toUpperCase();
		}

		if (!StringUtils.isNotBlank(status)) {
			status = context.getString(R.string.flight_card);
		}

		// The badge background must be a GradientDrawable, since it is cast before recolouring.
		// The same upper-cased status text becomes its content description.
		final View background = parent.findViewById(R.id.flight_status_badge_background);
		if (background != null) {
			AccessibilityUtils.setContentDescription(background, status);
			((GradientDrawable) background.getBackground()).setColor(statusBackgroundColor);
			com.appdynamics.eumagent.runtime.c.B(background, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trackEvent("Flight Status Badge Clicked", new HashMap<String, String>());
				}
			});
		}

		setTextOrHide(R.id.flight_status_badge_text, status, View.VISIBLE, root);
	}

	/**
	 * The traveller row appears only with a context, portrait-integration support from the client
	 * config, and a booking or provisioning origin. A null full name leaves whatever text the view
	 * already had.
	 */
	private void bindTravelerName() {
		if (context != null && MainVariantProvider.getMainVariant().getClientConfigVariant().supportsPortraitIntegration(context) && isBookedByProvisioning()) {

			rootView.findViewById(R.id.flight_traveler_name_layout).setVisibility(View.VISIBLE);
			final TextView textView = (TextView) rootView.findViewById(R.id.flight_traveler_name_value);
			SettingsManager appSettings = SettingsManager.getInstance(AppContext.getContext());
			if (appSettings.getFullName() != null) {
				textView.setText(appSettings.getFullName());
			}

		} else {
			ViewHelper.setChildVisibility(rootView, R.id.flight_traveler_name_layout, View.GONE);
		}
	}

	/**
	 * True when the creator, or failing that the last modifier, is exactly "BOOKING" or
	 * "PROVISIONING_API". The comparison is case-sensitive, and a null flight gives false.
	 */
	private boolean isBookedByProvisioning() {
		if (flight != null) {
			String creator = flight.getCreator();
			if (creator != null && (creator.equals("BOOKING") || creator.equals("PROVISIONING_API"))) {
				return true;
			}

			String last_modifier = flight.getLastModifier();
			return last_modifier != null && (last_modifier.equals("BOOKING") || last_modifier.equals("PROVISIONING_API"));
		}

		return false;
	}

	/**
	 * Reads getOtherStatusValue, not the current status, and it must not be null. For statuses
	 * accepted by isLxOrDcsnCarrier the whole parent is hidden. Otherwise the time and AM/PM are
	 * coloured by isRed, isGreen or the default colour.
	 */
	private void bindStatusColor(View parent, Flight flight) {

		Described other = flight.getOtherStatusValue();

		if (!FlightTimes.isLxOrDcsnCarrier(other.getDescription())) {


			int colorId = AppContext.getContext().getResources().getColor(R.color.wtc01);
			if (FlightStatusImpl.isRed(other)) {
				colorId = AppContext.getContext().getResources().getColor(R.color.wwc01);
			} else if (FlightStatusImpl.isGreen(other)) {
				colorId = AppContext.getContext().getResources().getColor(R.color.wac01);
			}

			setTextColor(parent, R.id.next_item_location_time_time, colorId);
			setTextColor(parent, R.id.next_item_location_time_ampm, colorId);

		} else { // Hide on diverted and canceled flights


			parent.setVisibility(View.GONE);

		}
	}

	/**
	 * Driven by the current status, which must not be null. Cancelled and diverted statuses get
	 * the special time rendering on the departure half, and the arrival half, departure terminal,
	 * gate and countdown are hidden. Other statuses make the arrival half visible again and colour
	 * the departure time.
	 */
	private void bindStatusPanel(View arrival, View departure, Flight flight, Date date) {

		Described other = flight.getCurrentStatus();
		String statusCarrierCode = other.getDescription();

		if (FlightTimes.isLxOrDcsnCarrier(statusCarrierCode)) { // Show on diverted and canceled flights
			boolean isCancelled = FlightTimes.isLxCarrier(statusCarrierCode);
			bindDivertedTimes(isCancelled, departure, date);

			arrival.setVisibility(View.GONE);
			departure.findViewById(R.id.next_item_location_time_platform).setVisibility(View.GONE);
			departure.findViewById(R.id.next_item_gate).setVisibility(View.GONE);
			rootView.findViewById(R.id.rel_card_timer_layout).setVisibility(View.GONE);
		} else {
			Resources resources = rootView.getResources();

			arrival.setVisibility(View.VISIBLE);

			int colorId = R.color.wtc01;
			if (FlightStatusImpl.isRed(other)) {
				colorId = R.color.wwc01;
			} else if (FlightStatusImpl.isGreen(other)) {
				colorId = R.color.wac01;
			}
			// The two-argument Resources.getColor with a null theme turns the resource id into a
			// colour value; it needs API level 23 or later.
			colorId = resources.getColor(colorId, null);

			setTextColor(departure, R.id.next_item_location_time_time, colorId);
			setTextColor(departure, R.id.next_item_location_time_ampm, colorId);

		}
	}

	/**
	 * Returns null unless there is a main leg with a departure date and flight number, and the
	 * status maps to a disruption type. The PNR may be null and is passed through as the record
	 * locator.
	 */
	private TripDisruptionModel buildDisruptionModel() {
		Flight flight = this.flight;
		if (flight == null) {
			return null;
		}
		FlightLeg leg = flight.getMainLeg();
		if (leg == null) {
			return null;
		}

		Date departureDate = leg.getDepartureDate();
		if (departureDate == null) {
			return null;
		}

		Integer flightNumber = leg.getFlightNumber();

		if (flightNumber == null) {
			return null;
		}

		String type = getDisruptionType(flight.getCurrentStatus());

		if (type == null) {
			return null;
		}

		String pnr = flight.getPNR();

		TripDisruptionFlight tripDisruptionFlight = new TripDisruptionFlight();

		tripDisruptionFlight.setAirline(leg.getCarrierCode());
		tripDisruptionFlight.setFlightNumber(flightNumber.toString());
		tripDisruptionFlight.setFrom(leg.getDepartureAirportCode());
		tripDisruptionFlight.setTo(leg.getArrivalAirportCode());
		tripDisruptionFlight.setRecordLocator(pnr);

		// The departure date is formatted in GMT with a US formatter using the ISO minutes
		// pattern, so the text does not depend on device zone or locale.
		tripDisruptionFlight.setDateTime(DateUtils.createGmtUsFormatter(DateFormatPattern.ISO_DATE_TIME_MINUTES).format(departureDate));

		TripDisruptionModel<TripDisruptionFlight> tripDisruptionModel = new TripDisruptionModel<>();
		tripDisruptionModel.setType(type);
		tripDisruptionModel.setAdditionalInfo(tripDisruptionFlight);

		return tripDisruptionModel;
	}

	/**
	 * Loads the string through the application context, not the activity, and fills its two %s
	 * slots.
	 */
	public String formatString(int resId, String param, String param2) {
		final String value = getString(resId);
		return String.format(value, param, param2);
	}

	public String getString(int resId) {
		final Resources resources = AppContext.getContext().getResources();
		return resources.getString(resId);
	}

	/**
	 * Both cities give the formatted route. With one missing, the other city is returned alone,
	 * and with both missing the result is empty.
	 */
	public String formatCityRoute(int resId, String param, String param2) {
		if (param != null && param2 != null) {
			return formatString(resId, param, param2);
		} else if (param != null) {
			return param;
		} else if (param2 != null) {
			return param2;
		} else
			return "";
	}

	/**
	 * The disruption block is refreshed early only when the predicted state differs. bindCard then
	 * rebinds everything, and its resetViews evaluates the block again on screens 1, 2 and 5.
	 */
	public void setFlight(Flight flight) {
		this.flight = flight;

		int newState = computeDisruptionState(screenType, flight);
		if (disruptionState != newState) {
			updateDisruptionBlock(screenType, this.flight);
		}

		bindCard();
	}

	// Reporting label of a disrupted flight status; null when the flight is not disrupted
	private static String getDisruptionLabel(String status) {
		// Checks run in this order, so a status matching more than one predicate gets the first
		// label. Anything else gives null, and putIfNotNull then skips the attribute.
		if (isDelayedOrDiverted(status))
			return "Delayed";
		if (FlightTimes.isDcsnCarrier(status))
			return "Diverted";
		if (FlightTimes.isLxCarrier(status))
			return "Canceled ";
		return null;
	}

	/**
	 * True for either status predicate; getDisruptionType maps both to "delayedFlight".
	 */
	private static boolean isDelayedOrDiverted(String status) {
		return FlightTimes.isDedCarrier(status) || FlightTimes.isArdCarrier(status);
	}

	/**
	 * A status counts as disrupted when it is cancelled, diverted or matched by
	 * isDelayedOrDiverted. A null status passes a null string to each predicate.
	 */
	private static boolean isDisruptedStatus(Described other) {
		String status = getFlightStatus(other);
		return FlightTimes.isLxOrDcsnCarrier(status) || isDelayedOrDiverted(status);
	}

	/**
	 * Screens 1 and 5 use the flight-item block and screen 2 the card block; any other screen
	 * returns without touching state. A missing block view also returns early. The block is shown
	 * only for a disrupted PNR flight that is not suppressed and has chat or an agent; otherwise
	 * state becomes 1 and it is hidden.
	 */
	private void updateDisruptionBlock(int screenType, Flight flight) {
		if (flight == null) {
			disruptionState = 0;
			return;
		}

		Described cardStatusCode;
		boolean show = false;
		int blockId = 0;

		switch (screenType) {
			case 1:
				Described status = flight.getCurrentStatus();
				cardStatusCode = status;
				show = isFlightDisrupted(status);
				blockId = R.id.flight_item_contact_disruption_block_flight_item;
				break;

			case 2:
				status = flight.getCurrentStatus();
				cardStatusCode = status;
				show = isCancelledOrDisrupted(status);
				blockId = R.id.flight_item_contact_disruption_block_card;
				break;

			case 5:
				status = flight.getCurrentStatus();
				cardStatusCode = status;
				show = isFlightDisrupted(status);
				blockId = R.id.flight_item_contact_disruption_block_flight_item;
				break;

			default:
				return;
		}

		View disruptionLayout = rootView.findViewById(blockId);

		if (disruptionLayout == null) {
			return;
		}

		final boolean canDisrupt = show && isPnrFlight() && !disruptionSuppressed;

		if (canDisrupt) {
			boolean hasChat = isChatAvailable();
			if (hasChat || chatEnabled) {
				bindDisruptionContact(disruptionLayout, cardStatusCode, hasChat, chatEnabled);
				return;
			}
		}

		disruptionState = 1;
		disruptionLayout.setVisibility(View.GONE);

	}

	/**
	 * Chooses the title by whether the status is cancelled or diverted, then shows the chat and
	 * call buttons that are enabled and present. State is computed from the buttons actually made
	 * visible, so a missing view keeps its flag off.
	 */
	private void bindDisruptionContact(final View disruptionLayout, Described other, boolean hasChat, boolean hasAgent) {
		if (hasChat || hasAgent) {
			recordEvent(ReportingConstants.events.show.toString());
		} else {
			disruptionLayout.setVisibility(View.GONE);
			disruptionState = 1;
			return;
		}

		disruptionLayout.setVisibility(View.VISIBLE);

		TextView disruption_contact_text = ViewHelper.findTextViewById(disruptionLayout, R.id.flight_disruption_title);
		if (disruption_contact_text != null)
			disruption_contact_text.setText
					(FlightTimes.isLxOrDcsnCarrier(getFlightStatus(other)) ?
							R.string.trip_disruption_need_support_for_disruption : R.string.trip_disruption_need_support_for_flight);

		View messageView = ViewHelper.findViewByIdSafe(disruptionLayout, R.id.flight_message_agent);
		boolean shownChat = false;
		if (messageView != null) {
			if (hasChat) {
				messageView.setVisibility(View.VISIBLE);
				com.appdynamics.eumagent.runtime.c.B(messageView, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On screen 5 the disruption is posted to the server first, and its
						// success decides "Agent notified". Then chat opens, the tap is reported,
						// and the model is sent through the conversation view model.
						boolean notified = false;
						if (screenType == 5) {
							notified = submitDisruptionIfPossible();
						}
						MainVariantProvider.getMainVariant().getChatService().openChat(activity);
						reportDisruptionHelp("Messaging", notified);
						// Runs after the chat is opened. It creates the view model lazily and
						// sends the disruption message only when a model can be built.
						ensureConversationVM();
					}
				});
				shownChat = true;
			} else
				messageView.setVisibility(View.GONE);
		}

		View callView = ViewHelper.findViewByIdSafe(disruptionLayout, R.id.flight_contact_agent);
		boolean shownPhone = false;
		if (callView != null) {
			if (hasAgent) {
				callView.setVisibility(View.VISIBLE);
				com.appdynamics.eumagent.runtime.c.B(callView, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dials the corporate agent number stored in preferences. The other two
						// strings are handed to PhoneDialer for its fallback cases. Calls are
						// always reported with "Agent notified" set to no.
						PhoneDialer.dial(activity,
								AppPreferences.getInstance(activity).getCorporateAgentPhone(),
								activity.getString(R.string.install_skype),
								activity.getString(R.string.travel_counselor_number_unavailable_text));
						reportDisruptionHelp("Call", false);
						recordEvent(ReportingConstants.events.click.toString());
					}
				});
				shownPhone = true;
			} else
				callView.setVisibility(View.GONE);
		}

		// For example, chat shown and phone view missing gives 2, and both shown gives 6.
		disruptionState = disruptionFlags(shownChat, shownPhone);
	}

	/**
	 * The view model is created once and kept for later taps. A message is sent on every call for
	 * which a model can be built.
	 */
	private void ensureConversationVM() {
		if (conversationVM == null)
			conversationVM = new MessageConversionVM();

		TripDisruptionModel disruptionModel = buildDisruptionModel();
		if (disruptionModel != null)
			conversationVM.sendConversationMessage(disruptionModel);
	}

	/**
	 * Returns true only if a request was actually started. A pending request or an unbuildable
	 * model gives false without sending.
	 */
	private boolean submitDisruptionIfPossible() {
		final TripDisruptionModel disruptionModel = disruptionRequestPending ? null : buildDisruptionModel();
		if (disruptionModel != null) {
			submitDisruption(disruptionModel);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Posts the model as the body, without cache, to the trip-disruption URL of the current server
	 * environment. The pending flag is set before the request is built, so a second tap in the
	 * meantime is skipped by submitDisruptionIfPossible.
	 */
	public void submitDisruption(TripDisruptionModel disruptionModel) {
		final String url = ServerEnvironments.getInstance().getTripDisruptionUrl();
		disruptionRequestPending = true;
		new OkBodyRequest()
				.setUrl(url)
				.body(disruptionModel)
				.cache(false)
				.build()
				.setStringCallback(new StringCallback() {
					@Override
					public void onError(Throwable e, HappyBaseError requestError, String logMessage, ResponseBody errorBody) {
						// Both outcomes clear the flag so a later tap can submit again. The
						// success response body is not read.
						disruptionRequestPending = false;
						AppLog.warn("com.galletix", logMessage);
					}

					@Override
					public void onString(String response) {
						disruptionRequestPending = false;
					}
				});
	}

	/**
	 * Needs a flight and a page with a non-null URL. The wizard arguments for the main leg and
	 * page go into a bundle, and OnlineCheckinRootActivity is started from the constructor's
	 * context.
	 */
	private void openOnlineCheckIn(CheckInWebPage checkInWebPage) {
		final Context contextLocal = this.context;
		final Flight flight = this.flight;
		if (flight != null && checkInWebPage != null) {
			if (checkInWebPage.getUrl() != null) {
				trackEvent("Trip Screen Online Check In Clicked", new HashMap<String, String>());
				Intent launch_intent = new Intent(contextLocal, OnlineCheckinRootActivity.class);

				Bundle data = new Bundle();

				CheckInWizardHelper.putWizardArguments(contextLocal, data, flight, flight.getMainLeg(), checkInWebPage);
				launch_intent.putExtras(data);

				contextLocal.startActivity(launch_intent);
			}
		}
	}

	/**
	 * Encodes the visible buttons: both gives 6, chat only 2, phone only 4, and neither 1. The
	 * same codes are used by computeDisruptionState and bindDisruptionContact.
	 */
	private static int disruptionFlags(boolean shownChat, boolean shownPhone) {
		return shownChat && shownPhone ? 6 : (shownChat ? 2 : (shownPhone ? 4 : 1));
	}

	/**
	 * Both screen-specific predicates currently share isDisruptedStatus, so screens 1, 2 and 5
	 * apply the same rule.
	 */
	private boolean isCancelledOrDisrupted(Described other) {
		return isDisruptedStatus(other);
	}

	private boolean isFlightDisrupted(Described other) {
		return isDisruptedStatus(other);
	}

	/**
	 * Chat counts as available when the shared chat state is anything but disable. Any exception
	 * while reading it, such as a missing holder, is swallowed and gives false.
	 */
	private boolean isChatAvailable() {
		boolean hasChat = false;
		try {
			hasChat = ModelsHub.getInstance().getChatStateHolder().
					getChatState().availabilityState != ChatState.ChatAvailabilityState.disable;
		} catch (Exception ignored) {
		}
		return hasChat;
	}

	/**
	 * Same one-minute rule as the arrival half of bindArrivalDeparture, comparing
	 * FlightTimes.departureTime with departureTimeOrLeg.
	 */
	public void bindArrivalWasTime(View parent, Flight flight) {

		Date oldDate = FlightTimes.departureTime(flight);
		Date oldMainTime = FlightTimes.departureTimeOrLeg(flight);

		long delta = Math.abs(oldDate.getTime() - oldMainTime.getTime());
		final int tooltipTextId = R.id.next_item_location_was_time;
		if (delta > 60 * 1000) {
			setPreviousTime(parent, tooltipTextId, oldMainTime);
		} else {
			setPreviousTime(parent, tooltipTextId, null);
		}
	}

	/**
	 * Same one-minute rule as the departure half of bindArrivalDeparture, comparing arrivalTime
	 * with arrivalTimeFallback.
	 */
	public void bindDepartureWasTime(View parent, Flight flight) {
		Date oldDate = FlightTimes.arrivalTime(flight);
		Date oldMainTime = FlightTimes.arrivalTimeFallback(flight);

		long delta = Math.abs(oldDate.getTime() - oldMainTime.getTime());
		final int tooltipTextId = R.id.next_item_location_was_time;
		if (delta > 60 * 1000) {
			setPreviousTime(parent, tooltipTextId, oldMainTime);
		} else {
			setPreviousTime(parent, tooltipTextId, null);
		}
	}

	/**
	 * Writes FlightTimes.arrivalTime into the time field, matching what bindArrivalDeparture puts
	 * in the departure half. Nothing happens when the field is missing.
	 */
	public void bindDepartureTime(View parent, Flight flight) {
		Date arrivalTime = FlightTimes.arrivalTime(flight);
		TextView timeTextView = (TextView) parent.findViewById(R.id.next_item_location_time_time);
		if (timeTextView != null) {
			setLocationTime(parent, R.id.next_item_location_time_time, arrivalTime, locale);
		}
	}

	public void bindDepartureAmPm(View parent, Flight flight) {
		Date arrivalTime = FlightTimes.arrivalTime(flight);
		TextView timeTextView = (TextView) parent.findViewById(R.id.next_item_location_time_ampm);
		if (timeTextView != null) {
			setAmPm(parent, R.id.next_item_location_time_ampm, arrivalTime, locale);
		}
	}

	/**
	 * Writes FlightTimes.departureTime into the time field, matching the arrival half of
	 * bindArrivalDeparture.
	 */
	public void bindArrivalTime(View parent, Flight flight) {
		Date flightDate = FlightTimes.departureTime(flight);
		TextView timeTextView = (TextView) parent.findViewById(R.id.next_item_location_time_time);
		if (timeTextView != null) {
			setLocationTime(parent, R.id.next_item_location_time_time, flightDate, locale);
		}
	}

	/**
	 * Writes both clock time and AM/PM struck through. bindDivertedTimes uses it for cancelled
	 * flights.
	 */
	public static void setTimeText(View parent, Date date) {
		Locale locale = LocaleUtils.getCurrentLocale(AppContext.getContext());

		CharSequenceFormatter formatter = new StrikethroughFormatter();
		setTimeWithFormatter(parent, R.id.next_item_location_time_time, date, locale, formatter);
		setTimeView(parent, R.id.next_item_location_time_ampm, date, locale, formatter);
	}

	/**
	 * Strikes through the whole text with an exclusive span. Blank or null text is returned
	 * unchanged, so empty AM/PM fields stay empty.
	 */
	public static class StrikethroughFormatter implements CharSequenceFormatter {

		@Override
		public CharSequence format(CharSequence text) {
			if (StringUtils.isNotBlank(text)) {
				SpannableString sText = new SpannableString(text);
				sText.setSpan(new StrikethroughSpan(), 0, sText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				return sText;
			}
			return text;
		}
	}

	/**
	 * Formats the clock time, passes it through the optional formatter, and writes it. A missing
	 * view is skipped and a null date writes empty text.
	 */
	public static void setTimeWithFormatter(View parent, int fieldId, Date date, Locale locale, CharSequenceFormatter formatter) {
		TextView timeTextView = (TextView) parent.findViewById(fieldId);
		if (timeTextView != null) {
			CharSequence timeText = formatClockTime(date, locale);
			timeText = formatter != null ? formatter.format(timeText) : timeText;
			timeTextView.setText(timeText);
		}
	}

	public static void setAmPm(View parent, int fieldId, Date date, Locale locale) {
		setTimeView(parent, fieldId, date, locale, null);
	}

	public static void setTimeView(View parent, int fieldId, Date date, Locale locale, CharSequenceFormatter formatter) {
		TextView timeTextView = (TextView) parent.findViewById(fieldId);
		if (timeTextView != null) {
			CharSequence ampm = formatAmPm(date, locale);
			ampm = formatter != null ? formatter.format(ampm) : ampm;
			timeTextView.setText(ampm);
		}
	}

	/**
	 * Writes the weekday-month-day date using a GMT formatter and the given format index. When
	 * is_origin is true, location_text is put first. A null date clears the field and a missing
	 * view is skipped.
	 */
	public static void setLocationTimeFirst(View parent, int field_id, Date date, Locale locale, int format_index, String location_text, boolean is_origin) {
		TextView t = (TextView) parent.findViewById(field_id);
		if (t != null) {
			if (date != null) {
				DateFormatter formatter = DateUtils.createGmtContextFormatter(parent.getContext(), ResourceDatePattern.WEEKDAY_MONTH_DAY, locale, format_index);
				if (is_origin) {
					t.setText(location_text + formatter.format(date));
				} else {
					t.setText(formatter.format(date));
				}
			} else {
				t.setText("");
			}
		}
	}

	public static void setLocationTime(View parent, int fieldId, Date date, Locale locale) {
		setTimeWithFormatter(parent, fieldId, date, locale, null);

	}

	/**
	 * Cancelled flights keep the struck-through time and AM/PM. Diverted flights show the diverted
	 * text instead of a time and hide AM/PM. Both use details_red and hide the previous-time hint,
	 * and the time view must exist.
	 */
	private static void bindDivertedTimes(boolean isCanceled, View parent, Date date) {

		Resources resources = parent.getResources();

		View timeTextView = parent.findViewById(R.id.next_item_location_time_time);
		timeTextView.setVisibility(View.VISIBLE);

		if (isCanceled) {
			parent.findViewById(R.id.next_item_location_time_ampm).setVisibility(View.VISIBLE);
			setTimeText(parent, date);
		} else { // Diverted flight - time is not defined
			ViewHelper.setTextResource(timeTextView, R.string.text_flight_diverted);
			parent.findViewById(R.id.next_item_location_time_ampm).setVisibility(View.GONE);
		}
		setTextColor(parent, R.id.next_item_location_time_time, resources.getColor(R.color.details_red, null));
		parent.findViewById(R.id.next_item_location_was_time).setVisibility(View.GONE);
	}

	/**
	 * The flag goes straight through as isCanceled, so true selects the struck-through time
	 * branch.
	 */
	public static void setDivertedTime(boolean isDiverted, View parent, Date date) {
		bindDivertedTimes(isDiverted, parent, date);
	}


	/**
	 * Picks the 24-hour or 12-hour pattern from the device's 24-hour setting at call time. A null
	 * date gives an empty string.
	 */
	public static String formatClockTime(Date date, Locale locale) {
		DateFormatter timeFormatter12 = DateUtils.createLocalizedFormatter(DateFormatPattern.TIME_12H, locale);
		DateFormatter timeFormatter24 = DateUtils.createLocalizedFormatter(DateFormatPattern.TIME_24H_SHORT, locale);
		if (date != null) {
			if (DateFormat.is24HourFormat(AppContext.getContext())) {
				return timeFormatter24.format(date);
			} else {
				return timeFormatter12.format(date);
			}
		}
		return "";
	}

	/**
	 * Empty in 24-hour mode or for a null date, so the AM/PM view is blank rather than hidden.
	 */
	public static String formatAmPm(Date date, Locale locale) {
		DateFormatter timeFormatter = DateUtils.createLocalizedFormatter(DateFormatPattern.AMPM_MARKER, locale);
		if (date != null && !DateFormat.is24HourFormat(AppContext.getContext())) {
			return timeFormatter.format(date);
		}
		return "";
	}

	/**
	 * Uses the current app locale. The date is formatted without a null check.
	 */
	public static String formatDate(Date date, DateFormatPattern dateFormat) {
		Locale locale = LocaleUtils.getCurrentLocale(AppContext.getContext());
		DateFormatter dateFormatter = DateUtils.createLocalizedFormatter(dateFormat, locale);
		return dateFormatter.format(date);
	}

	/**
	 * Missing views are skipped, so callers can pass layouts that lack the field.
	 */
	public static void setTextColor(View parent, int id, int color) {
		TextView timeTextView = (TextView) parent.findViewById(id);
		if (timeTextView != null)
			timeTextView.setTextColor(color);
	}

	/**
	 * Only runs when accessibility is enabled. The status word comes from the subtitle or, failing
	 * that, the status name, and a null status returns early. Known words are replaced with
	 * localized text, and LANDED switches to the past-tense event. The time view must exist.
	 */
	private void setAccessibilityDescription(View parent, Flight flight, boolean isArrival) {

		if(!AccessibilityUtils.isAccessibilityEnabled()){
			return;
		}

		int description = isArrival ? R.string.accessibility_event_arrival : R.string.accessibility_event_departure;

		TextView arrivalOrDepartureTV = (TextView) parent.findViewById(R.id.next_item_location_time_time);

		Described other = flight.getCurrentStatus();

		final Context context = parent.getContext();
		String gateStatus = other.getSubtitle();
		if(gateStatus == null){
			gateStatus = flight.getStatusName();
		}

		if(gateStatus == null){
			return;
		}

		// Matching is on the upper-cased value, so "on-time" and "ON-TIME" both hit. Unknown
		// statuses are spoken as their raw text.
		switch (gateStatus.toUpperCase()) {
			case "EARLY":
				gateStatus = context.getString(R.string.accessibility_status_early);
				break;
			case "DELAYED":
				gateStatus = context.getString(R.string.accessibility_status_delayed);
				break;
			case "ON-TIME":
				gateStatus = context.getString(R.string.accessibility_status_ontime);
				break;
			case "CANCELED":
				gateStatus = context.getString(R.string.accessibility_status_canceled);
				break;
			case "LANDED":
				gateStatus = context.getString(R.string.accessibility_status_landed);
				description = isArrival? R.string.accessibility_event_past_arrival : R.string.accessibility_event_past_departure;
				break;
			case "SCHEDULED":
				gateStatus = context.getString(R.string.accessibility_status_scheduled);
				break;
		}

		// Combines status, event and the current time text into one sentence, so the time must
		// already be bound.
		CharSequence arrivalOrDepartureInString =
			context.getString(R.string.accessibility_flight_status,
				gateStatus,
				context.getText(description).toString(),
				arrivalOrDepartureTV.getText());

		arrivalOrDepartureTV.setContentDescription(arrivalOrDepartureInString);
	}

	/**
	 * parent is the departure half and parent2 the arrival half in bindCard's calls. A non-blank
	 * previous terminal or gate puts the "updated" marker beside that field. Fields without a
	 * previous value are left as they are, not cleared.
	 */
	public void bindUpdatedMarkers(View parent, View parent2, Flight flight) {

		int tooltipTextId = R.id.next_item_location_time_was_platform;
		if (!StringUtils.isBlank(flight.getDeparturePreviousTerminal())) {
			setText(tooltipTextId, AppContext.getString(R.string.ui_details_updated_marker), parent);
			if (AppLog.isDebugEnabled() && flight.getMainLeg() != null) {
				AppLog.debug(TAG, "getOriginTerminal=" + flight.getMainLeg().getDepartureTerminal() + " " + flight.getDeparturePreviousTerminal());
			}
		}

		tooltipTextId = R.id.next_item_was_gate;
		if (!StringUtils.isBlank(flight.getDeparturePreviousGate())) {
			setText(tooltipTextId, AppContext.getString(R.string.ui_details_updated_marker), parent);
			if (AppLog.isDebugEnabled() && flight.getMainLeg() != null) {
				AppLog.debug(TAG, "getOriginGate=" + flight.getMainLeg().getDepartureGate() + " " + flight.getDeparturePreviousGate());
			}
		}

		tooltipTextId = R.id.next_item_location_time_was_platform;
		if (!StringUtils.isBlank(flight.getArrivalPreviousTerminal())) {
			setText(tooltipTextId, AppContext.getString(R.string.ui_details_updated_marker), parent2);
			if (AppLog.isDebugEnabled() && flight.getMainLeg() != null) {
				AppLog.debug(TAG, "getDestinationTerminal=" + flight.getMainLeg().getArrivalTerminal() + " " + flight.getArrivalPreviousTerminal());
			}
		}

		tooltipTextId = R.id.next_item_was_gate;
		if (!StringUtils.isBlank(flight.getArrivalPreviousGate())) {
			setText(tooltipTextId, AppContext.getString(R.string.ui_details_updated_marker), parent2);
			if (AppLog.isDebugEnabled() && flight.getMainLeg() != null) {
				AppLog.debug(TAG, "getDestinationGate=" + flight.getMainLeg().getArrivalGate() + " " + flight.getArrivalPreviousGate());
			}
		}
	}

	/**
	 * Starts the three views transparent at 80% of the layout's scale, then builds, without
	 * starting, a 240 ms set. The set slides the layout's top margin from 0 to its height and
	 * fades and scales the views to full size. The caller starts it.
	 */
	public AnimatorSet createEntranceAnimator(final View  layoutView,final View revealView, TextView arrivalText, ImageView line, TextView textView) {
		final int delta = layoutView.getHeight();
		arrivalText.setAlpha(0);
		arrivalText.setScaleX(layoutView.getScaleX() * 0.8f);
		arrivalText.setScaleY(layoutView.getScaleY() * 0.8f);
		line.setAlpha(0);
		line.setScaleX(layoutView.getScaleX() * 0.8f);
		line.setScaleY(layoutView.getScaleY() * 0.8f);
		textView.setAlpha(0);
		textView.setScaleX(layoutView.getScaleX() * 0.8f);
		textView.setScaleY(layoutView.getScaleY() * 0.8f);

		// "TransY" is only read back in the update listener below, which writes it into topMargin.
		// The layout params must be RelativeLayout.LayoutParams.
		PropertyValuesHolder translateValuesHolder = PropertyValuesHolder.ofInt("TransY", 0, delta);
		ValueAnimator translationAnimation = ValueAnimator.ofPropertyValuesHolder(translateValuesHolder);
		translationAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				revealView.setVisibility(View.VISIBLE);
			}
		});
		translationAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int y = (int) valueAnimator.getAnimatedValue("TransY");
				((RelativeLayout.LayoutParams) layoutView.getLayoutParams()).topMargin = y;
				layoutView.requestLayout();
			}
		});

		// Each holder has a single end value, so the animators start from the alpha and scale set
		// above.
		PropertyValuesHolder alphaValuesHolder     = PropertyValuesHolder.ofFloat("alpha", 1);
		PropertyValuesHolder scaleXValuesHolder    = PropertyValuesHolder.ofFloat("scaleX", 1);
		PropertyValuesHolder scaleYValuesHolder    = PropertyValuesHolder.ofFloat("scaleY", 1);

		PropertyValuesHolder[] valuesHolders = new PropertyValuesHolder[] {alphaValuesHolder,scaleXValuesHolder,scaleYValuesHolder};
		ObjectAnimator lineAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(line, valuesHolders);
		ObjectAnimator labelAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(textView, valuesHolders);
		ObjectAnimator arrivalAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(arrivalText, valuesHolders);


		AnimatorSet entranceAnimatorSet = new AnimatorSet();
		entranceAnimatorSet.playTogether(translationAnimation, lineAlphaAnim, arrivalAlphaAnim, labelAlphaAnim);
		entranceAnimatorSet.setDuration(240L);
		return entranceAnimatorSet;
	}

	/**
	 * Turns a formatted time string into the text shown. setTimeWithFormatter and setTimeView skip
	 * it when null, and StrikethroughFormatter is one implementation.
	 */
	public static interface CharSequenceFormatter {

		public CharSequence format(CharSequence cs);

	}

}
