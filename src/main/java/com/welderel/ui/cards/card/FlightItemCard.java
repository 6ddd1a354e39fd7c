/*
 * Shows a flight itinerary card with departure and arrival clocks that flip when new data arrives,
 * a status badge, and a countdown to the time from FlightTimes.arrivalTimeLocal.
 * createViewWithParent inflates and binds the view and builds both FlipViews, then checks the
 * countdown once the card is visible, either after its first layout or on a later scroll. bindData
 * compares an incoming FlightItemState with the current one, rebinds the badge, and queues each
 * clock whose details changed; when the countdown time moved, it animates the timer before the
 * flips start. Queued flips run one at a time: processNextFlip posts the head of flipQueue, and
 * onFlipComplete pulls the next. The last countdown value is kept per card id in
 * FlightDepartureTimeDb, so a recreated card animates from it instead of replaying the delayed
 * entrance.
 */
package com.welderel.ui.cards.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Described;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.FlipView;
import com.welderel.ui.cards.CardViewHelper;
import com.welderel.ui.cards.CardsScrollHost;
import com.welderel.ui.cards.cardsdb.FlightCardDb;
import com.welderel.ui.cards.cardsdb.FlightDepartureTimeDb;
import com.welderel.ui.itembase.FlightTimes;

import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

public class FlightItemCard extends ItineraryCard implements CardsScrollHost.ScrollListener, FlipView.FlipCompleteListener
{
	private static final String LOG_TAG = "h";

	//region Members
	private FlipView departureFlip;
	private FlipView arrivalFlip;

	/**
	 * Set by bindData for the update it is handling and read only there, to decide which parts of
	 * the card change.
	 */
	private boolean needChangeArrivalClock;
	private boolean needChangeDepartureClock;
	private boolean needChangeStatus;
	private boolean needChangeCountDown;
	/**
	 * True while the timer layout is shown. It stops checkCountDown and bindData from showing the
	 * layout and starting its animation a second time.
	 */
	private boolean countDownShowing;

	/**
	 * Assigned in createViewWithParent. Every countdown method reads or writes it, so none of them
	 * may run before the view is created.
	 */
	private FlightDepartureTimeDb cardsDb;

	/**
	 * Used by getRefreshDelay so refreshes land just after each whole minute.
	 */
	private final long refreshIntervalMs;
	private final long tickMs;
	//endregion
	private FlightItemState flightItem;
	/**
	 * FlipViews waiting to flip, in the order bindData queued them. Departure is queued before
	 * arrival.
	 */
	final private Queue flipQueue;
	/**
	 * Reused for every visibility test, so no new Rect is allocated on each scroll.
	 */
	final private Rect visibleRect;
	private View cardView2;
	private com.welderel.ui.itembase.FlightItemCard itemBinder;
	/**
	 * Both handlers are created in the constructor, so they post to the looper of the thread that
	 * builds the card.
	 */
	final private Handler handler2;
	final private Handler flipHandler;

	//region Inner Type
	public static class FlightItemState extends ItineraryCardData
	{
		Flight flight;
        /**
         * Holds its own copy of the key prefix, which getKey combines with the flight id.
         */
        String keyPrefix2;

		public FlightItemState(long time, long aTimeSource, Flight flight, String keyPrefix)
		{
			super(time, aTimeSource, keyPrefix);
			// Card priority 2, where the hotel card uses 3.
			priority = 2;
			this.flight = flight;
            keyPrefix2 = keyPrefix;
		}

		@Override
		protected Card createCard()
		{
			return new FlightItemCard(this);
		}

		@Override
		public ItineraryItemBase getItinerary() {
			return flight;
		}

		@Override
		protected String getKey()    {
			return keyPrefix2 + flight.getId();
		}
	}
	//endregion

	public FlightItemCard(FlightItemState flightItemState)
	{
		super(flightItemState);

		refreshIntervalMs = 60000;
		tickMs = 40;

		visibleRect = new Rect();
		handler2 = new Handler();
		flipHandler = new Handler();

		flightItem = flightItemState;

		needChangeArrivalClock = false;
		needChangeDepartureClock = false;
		needChangeStatus = false;
		needChangeCountDown = false;
		countDownShowing = false;

		flipQueue = new LinkedList();
	}

	/**
	 * Binds both clocks' flip callbacks. onFlipStart fills the incoming view from nextFlightItem,
	 * and onFlipFinish refills the top view from currentFlightItem. bindData passes the new and
	 * old states in that order, before flightItem is replaced. A clock already marked flipped is
	 * reset to its top view.
	 */
	private void setupFlipListeners(final FlightItemState nextFlightItem, final FlightItemState currentFlightItem)
	{
		RelativeLayout statusLayout = (RelativeLayout) cardView2.findViewById(R.id.card_status_layout);

		View departureTime = cardView2.findViewById(R.id.departure_layout).findViewById(R.id.next_item_location_time_time_layout);
		View arrivalTime = cardView2.findViewById(R.id.arrival_layout).findViewById(R.id.next_item_location_time_time_layout);

		departureFlip.setOnFlipUpdateNextListener(new FlipView.FlipUpdateListener()
		{
			@Override
			public void onFlipStart()
			{
				updateFlipView(departureFlip.getNextView(), nextFlightItem);
			}

			@Override
			public void onFlipFinish()
			{
				updateFlipView(departureFlip.getTopView(), currentFlightItem);
			}
		});

		arrivalFlip.setOnFlipUpdateNextListener(new FlipView.FlipUpdateListener()
		{
			@Override
			public void onFlipStart()
			{
				// Arrival parts are coloured by getOtherStatusValue, while departure parts use
				// getStatus2 in updateFlipView.
				itemBinder.setStatusColor(arrivalFlip.getNextView(), R.id.next_item_location_time_time, nextFlightItem.flight.getOtherStatusValue());
				itemBinder.bindArrivalTime(arrivalFlip.getNextView(), nextFlightItem.flight);

				itemBinder.setStatusColor(arrivalFlip.getNextView(), R.id.next_item_location_time_ampm, nextFlightItem.flight.getOtherStatusValue());
				itemBinder.bindArrivalAmPm(arrivalFlip.getNextView(), nextFlightItem.flight);

				itemBinder.bindArrivalWasTime(arrivalFlip.getNextView(), nextFlightItem.flight);
			}

			@Override
			public void onFlipFinish()
			{
				itemBinder.setStatusColor(arrivalFlip.getTopView(), R.id.next_item_location_time_time, currentFlightItem.flight.getOtherStatusValue());
				itemBinder.bindArrivalTime(arrivalFlip.getTopView(), currentFlightItem.flight);

				itemBinder.setStatusColor(arrivalFlip.getTopView(), R.id.next_item_location_time_ampm, currentFlightItem.flight.getOtherStatusValue());
				itemBinder.bindArrivalAmPm(arrivalFlip.getTopView(), currentFlightItem.flight);

				itemBinder.bindArrivalWasTime(arrivalFlip.getTopView(), currentFlightItem.flight);
			}
		});

		// setupFlipViews calls this before markFlipped, so on first setup nothing is reset here.
		if (departureFlip.isFlipped())
		{
			departureFlip.showTopView();
		}

		if (arrivalFlip.isFlipped())
		{
			arrivalFlip.showTopView();
		}
	}

	/**
	 * Returns true only when getStatus2's description equals "LX" or "DCSN", ignoring case. A null
	 * flight or null status gives false. checkCountDown uses it to suppress the timer.
	 */
	private boolean isSpecialCarrier(Flight flight)
	{
		boolean lx = false;
		Described status2 = (flight != null) ? flight.getStatus2() : null;
		if (status2 != null)
		{
			lx = "LX".equalsIgnoreCase(status2.getDescription()) || "DCSN".equalsIgnoreCase(status2.getDescription());
		}

		return lx;
	}

	/**
	 * Compares the arrivalTimeLocal instants of the current and incoming flights. Any difference,
	 * even one millisecond, makes bindData re-run the countdown.
	 */
	private boolean isDepartureTimeChanged(FlightItemState nextFlightItem)
	{
		Date oldFlightDate = FlightTimes.arrivalTimeLocal(flightItem.flight);
		Date newFlightDate = FlightTimes.arrivalTimeLocal(nextFlightItem.flight);

		return oldFlightDate.getTime() != newFlightDate.getTime();
	}

	/**
	 * Decides whether the arrival clock flips. A status value that appears with a footnote or
	 * title counts as a change. Otherwise both status values must exist, and then a change is
	 * either two non-null footnotes that differ, departureTime moving, or a significant change in
	 * departureTimeOrLeg. If either status value is null, the result is false even when the times
	 * moved.
	 */
	private boolean isFlightDetailsChanged(FlightItemState nextFlightItem)
	{
		Described beforeOTC = flightItem.flight.getOtherStatusValue();
		Described afterOTC = nextFlightItem.flight.getOtherStatusValue();

		Date beforeLocal = FlightTimes.departureTime(flightItem.flight);
		Date afterLocal = FlightTimes.departureTime(nextFlightItem.flight);

		Date beforeFallback = FlightTimes.departureTimeOrLeg(flightItem.flight);
		Date afterFallback = FlightTimes.departureTimeOrLeg(nextFlightItem.flight);

		boolean needChanges = true;

		if (beforeOTC == null && afterOTC != null && (afterOTC.getFootnote() != null || afterOTC.getTitle() != null))
		{
			return true;
		}

		needChanges = beforeOTC != null && afterOTC != null &&
				(((beforeOTC.getFootnote() != null && afterOTC.getFootnote() != null) && !StringUtils.equalsNullable(beforeOTC.getFootnote(), afterOTC.getFootnote())) ||
				beforeLocal.getTime() != afterLocal.getTime() || isTimeDiffSignificant(beforeLocal, beforeFallback, afterLocal, afterFallback));

		return needChanges;
	}

	/**
	 * Same rule as isFlightDetailsChanged, applied to getStatus2 with arrivalTime and
	 * arrivalTimeFallback, and it decides whether the departure clock flips. It adds one case: a
	 * status present but with no footnote and no title, which gains either one, also counts as a
	 * change.
	 */
	private boolean isDepartureDetailsChanged(FlightItemState nextFlightItem)
	{
		Described beforeAdotc = flightItem.flight.getStatus2();
		Described afterAdotc = nextFlightItem.flight.getStatus2();

		Date beforeLocal = FlightTimes.arrivalTime(flightItem.flight);
		Date afterLocal = FlightTimes.arrivalTime(nextFlightItem.flight);

		Date beforeFallback = FlightTimes.arrivalTimeFallback(flightItem.flight);
		Date afterFallback = FlightTimes.arrivalTimeFallback(nextFlightItem.flight);

		boolean needChanges = true;

		if (beforeAdotc == null && afterAdotc != null && (afterAdotc.getFootnote() != null || afterAdotc.getTitle() != null))
		{
			return true;
		}

		if (beforeAdotc != null && (beforeAdotc.getFootnote() == null && beforeAdotc.getTitle() == null) &&
				afterAdotc != null && (afterAdotc.getFootnote() != null || afterAdotc.getTitle() != null))
		{
			return true;
		}

		needChanges = beforeAdotc != null && afterAdotc != null &&
				(((beforeAdotc.getFootnote() != null && afterAdotc.getFootnote() != null) && !StringUtils.equalsNullable(beforeAdotc.getFootnote(), afterAdotc.getFootnote())) ||
				beforeLocal.getTime() != afterLocal.getTime() || isTimeDiffSignificant(beforeLocal, beforeFallback, afterLocal, afterFallback));

		return needChanges;
	}

	/**
	 * True when a status appears, or when both exist and their footnote or title differ;
	 * null-aware equality treats two nulls as equal. A status that disappears gives false.
	 */
	private boolean isStatusChanged(FlightItemState nextFlightItem)
	{
		Described beforeAdotc = flightItem.flight.getStatus2();
		Described afterAdotc = nextFlightItem.flight.getStatus2();

		boolean needChanges = true;

		if (beforeAdotc == null && afterAdotc != null)
		{
			return true;
		}

		needChanges = beforeAdotc != null && afterAdotc != null &&
				(!StringUtils.equalsNullable(beforeAdotc.getFootnote(), afterAdotc.getFootnote()) ||
				!StringUtils.equalsNullable(beforeAdotc.getTitle(), afterAdotc.getTitle()));

		return needChanges;
	}

	/**
	 * Runs on each periodic refresh. It sets the text without animation and stores the remaining
	 * time with arrivalTimeLocal plus 43,200,000 ms (12 hours). Once 60,000 ms or less remain, it
	 * prunes expired records and hides the timer.
	 */
	private void updateTimerText()
	{
		Date departureDateUtc = FlightTimes.arrivalTimeLocal(flightItem.flight);
		// only decreasing text and no actual animation

		TextView text = (TextView) cardView2.findViewById(R.id.card_timer_text);

		long diff = getTimeUntilDeparture(flightItem.flight);

		text.setText(formatCountDown(diff));

		final FlightCardDb cardsDatabase = new FlightCardDb(diff, flightItem.flight.getId(), departureDateUtc.getTime() + 43200000L);

		this.cardsDb.put(getCardId(), cardsDatabase);

		if (getTimeUntilDeparture(flightItem.flight) <= 60000L)
		{
			this.cardsDb.removeExpired(AppContext.getContext());

			cardView2.findViewById(R.id.card_timer_layout).setVisibility(View.GONE);
			this.countDownShowing = false;
		}
	}

	/**
	 * Starts at most one flip per call. The rest of the queue is drained by onFlipComplete or by
	 * the end of a countdown animation, so flips never overlap.
	 */
	private void processNextFlip()
	{
		if (flipQueue != null && flipQueue.size() > 0)
		{
			FlipView flipView = (FlipView) flipQueue.poll();

			int id = flipView.getFlipViewId();

			postFlip(flipView);
		}
	}

	/**
	 * Besides showing the timer, this adds a BELOW rule so the status colour layout sits under
	 * rel_card_timer_layout. Both layouts are then re-laid out.
	 */
	private void showTimerLayout()
	{
		cardView2.findViewById(R.id.card_timer_layout).setVisibility(View.VISIBLE);

		RelativeLayout layout = (RelativeLayout) cardView2.findViewById(R.id.rel_card_timer_layout);

		RelativeLayout statusLayout = (RelativeLayout) cardView2.findViewById(R.id.rel_card_status_color_layout);
		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();

		relativeLayoutParams.addRule(RelativeLayout.BELOW, layout.getId());
		statusLayout.setLayoutParams(relativeLayoutParams);

		statusLayout.requestLayout();

		layout.requestLayout();
	}

	/**
	 * First-time entrance of the countdown. It stores a record first, so later checkCountDown
	 * calls find it and take the direct path. The timer text is set but hidden; after 3500 ms the
	 * itemBinder entrance animation runs, and on its end the count animates with reset on.
	 */
	private void startDelayedCountDown()
	{
		final long currentTimeDiff = getTimeUntilDeparture(flightItem.flight);

		Date departureDateUtc = FlightTimes.arrivalTimeLocal(flightItem.flight);

		final FlightCardDb cardsDatabase = new FlightCardDb(currentTimeDiff, flightItem.flight.getId(), departureDateUtc.getTime() + 43200000L);

		this.cardsDb.put(getCardId(), cardsDatabase);

		final View statusLayout = cardView2.findViewById(R.id.card_status_layout);
		final View timerLayout = cardView2.findViewById(R.id.card_timer_layout);
		final TextView text = (TextView) cardView2.findViewById(R.id.card_timer_text);
		final ImageView imageIcon = (ImageView) cardView2.findViewById(R.id.timer_image_icon);
		final TextView descText = (TextView) cardView2.findViewById(R.id.card_timer_desc_text);

		text.setText(formatCountDown(currentTimeDiff));

		timerLayout.setVisibility(View.GONE);

		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				AnimatorSet itemAnimator = itemBinder.createEntranceAnimator(statusLayout, timerLayout, text, imageIcon, descText);

				itemAnimator.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						// Reads flightItem when the animation ends, so a state replaced by
						// bindData during the 3500 ms delay is used.
						animateCountDown(false, flightItem, true);
					}
				});

				itemAnimator.start();
			}
		}, 3500);
	}

	/**
	 * Hides the timer for LX/DCSN statuses or when the remaining time is under 60,000 ms or over
	 * 86,400,000 ms (24 hours). A remaining time of exactly 60,000 or 86,400,000 passes neither
	 * branch and leaves the layout as it was. Within range, it uses the delayed entrance when no
	 * record exists for this card id, and otherwise shows the layout at once and animates.
	 */
	private void checkCountDown()
	{
		View countDownLayout = cardView2.findViewById(R.id.card_timer_layout);

		Date depDateUtc = FlightTimes.arrivalTimeLocal(flightItem.flight);
		long now = SettingsManager.getInstance(cardView2.getContext()).getTimeSource().getCurrentTimeMillis();
		long diff = getTimeUntilDeparture(flightItem.flight);

		if (isSpecialCarrier(flightItem.flight) || diff < 60000L || diff > 86400000L)
		{
			countDownLayout.setVisibility(View.GONE);

			countDownShowing = false;

			return;
		}

		if (depDateUtc.getTime() > now && diff < 86400000L && diff > 60000L)
		{
			if (!cardsDb.contains(getCardId()))
			{
				this.countDownShowing = true;

				startDelayedCountDown();
			}
			else
			{
				if (!countDownShowing)
				{
					showTimerLayout();

					countDownShowing = true;

					animateCountDown(false, flightItem, false);
				}
			}
		}
	}

	/**
	 * Posting defers the flip to a later pass of the message loop. flipHandler is handed to the
	 * flip itself.
	 */
	private void postFlip(final FlipView flipView)
	{
		handler2.post(new Runnable()
		{
			@Override
			public void run()
			{
				flipView.startFlip(flipHandler);
			}
		});
	}

	private String formatCountDown(long diff)
	{
		AppLog.debug(LOG_TAG, "flight card calcNewCountDown= " + diff);

		// Minutes round up and hours are taken from the rounded minutes. Example: 5,430,000 ms
		// gives ceil(90.5) = 91, 91 % 60 = 31 and 1 hour, shown as "01:31".
		int minutes = (int) Math.ceil((double) diff / 60000.0);

		int hours = minutes / 60;
		minutes = (int) (minutes % 60);
		String res = String.format(Locale.US, "%02d:%02d", hours, minutes);

		return res;
	}

	/**
	 * Fills a departure clock view from nextFlightItem. An LX or DCSN status instead hides the
	 * departure flip, shows a diverted time from arrivalTime in the departure layout, and hides
	 * the timer and baggage claim layouts. setPreventSelfSetVisibility is turned on in that branch
	 * and off in the other.
	 */
	private void updateFlipView(View view, FlightItemState nextFlightItem)
	{
		Flight flight = nextFlightItem.flight;
		// A null getStatus2() is treated as a normal, non-LX/DCSN flight.
		Described status2 = flight.getStatus2();
		String statusDesc = (status2 != null) ? status2.getDescription() : null;
		if (status2 != null && FlightTimes.isLxOrDcsnCarrier(statusDesc))
		{
			boolean isLxCarrier = FlightTimes.isLxCarrier(statusDesc);
			Date arrival = FlightTimes.arrivalTime(flight);

			departureFlip.setPreventSelfSetVisibility(true);
			departureFlip.setVisibility(View.GONE);
			// Looks up departure_layout through the inherited cardView, not cardView2.
			com.welderel.ui.itembase.FlightItemCard.setDivertedTime(isLxCarrier, cardView.findViewById(R.id.departure_layout), arrival);
			cardView2.findViewById(R.id.rel_card_timer_layout).setVisibility(View.GONE);
			cardView2.findViewById(R.id.baggage_claim_layout).setVisibility(View.GONE);
		}
		else
		{
			departureFlip.setPreventSelfSetVisibility(false);

			itemBinder.setStatusColor(view, R.id.next_item_location_time_time, nextFlightItem.flight.getStatus2());
			itemBinder.bindDepartureTime(view, nextFlightItem.flight);

			itemBinder.setStatusColor(view, R.id.next_item_location_time_ampm, nextFlightItem.flight.getStatus2());
			itemBinder.bindDepartureAmPm(view, nextFlightItem.flight);

			itemBinder.bindDepartureWasTime(view, nextFlightItem.flight);
		}
	}

	/**
	 * Worked case: beforeLocal 10:00 with beforeFallback 10:00:30 gives a null fallback, and
	 * afterLocal 10:00 with afterFallback 10:20 keeps it, so the result is true. A fallback that
	 * disappears (before kept, after null) gives false.
	 */
	private boolean isTimeDiffSignificant(Date beforeLocal, Date beforeFallback, Date afterLocal, Date afterFallback)
	{
		boolean needChanges;
		// a fallback time within a minute of its primary time is ignored
		beforeFallback = (Math.abs(beforeLocal.getTime() - beforeFallback.getTime()) <= 60000L) ? null : beforeFallback;
		afterFallback = (Math.abs(afterLocal.getTime() - afterFallback.getTime()) <= 60000L) ? null : afterFallback;

		needChanges = beforeFallback == null && afterFallback != null ||
				((beforeFallback != null && afterFallback != null) && (beforeFallback.getTime() != afterFallback.getTime()));
		return needChanges;
	}

	/**
	 * Animates the timer text down to the time left, abs. The start is getTimeUntilDeparture, plus
	 * 10,800,000 ms (3 hours) when reset is set. Without flip, a stored record whose getCardId()
	 * value is below the live difference replaces it, so a recreated card continues from where it
	 * left off. When the animation ends, the record is rewritten, and with flip the first queued
	 * clock flip starts.
	 */
	private void animateCountDown(boolean flip, final FlightItemState nextFlightItem, boolean reset)
	{
		final TextView text = (TextView) cardView2.findViewById(R.id.card_timer_text);

		final Date departureDateUtc = FlightTimes.arrivalTimeLocal(nextFlightItem.flight);
		final SettingsManager settingsManager = SettingsManager.getInstance(cardView2.getContext());
		long diff = departureDateUtc.getTime() - settingsManager.getTimeSource().getCurrentTimeMillis();

		final String cardId = this.getCardId();
		FlightCardDb cardsDatabase = (FlightCardDb) this.cardsDb.get(cardId);

		if (!flip && cardsDatabase != null && cardsDatabase.getCardId() < diff)
		{
			diff = cardsDatabase.getCardId();
		}

		final long abs = (diff < 0) ? -diff : diff;
		// Uses flightItem, not nextFlightItem, so in bindData the start comes from the state being
		// replaced.
		long realDiff = getTimeUntilDeparture(flightItem.flight);

		if (reset)
		{
			realDiff += 10800000L;
		}

		AppLog.debug(LOG_TAG, "card) departureDateUtc.getTime()=" + departureDateUtc.getTime() + " utcNow=" + settingsManager.getTimeSource().getCurrentTimeMillis() +
				" =>diff = " + diff);

		AppLog.debug(LOG_TAG, "countDownAnimation currentTimeDiffInMillis" + diff + " diff=" + abs);

		final long endValue = realDiff;
		final long startValue = abs;

		// Both values are narrowed to int. They fit because callers only animate differences under
		// one day, plus the 3-hour reset.
		ValueAnimator timeAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("countdown", (int) endValue, (int) startValue));

		timeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				int animatedValue = (Integer) animation.getAnimatedValue("countdown");

				String newValue = formatCountDown(animatedValue);
				text.setText(newValue);
				text.requestLayout();
			}
		});

		timeAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				FlightCardDb cardsDatabase = new FlightCardDb(startValue, nextFlightItem.flight.getId(), departureDateUtc.getTime() + 43200000L);

				cardsDb.put(cardId, cardsDatabase);

				if (flip)
				{
					AppLog.debug(LOG_TAG, "countDownAnimation onAnimationEnd start flipview animation" + startValue);

					processNextFlip();
				}
			}
		});

		// Duration is startValue / 1200, using 200 when that is 0, and capped at 200 ms. For
		// 5,400,000 ms, 4,500 is capped to 200; for 120,000 ms it is 100.
		long duration = startValue / 1200;

		duration = (duration > 0) ? duration : 200;
		timeAnimator.setStartDelay(50);
		timeAnimator.setDuration((long) Math.min(duration, 200));
		timeAnimator.setInterpolator(new DecelerateInterpolator(2.5f));
		timeAnimator.start();
	}

	/**
	 * Requires cardView2 and itemBinder to be set, because the flip listeners bound here call into
	 * itemBinder. Departure and arrival flips get ids 2 and 3.
	 */
	private void setupFlipViews()
	{
		View departureTime = cardView2.findViewById(R.id.departure_layout)
				.findViewById(R.id.next_item_location_time_time_layout);

		departureFlip = new FlipView((Context)activityRef.get(), departureTime, R.layout.item_time, 500, 2);
		departureFlip.setFlipCallbackListener(this);

		View arrivalTime = cardView2.findViewById(R.id.arrival_layout)
				.findViewById(R.id.next_item_location_time_time_layout);

		arrivalFlip = new FlipView((Context)activityRef.get(), arrivalTime, R.layout.item_time, 500, 3);
		arrivalFlip.setFlipCallbackListener(this);

		setupFlipListeners(flightItem, flightItem);

		departureFlip.markFlipped();

		arrivalFlip.markFlipped();
	}

	@Override
	protected long getRefreshDelay() {
		// Waits until 40 ms past the next whole minute of the wall clock. For example, with now %
		// 60,000 = 15,000 the delay is 60,000 + 40 - 15,000 = 45,040 ms.
		return refreshIntervalMs + tickMs - (System.currentTimeMillis() % refreshIntervalMs);
	}

	@Override
	protected String getCardType() {
		return "FlightItemCard";
	}

	/**
	 * The title names the first leg's departure address when it is not blank, and otherwise is the
	 * plain get-directions text. The directions button and the spacer found inside it are both
	 * made visible.
	 */
	public void setupDirections(Context context, View v, Flight flight) {
		String actionTitle = context.getString(R.string.text_get_directions);

		if (flight.getFirstLeg() != null && flight.getFirstLeg().getDepartureLocation()!=null
				&& com.welderel.common.utils.StringUtils.isNotBlank(flight.getFirstLeg().getDepartureLocation().getAddress()))
			actionTitle = String.format(context.getString(R.string.get_directions_to_format),
					flight.getFirstLeg().getDepartureLocation().getAddress());
		CardViewHelper.setActionBarTitle(actionTitle, v);
		View directionsButton = v.findViewById(R.id.flight_get_directions);
       directionsButton.setVisibility(View.VISIBLE);
		View directionsButtonSpacer = directionsButton.findViewById(R.id.card_action_bar_id);
       directionsButtonSpacer.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createView(Context context) {
        return createViewWithParent(context, null);
    }

    @Override
    protected View createViewWithParent(Context context, ViewGroup parent) {
		// The view is inflated once and reused. Binding, flip setup and the layout listener still
		// run on every call.
		if (cardView2 == null)
			cardView2 = LayoutInflater.from(context).inflate(R.layout.flight_item_card, parent, false);
		setupDirections(context, cardView2, flightItem.flight);
		// itemBinder and cardsDb must be assigned before setupFlipViews and the layout callback,
		// which both use them.
		itemBinder = new com.welderel.ui.itembase.FlightItemCard(cardView2, flightItem.flight, (Activity)activityRef.get(), 2);
		itemBinder.bindCard();
		cardsDb = FlightDepartureTimeDb.getInstance((Context)activityRef.get());
		setupFlipViews();

		cardView2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				// Removed on the first layout pass so the visibility check runs once per call. A
				// card not yet on screen waits for onScrolled instead.
				ExtrasHelper.removeOnGlobalLayoutListener(cardView2, this);

				CardsScrollHost host = getCardsContainer();

				if (host != null)
				{
					View listView = host.getCardsScrollView();

					if (listView != null)
					{
						listView.getHitRect(visibleRect);

						if (cardView2.getLocalVisibleRect(visibleRect))
						{
							checkCountDown();
						}
						else
						{
							host.addScrollListener(FlightItemCard.this);
						}
					}
				}
			}
		});

		return cardView2;
    }

	/**
	 * Besides answering, this hides the timer and prunes expired records once 60,000 ms or less
	 * remain. Refreshing then stops.
	 */
	@Override
	protected boolean isPeriodic()
	{
		if (getTimeUntilDeparture(flightItem.flight) <= 60000L)
		{
			cardsDb.removeExpired(AppContext.getContext());

			cardView2.findViewById(R.id.card_timer_layout).setVisibility(View.GONE);

			countDownShowing = false;
			return false;
		}

		return true;
	}

	@Override
	protected void onCardClick() {
		this.putExtra("Flight Item Clicked", "Yes");
		super.onCardClick();
	}

	@Override
	public void onDestroy()
	{
		CardsScrollHost host = getCardsContainer();

		if (host != null)
		{
			host.removeScrollListener(FlightItemCard.this);
		}

		super.onDestroy();
	}

	/**
	 * Once the card becomes visible, it unregisters itself before checking the countdown, so the
	 * check runs only once.
	 */
	@Override
	public void onScrolled()
	{
		final CardsScrollHost host = getCardsContainer();

		if (host != null)
		{
			View listView = host.getCardsScrollView();

			if (listView != null)
			{
				listView.getHitRect(visibleRect);

				if (cardView2.getLocalVisibleRect(visibleRect))
				{
					host.removeScrollListener(FlightItemCard.this);

					checkCountDown();
				}
			}
		}
	}

	@Override
	public void onFlipComplete(int flipViewId)
	{
		processNextFlip();
	}

	@Override
	protected void bindData(CardSpec aCard)
	{
		// The update is skipped entirely when getLastUpdate is unchanged. In that case no flags,
		// flips or timer changes happen.
		FlightItemState flightData = (FlightItemState) aCard;

		if (flightItem.flight.getLastUpdate().getTime() != flightData.flight.getLastUpdate().getTime())
		{
			needChangeStatus = isStatusChanged(flightData);
			needChangeDepartureClock = isDepartureDetailsChanged(flightData);
			needChangeArrivalClock = isFlightDetailsChanged(flightData);
			needChangeCountDown = isDepartureTimeChanged(flightData);

			// Passes the new state as next and the old flightItem as current before flightItem is
			// overwritten below.
			setupFlipListeners(flightData, flightItem);

			if (needChangeStatus)
			{
				RelativeLayout statusLayout = (RelativeLayout) cardView2.findViewById(R.id.card_status_layout);
				itemBinder.bindStatusBadge(statusLayout, flightData.flight);
				AppLog.debug(LOG_TAG, "updateCard mNeedChangeStatus");
			}

			if (needChangeDepartureClock)
			{
				flipQueue.add(departureFlip);
				AppLog.debug(LOG_TAG, "updateCard mNeedChangeDepartureClock");
			}

			if (needChangeArrivalClock)
			{
				flipQueue.add(arrivalFlip);
				AppLog.debug(LOG_TAG, "updateCard mNeedChangeArrivalClock");
			}

			// When the countdown changed and is in range, flips start only after the countdown
			// animation ends (flip = true). Otherwise the first flip starts immediately.
			if (needChangeCountDown)
			{
				AppLog.debug(LOG_TAG, "updateCard mNeedChangeCountDown");

				Date depDateUtc = FlightTimes.arrivalTimeLocal(flightData.flight);
				long now = SettingsManager.getInstance(cardView2.getContext()).getTimeSource().getCurrentTimeMillis();
				long diff = getTimeUntilDeparture(flightData.flight);

				if (depDateUtc.getTime() > now && diff < 86400000L && diff > 60000L)
				{
					AppLog.debug(LOG_TAG, "updateCard showDepartureCountDown");

					if (!countDownShowing)
					{
						showTimerLayout();

						countDownShowing = true;
					}

					animateCountDown(true, flightData, false);
				}
				else
				{
					AppLog.debug(LOG_TAG, "updateCard hideDepartureCountDown");

					// Hides rel_card_timer_layout through the inherited cardView, where other
					// paths hide card_timer_layout.
					cardView.findViewById(R.id.rel_card_timer_layout).setVisibility(View.GONE);

					countDownShowing = false;

					processNextFlip();
				}
			}
			else
			{
				processNextFlip();
			}

			flightItem = flightData;

			itemBinder.setFlight(flightData.flight);
		}
		else
		{
			AppLog.debug(LOG_TAG, "same flight getLastUpdate times");
		}
	}

	@Override
	protected void onViewShown()
	{
		super.onViewShown();
		// Every showing records "Flight Item Clicked" as "No"; onCardClick puts "Yes" through
		// putExtra.
		this.putAnalytics("Ticketing in progress viewed", flightItem.flight.isTicketingVisible() ? "Yes" : "No");
		this.putAnalytics("Ticketing made by", flightItem.flight.getCreator());
		this.putAnalytics("Flight Item Clicked", "No");
	}

	@Override
	protected void refresh() {
		updateTimerText();
	}

	@Override
	protected String getTitleText() {
		return "Flight Item";
	}

    //region Logic
    public long getTimeUntilDeparture(Flight flights)
	{
		Date departureDateUtc = FlightTimes.arrivalTimeLocal(flights);

		SettingsManager settingsManager = SettingsManager.getInstance(cardView2.getContext());

		return departureDateUtc.getTime() - settingsManager.getTimeSource().getCurrentTimeMillis();

	}
	//endregion
}
