/*
 * Lets the user pick a start and end day on one day grid, with two tabs choosing which end the
 * next tap sets. The selection moves through empty, single and complete states; onDaySelected
 * advances it, then refreshSelection rebuilds the list of days and slides the day total and select
 * button in or out. The factory methods store the dates, callback and booking type before the
 * fragment is attached, because onCreate and initViews read the type. A tab indicator slides under
 * the current tab once its container has a width, and the select button reports the range and
 * navigates back.
 */
package com.welderel.ui.customviews.materialdaterangepicker.date;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.core.view.ViewCompat;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateUtils;
import com.welderel.ViewHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.ui.customviews.SmoothInterpolator;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

public class DatePickerDialog extends RootFragment implements com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerController {

	/**
	 * UNINITIALIZED marks mCurrentView before the first setCurrentView; the three SELECTION values
	 * are the states kept in SELECTION_STATE.
	 */
	private static final int UNINITIALIZED = -1;
	private static final int SELECTION_EMPTY = 0;
	private static final int SELECTION_SINGLE = 1;
	private static final int SELECTION_COMPLETE = 2;
	private static final int ANIMATION_DURATION = 500;
	private final Calendar mStartDate = Calendar.getInstance();
	private final Calendar mEndDate = Calendar.getInstance();
	/**
	 * Scratch calendar overwritten by every isWithinRange call, so it holds nothing worth keeping
	 * between calls.
	 */
	private final Calendar mTempDate = Calendar.getInstance();
	private final HashSet<DateRangeListener> mListeners = new HashSet();
	private final SmoothInterpolator interpolator = new SmoothInterpolator();
	private int mCurrentView = UNINITIALIZED;
	private int mWeekStart = mStartDate.getFirstDayOfWeek();
	private int mWeekStartEnd = mEndDate.getFirstDayOfWeek();
	/**
	 * Lower bound that getMinYear uses when the minimum date's year is earlier.
	 */
	private int mYearStart = 2016;
	private int mMaxYear = 2050;
	private OnDateSetListener mCallBack;
	/**
	 * Holds the moment of construction; updateMaxDate measures the booking window from it.
	 */
	private Calendar mMinDate = Calendar.getInstance();
	private Calendar mMaxDate;
	/**
	 * Calendars from the start day up to but not including the end day, or null unless the
	 * selection is complete.
	 */
	private ArrayList mDays;
	/**
	 * Days the end must lie after the start: 1 for hotel, 0 for the other types.
	 */
	private int mMinDayGap = 0;
	private int mMinMonth;
	private ViewPropertyAnimator mContentAnimator;
	private ViewPropertyAnimator mSumDaysAnimator;
	private ViewPropertyAnimator mSelectButtonAnimator;
	private TextView startDateText;
	private TextView endDateText;
	private BookingType mBookingType;
	private int SELECTION_STATE = SELECTION_EMPTY;
	/**
	 * Set when a layout change arrives before the view is laid out; the one-shot layout listener
	 * in onViewCreated applies it.
	 */
	private boolean pendingLayout = false;
	private int tabLayoutId;
	private int sumDaysFormatId;
	/**
	 * Added to the day total: 1 for non-hotel types, so both ends count, 0 for hotel nights.
	 */
	private int extraDays;
	private String startLabel;
	private String endLabel;
	private TabHost tabHost;
	private ViewAnimator viewAnimator;
	private DayPickerView dayPickerView;
	private View selectButtonContainer;
	private View indicatorContainer;
	private View indicator;
	private Animator indicatorAnimator;
	/**
	 * Half the container's inner width, which equals one tab's width with two tabs; 0 means not
	 * yet measured.
	 */
	private float indicatorHalfWidth = 0;
	private View tabContent;
	private View sumDaysContainer;
	private TextView sumDaysText;
	private boolean returnDateClicked = false;

	private void setBookingType(BookingType bookingType, int defaultSelection) {
		mBookingType = bookingType;
		// The gap is set before the state is derived, because updateSelectionState checks the
		// range with it.
		mMinDayGap = bookingType == BookingType.HOTEL ? 1 : 0;
		updateSelectionState(defaultSelection);
		updateMaxDate();
	}

	private void updateSelectionState(int selection) {
		// Empty stays empty unless the return date was tapped, which starts single; complete holds
		// only if the dates pass isWithinRange, else drops to single; any other input becomes
		// single.
		SELECTION_STATE = selection == SELECTION_EMPTY ? (returnDateClicked ? SELECTION_SINGLE : SELECTION_EMPTY) : (selection == SELECTION_COMPLETE ? (isWithinRange(mStartDate, mEndDate) ? SELECTION_COMPLETE : SELECTION_SINGLE) : SELECTION_SINGLE);
	}

	/**
	 * Inflates one tab header and keeps its text view in the start or end field so the tab text
	 * can be changed later.
	 */
	private View createTabIndicator(final boolean start) {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View view = inflater.inflate(tabLayoutId, null, false);
		final TextView textView = (TextView) view.findViewById(R.id.tabsText);

		if (start) {
			startDateText = textView;
		} else {
			endDateText = textView;
		}

		return view;
	}

	private void updateIndicatorLayout(boolean animate) {
		// Cleared first, since this call applies whatever layout change was pending.
		pendingLayout = false;
		if (SELECTION_STATE == SELECTION_COMPLETE) {
			selectButtonContainer.setVisibility(View.VISIBLE);

			// Hotel from Mar 1 to Mar 4 gives 3 list entries plus 0, shown as 3 nights; other
			// types add 1, giving 4 days.
			final int days = CollectionUtils.sizeOf(mDays) + this.extraDays;
			sumDaysText.setText(getResources().getQuantityString(sumDaysFormatId,days, days));
			if (animate) {
				mSumDaysAnimator.translationY(0).start();
				mSelectButtonAnimator.translationY(0).start();
				mContentAnimator.translationY(0).start();
			} else {
				sumDaysContainer.setTranslationY(0);
				selectButtonContainer.setTranslationY(0);
				tabContent.setTranslationY(0);
			}
		} else {
			if (animate) {
				selectButtonContainer.setVisibility(View.VISIBLE);
				// Slides the total up and the button down by their own heights so both leave the
				// screen; the button stays visible while it moves out.
				mSumDaysAnimator.translationY(-sumDaysContainer.getHeight()).start();
				mSelectButtonAnimator.translationY(selectButtonContainer.getHeight()).start();
				mContentAnimator.translationY(-sumDaysContainer.getHeight()).start();
			} else {
				// Without animation the button is also removed from the layout.
				selectButtonContainer.setVisibility(View.GONE);
				sumDaysContainer.setTranslationY(-sumDaysContainer.getHeight());
				selectButtonContainer.setTranslationY(selectButtonContainer.getHeight());
				tabContent.setTranslationY(-sumDaysContainer.getHeight());
			}
		}
	}

	static int calculateIndicatorX(final View indicator, final float halfTabWidth, int tabIndex) {
		// Centres the indicator in a tab: inner width 400 gives half 200, so a 40-wide indicator
		// on tab 1 lands at 200 + 100 - 20 = 280 and on tab 0 at 80. Negative results clamp to 0.
		int leftX = Math.round(tabIndex * halfTabWidth + halfTabWidth / 2f - indicator.getWidth() / 2f);
		if (leftX > 0) {
			return leftX;
		} else {
			return 0;
		}
	}

	private void updateMaxDate() {
		// Window length: flight and car 330 days, rail 180, hotel 365; any other value, including
		// null, also gets 365.
		int maxDays = 330;
		if (mBookingType != BookingType.FLIGHT) {
			if (mBookingType == BookingType.RAIL) {
				maxDays = 180;
			} else if (mBookingType != BookingType.CAR) {
				maxDays = 365;
			}
		}
		mMaxDate = new GregorianCalendar();
		// The long constant keeps 365 days of milliseconds from overflowing int; mMinMonth takes
		// the minimum date's month.
		mMaxDate.setTimeInMillis(mMinDate.getTimeInMillis() + maxDays * 86400000L);
		mMinMonth = mMinDate.get(Calendar.MONTH);
	}

	private void setupSelectButton() {
		final Button selectButton = (Button) selectButtonContainer.findViewById(R.id.out_in_details_select_btn);
		mSelectButtonAnimator = selectButtonContainer.animate().setDuration(ANIMATION_DURATION);
		selectButton.setText(R.string.flight_booking_date_picker_select_dates_button_text);
		c.B(selectButton, view -> onSelectButtonClicked(view));
	}

	private void setupSumDaysAnimator() {
		if (SELECTION_STATE != SELECTION_COMPLETE) {
			// Parks the day total above the screen before the first layout when no complete range
			// is set.
			sumDaysContainer.setY(-200);
		}
		mSumDaysAnimator = sumDaysContainer.animate().setDuration(ANIMATION_DURATION);
	}

	private void setupContentAnimator() {
		mContentAnimator = tabContent.animate().setDuration(ANIMATION_DURATION);
	}

	private void setupTabs() {

		// setup() must run before tabs are added to a TabHost taken from a layout.
		tabHost.setup();

		final TabHost.TabSpec tabSpecStart = tabHost.newTabSpec("start");
		tabSpecStart.setContent(R.id.start_date_group);
		tabSpecStart.setIndicator(createTabIndicator(true));

		final TabHost.TabSpec tabSpecEnd = tabHost.newTabSpec("end");
		tabSpecEnd.setContent(R.id.start_date_group);
		tabSpecEnd.setIndicator(createTabIndicator(false));

		// A complete range shows formatted dates in the tabs; otherwise the departure/return or
		// check-in/check-out labels chosen in onCreate.
		String startDateToDisplay, endDateToDisplay = null;
		if (SELECTION_STATE == SELECTION_COMPLETE) {
			startDateToDisplay = DateUtils.formatDateWithOptions(getActivity(), mStartDate.getTime(), true, false);
			endDateToDisplay = DateUtils.formatDateWithOptions(getActivity(), mEndDate.getTime(), true, false);
		} else {
			startDateToDisplay = startLabel;
			endDateToDisplay = endLabel;
		}
		startDateText.setText(startDateToDisplay);
		endDateText.setText(endDateToDisplay);
		startDateText.setTypeface(null, Typeface.BOLD);
		endDateText.setTypeface(null, Typeface.NORMAL);

		tabHost.addTab(tabSpecStart);
		tabHost.addTab(tabSpecEnd);

		// Each tab change slides the indicator and bolds the active tab's text.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateIndicatorPosition();
				if (tabId == "end" || tabId == "start") {
					if (tabId == "end") {
						startDateText.setTypeface(null, Typeface.NORMAL);
						endDateText.setTypeface(null, Typeface.BOLD);
					} else {
						startDateText.setTypeface(null, Typeface.BOLD);
						endDateText.setTypeface(null, Typeface.NORMAL);
					}
				}
			}
		});

	}

	/**
	 * An invalid range leaves the picker open; a valid one sends year, 0-based month and day for
	 * both ends, then navigates back even when no callback is set.
	 */
	private void onSelectButtonClicked(View view) {
		if (isSelectionValid()) {
			if (mCallBack != null) {
				mCallBack.onDateRangeSet(DatePickerDialog.this, mStartDate.get(YEAR), mStartDate.get(MONTH), mStartDate.get(DAY_OF_MONTH), mEndDate.get(YEAR), mEndDate.get(MONTH), mEndDate.get(DAY_OF_MONTH));
			}
			navigateBack();
		}
	}

	public static DatePickerDialog newInstanceWithDates(OnDateSetListener callBack,
														int startYear,
														int startMonth, int startDay, int endYear,
														int endMonth, int endDay, BookingType bookingType, boolean returnDateClicked) {
		DatePickerDialog ret = new DatePickerDialog();

		ret.setDates(callBack, startYear, startMonth, startDay, endYear, endMonth, endDay, bookingType, returnDateClicked);

		return ret;
	}

	public static DatePickerDialog newInstanceFromMillis(OnDateSetListener callBack,
														 final long startTimeInMillis, final long endTimeInMillis, BookingType bookingType, boolean returnDateClicked) {
		// A start of 0 means no dates, so the end time is not read and the picker opens empty.
		if (startTimeInMillis != 0) {
			final Calendar startDate = Calendar.getInstance();
			startDate.setTimeInMillis(startTimeInMillis);

			final Calendar endDate = Calendar.getInstance();
			endDate.setTimeInMillis(endTimeInMillis);

			return newInstanceWithDates(callBack, startDate.get(YEAR),
				startDate.get(MONTH), startDate.get(DAY_OF_MONTH),
				endDate.get(YEAR), endDate.get(MONTH),
				endDate.get(DAY_OF_MONTH), bookingType, returnDateClicked);
		} else {
			return newInstanceWithoutDates(callBack, bookingType, returnDateClicked);
		}
	}

	public static DatePickerDialog newInstanceWithoutDates(OnDateSetListener callBack, BookingType bookingType, boolean returnDateClicked) {
		DatePickerDialog ret = new DatePickerDialog();

		ret.setNoDates(callBack, bookingType, returnDateClicked);

		return ret;
	}

	/**
	 * Zeroes the time fields so day comparisons ignore the time of day.
	 */
	private void clearTime(final Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	private void setCurrentView(final int viewIndex) {
		// Only index 0 switches the animator, and only when it is not already showing; other
		// indexes do nothing.
		if ((viewIndex == 0) && (mCurrentView != viewIndex)) {
			viewAnimator.setDisplayedChild(0);
			mCurrentView = viewIndex;
		}
	}

	/**
	 * Animates only once the fragment view has been laid out; before that the change waits for the
	 * layout listener registered in onViewCreated.
	 */
	private void updateIndicatorIfAttached() {
		final View view = getView();
		if (view != null && ViewCompat.isLaidOut(view)) {
			updateIndicatorLayout(true);
		} else {
			pendingLayout = true;
		}
	}

	private void refreshSelection() {
		// The day list is rebuilt first because the layout update reads its size.
		updateDays();
		updateIndicatorIfAttached();
	}

	private boolean isSelectionValid() {
		return isWithinRange(mStartDate, mEndDate);
	}

	/**
	 * Returns false when either date is null.
	 */
	private boolean isWithinRange(final Calendar startDate, final Calendar endDate) {
		if (startDate != null && endDate != null) {
			final Calendar end = mTempDate;
			final int currentMinDayGap = mMinDayGap;
			end.set(YEAR, startDate.get(YEAR));
			end.set(MONTH, startDate.get(MONTH));
			end.set(DAY_OF_MONTH, startDate.get(DAY_OF_MONTH));
			clearTime(end);
			if (currentMinDayGap > 0) {
				end.add(DATE, currentMinDayGap);
			}
			// Start day plus mMinDayGap must not be after end. Hotel from Mar 10: end Mar 10 fails
			// since Mar 11 is after it, end Mar 11 passes; with gap 0 the same day passes. The
			// end's time of day counts, so end dates need their time cleared.
			return !end.after(endDate);
		}
		return false;
	}

	@Override
	public boolean hasSelectedDays() {
		return !CollectionUtils.isEmptyCollection(mDays);
	}

	@Override
	public Calendar getMinDate() {
		return mMinDate;
	}

	@Override
	public int getMinYear() {
		// Larger of the minimum date's year and mYearStart; with a null minimum, mYearStart.
		return ((mMinDate != null) && (mMinDate.get(YEAR) > mYearStart)) ? mMinDate.get(YEAR) : mYearStart;
	}

	void updateIndicatorPosition() {
		// Measure the tabs first if that has not happened yet.
		if (indicatorHalfWidth <= 0) {
			// Slides the indicator from its current offset to the current tab over 600 ms; while
			// the width measures 0 nothing moves.
			measureIndicatorWidth();
		}

		// Without a measured width the indicator is placed later by the layout listener.
		if (indicatorHalfWidth > 0) {
			final View indicator = this.indicator;
			final float halfTabWidth = indicatorHalfWidth;
			final TabHost th = tabHost;
			if (th != null && indicator != null) {
				final int currentTab = th.getCurrentTab();
				final float newLeft = calculateIndicatorX(indicator, halfTabWidth, currentTab);

				final ObjectAnimator animation =
					ObjectAnimator.ofFloat(indicator, "translationX", new float[] {
						indicator.getTranslationX(), newLeft
					});

				animation.setInterpolator(interpolator);
				animation.setDuration(600);

				// Cancel the old animation if one is playing.
				if (indicatorAnimator != null) {
					indicatorAnimator.cancel();
					indicatorAnimator = null;
				}

				// Kept so the next call or setIndicatorPosition can cancel it.
				indicatorAnimator = animation;
				// Set the new animation in motion.
				animation.start();
			}
		}
	}

	@Override
	public void setDays(ArrayList days) {
		mDays = days;
	}

	void updateIndicatorIfNeeded() {
		// Jumps the indicator into place without animation when the width was never measured or
		// has just changed.
		boolean needsIndicatorPositionUpdate = indicatorHalfWidth == 0;
		if (measureIndicatorWidth()) {
			needsIndicatorPositionUpdate = true;
		}
		if (needsIndicatorPositionUpdate) {
			setIndicatorPosition();
		}
	}

	/**
	 * Returns true only when the measured half width differs from the stored one; a container
	 * narrower than its padding measures 0.
	 */
	boolean measureIndicatorWidth() {
		if (indicatorContainer != null) {
			float width =
				(indicatorContainer.getWidth()
					- (indicatorContainer.getPaddingLeft() + indicatorContainer.getPaddingRight())) / 2.0f;
			if (width < 0)
				width = 0;
			if (width != indicatorHalfWidth) {
				indicatorHalfWidth = width;
				return true;
			}
		}
		return false;
	}

	@Override
	public DayPickerData.DayPickerDataItem getStartDayPickerData() {
		return new DayPickerData.DayPickerDataItem(mStartDate);
	}

	void setIndicatorPosition() {
		/* Update the indicator's position immediately */
		final TabHost th = tabHost;
		final View indicator = this.indicator;
		if (th != null && indicator != null) {
			final int currentTab = th.getCurrentTab();
			// A running slide is cancelled first so it cannot overwrite the jump.
			if (indicatorAnimator != null) {
				indicatorAnimator.cancel();
				indicatorAnimator = null;
			}
			indicator.setTranslationX(calculateIndicatorX(indicator, indicatorHalfWidth, currentTab));
		}
	}

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	@Override
	public DayPickerData.DayPickerDataItem getEndDayPickerData() {
		return new DayPickerData.DayPickerDataItem(mEndDate);
	}

	@Override
	public List getDays() {
		return mDays;
	}

	public void setDates(final OnDateSetListener callBack, final int startYear,
						 final int startMonth, final int startDay, final int endYear,
						 final int endMonth, final int endDay, BookingType bookingType, boolean returnDateClicked) {
		// Initialize the calendar.

		mCallBack = callBack;
		// The time parts keep the clock time from construction until onCreate clears them.
		mStartDate.set(YEAR, startYear);
		mStartDate.set(MONTH, startMonth);
		mStartDate.set(DAY_OF_MONTH, startDay);
		mEndDate.set(YEAR, endYear);
		mEndDate.set(MONTH, endMonth);
		mEndDate.set(DAY_OF_MONTH, endDay);

		this.returnDateClicked = returnDateClicked;
		// Asking for complete still drops to single when the dates fail the minimum gap.
		setBookingType(bookingType, SELECTION_COMPLETE);
	}

	@Override
	public int getMinMonth() {
		return ((mMinDate != null) && (mMinDate.get(MONTH) > mMinMonth)) ? mMinDate.get(MONTH) : mMinMonth;
	}

	public void setNoDates(final OnDateSetListener callBack, final BookingType bookingType, boolean returnDateClicked) {
		// Start and end keep today's date from construction.
		mCallBack = callBack;
		this.returnDateClicked = returnDateClicked;
		setBookingType(bookingType, SELECTION_EMPTY);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.range_date_picker_dialog;
	}

	@Override
	protected void initViews(final View view) {
		tabHost = (TabHost) view.findViewById(R.id.tabHost);
		indicatorContainer =
			ViewHelper.findViewOfType(view, View.class, R.id.date_picker_indicator_container);
		indicator = ViewHelper.findViewOfType(indicatorContainer, View.class, R.id.date_picker_indicator);
		tabContent = view.findViewById(android.R.id.tabcontent);
		sumDaysContainer = view.findViewById(R.id.date_picker_sum_days_container);
		sumDaysText = (TextView)sumDaysContainer.findViewById(R.id.date_picker_sum_days_text);
		viewAnimator = (ViewAnimator) view.findViewById(R.id.animator);
		selectButtonContainer = view.findViewById(R.id.select_date_button_container);
		// The day grid gets this fragment as its controller plus the booking type, so the type
		// must be set before views are built.
		SimpleDayPickerView simpleDayPickerView = new SimpleDayPickerView(getContext(), this, mBookingType);
		dayPickerView = simpleDayPickerView;
		viewAnimator.addView(simpleDayPickerView);
	}

	@Override
	public void setStartDateText(String startDateText) {
		TextView startDateTextView = this.startDateText;
		if (startDateTextView != null) {
			startDateTextView.setText(startDateText);
		}
	}

	@Override
	public void addListener(DateRangeListener dateRangeListener) {
		mListeners.add(dateRangeListener);
	}

	@Override
	public void setEndDateText(String endDateText) {
		TextView endDateTextView = this.endDateText;
		if (endDateTextView != null) {
			endDateTextView.setText(endDateText);
		}
	}

	@Override
	protected void setupViews() {
		setupTabs();
		setupSumDaysAnimator();
		setupContentAnimator();
		setupSelectButton();

		// Runs after the animators exist, since updateIndicatorLayout starts them.
		refreshSelection();
		setCurrentView(0);
	}

	public void updateDays() {
		// mDays stays null unless the range is complete, which hasSelectedDays reads as no days.
		ArrayList dayList = null;
		if (SELECTION_STATE == SELECTION_COMPLETE) {
			// getTime returns a new Date, so stepping currentDate leaves mStartDate untouched.
			// Each step is one calendar day; Mar 1 to Mar 4 gives 3 entries.
			dayList = new ArrayList();
			Date currentDate = mStartDate.getTime();
			Date stopDate = mEndDate.getTime();
			// The end day is excluded, so equal dates give an empty list.
			while (currentDate.before(stopDate)) {
				Calendar cal = new GregorianCalendar();
				cal.setTime(currentDate);
				dayList.add(cal);

				Calendar next = (Calendar) cal.clone();
				next.add(DATE, 1);
				currentDate = next.getTime();
			}
		}
		mDays = dayList;
	}

	@Override
	public int getWeekStart() {
		return mWeekStart;
	}

	@Override
	public int getSelectionState() {
		return SELECTION_STATE;
	}

	@Override
	public Calendar getMaxDate() {
		return mMaxDate;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keep the soft keyboard hidden while the picker is shown.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		boolean withoutDates = true;
		// A restored bundle always holds both dates, so the selection is rechecked as complete
		// below.
		if (savedInstanceState != null) {
			final int year = savedInstanceState.getInt("year");
			final int month = savedInstanceState.getInt("month");
			final int day = savedInstanceState.getInt("day");
			mStartDate.set(YEAR, year);
			mStartDate.set(MONTH, month);
			mStartDate.set(DAY_OF_MONTH, day);

			final int year_end = savedInstanceState.getInt("year_end");
			final int month_end = savedInstanceState.getInt("month_end");
			final int day_end = savedInstanceState.getInt("day_end");
			mEndDate.set(YEAR, year_end);
			mEndDate.set(MONTH, month_end);
			mEndDate.set(DAY_OF_MONTH, day_end);
			withoutDates = false;
		}

		// Also strips the clock time left by construction or setDates.
		clearTime(mStartDate);
		clearTime(mEndDate);
		clearTime(mTempDate);

		if (!withoutDates) {
			updateSelectionState(SELECTION_COMPLETE);
		}

		// Non-hotel types count days with departure/return labels; hotel counts nights with
		// check-in/check-out labels.
		if (mBookingType != BookingType.HOTEL) {
			tabLayoutId =  R.layout.common_booking_date_picker_tab;
			sumDaysFormatId = R.plurals.flight_booking_sum_days_format;
			extraDays = 1;
			startLabel = getResources().getString( R.string.flight_booking_date_picker_tab_departure);
			endLabel = getResources().getString(R.string.flight_booking_date_picker_tab_return);
		} else {
			tabLayoutId = R.layout.common_booking_date_picker_tab;
			sumDaysFormatId = R.plurals.booking_nights_amount_format;
			extraDays = 0;
			startLabel = getResources().getString(R.string.check_in_text);
			endLabel = getResources().getString(R.string.check_out_text);
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {

		// Forces a fresh width measurement for the new view.
		indicatorHalfWidth = 0;

		if (savedInstanceState != null) {
			mWeekStart = savedInstanceState.getInt("week_start");
			mWeekStartEnd = savedInstanceState.getInt("week_start_end");
			mYearStart = savedInstanceState.getInt("year_start");
			mMaxYear = savedInstanceState.getInt("max_year");
			// Restored calendars replace the ones built at construction.
			mMinDate = (Calendar) savedInstanceState.getSerializable("min_date");
			mMaxDate = (Calendar) savedInstanceState.getSerializable("max_date");
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Both dates are written even with nothing selected, so a restore treats them as a range
		// if they pass the gap check.
		savedInstanceState.putInt("year", mStartDate.get(YEAR));
		savedInstanceState.putInt("month", mStartDate.get(MONTH));
		savedInstanceState.putInt("day", mStartDate.get(DAY_OF_MONTH));
		savedInstanceState.putInt("week_start", mWeekStart);
		savedInstanceState.putInt("year_start", mYearStart);
		savedInstanceState.putInt("max_year", mMaxYear);
		savedInstanceState.putInt("current_view", mCurrentView);

		savedInstanceState.putInt("year_end", mEndDate.get(YEAR));
		savedInstanceState.putInt("month_end", mEndDate.get(MONTH));
		savedInstanceState.putInt("day_end", mEndDate.get(DAY_OF_MONTH));
		savedInstanceState.putInt("week_start_end", mWeekStartEnd);
		savedInstanceState.putInt("year_start_end", mYearStart);
		savedInstanceState.putInt("max_year_end", mMaxYear);

		savedInstanceState.putSerializable("min_date", mMinDate);
		savedInstanceState.putSerializable("max_date", mMaxDate);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set the day picker data
		if ((dayPickerView != null) && (SELECTION_STATE == SELECTION_SINGLE)) {
			// With only a start chosen, the grid scrolls to the start day.
			dayPickerView.goTo(getStartDayPickerData(), true, false);
		}

		if (tabHost != null) {
			// Single state opens on the end tab, and a tapped return date forces the end tab as
			// well.
			tabHost.setCurrentTab((SELECTION_STATE == SELECTION_SINGLE) ? 1 : 0);
			if (returnDateClicked) {
				tabHost.setCurrentTab(1);
			}
		}

		// One-shot listener that applies a deferred layout change without animation, then removes
		// itself.
		ExtrasHelper.addOnGlobalLayoutListener(view, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (pendingLayout) {
					updateIndicatorLayout(false);
				}
				ExtrasHelper.removeOnGlobalLayoutListener(getView(), this);
			}
		});

		// A container that is already laid out can be measured now; otherwise the listener below
		// does it.
		if (ViewCompat.isLaidOut(indicatorContainer)) {
			updateIndicatorIfNeeded();
		}

		// Stays registered, so later width changes reposition the indicator too.
		ExtrasHelper.addOnGlobalLayoutListener(indicatorContainer, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				updateIndicatorIfNeeded();
			}
		});
	}

	@Override
	public String getEndLabel() {
		return endLabel;
	}

	@Override
	public void onDaySelected(int year, int month, int day) {
		// -1 in these locals means leave that item unchanged.
		int newSelectState = -1;
		int newCurrentCalendarTab = -1;
		Calendar newSetDate = null;
		// On the start tab any tap sets the start, marks single and moves to the end tab, even
		// when an end was already set.
		if (tabHost.getCurrentTab() == 0) {
			// Starting date picking
			newSelectState = SELECTION_SINGLE;
			newCurrentCalendarTab = 1;
			newSetDate = mStartDate;
		} else {
			// End date picking
			Calendar dateInput = new GregorianCalendar();
			dateInput.set(year, month, day);
			clearTime(dateInput);

			// End tab with nothing chosen: the tap becomes the start and the tab stays.
			if (SELECTION_STATE == SELECTION_EMPTY) {
				newSelectState = SELECTION_SINGLE;
				newCurrentCalendarTab = -1;
				newSetDate = mStartDate;
			} else if (SELECTION_STATE == SELECTION_SINGLE) {
				// A day that meets the gap closes the range and returns to the start tab; an
				// earlier day replaces the start instead.
				if (isWithinRange(mStartDate, dateInput)) {
					newSelectState = SELECTION_COMPLETE;
					newCurrentCalendarTab = 0;
					newSetDate = mEndDate;
				} else {
					// We choose new date as start date
					newSelectState = SELECTION_SINGLE;
					newCurrentCalendarTab = -1;
					newSetDate = mStartDate;
				}
			} else if (SELECTION_STATE == SELECTION_COMPLETE) {
				// Already complete: a valid day moves the end and keeps the state, otherwise the
				// tap starts a new range.
				if (isWithinRange(mStartDate, dateInput)) {
					newSelectState = -1;
					newCurrentCalendarTab = 0;
					newSetDate = mEndDate;
				} else {
					// We choose new date as start date
					newSelectState = SELECTION_SINGLE;
					newCurrentCalendarTab = -1;
					newSetDate = mStartDate;
				}
			}
		}

		if (newSelectState != -1) {
			SELECTION_STATE = newSelectState;
		}
		if (newSetDate != null) {
			newSetDate.set(YEAR, year);
			newSetDate.set(MONTH, month);
			newSetDate.set(DAY_OF_MONTH, day);
		}
		if (newCurrentCalendarTab != -1) {
			// Switching tabs fires the tab listener, which slides the indicator and swaps the bold
			// text.
			tabHost.setCurrentTab(newCurrentCalendarTab);
		}
		// Recomputes the day list and shows or hides the total for the new state.
		refreshSelection();
	}

	public interface DateRangeListener {
	}

	/**
	 * Callback invoked when a date range is confirmed.
	 */
	public interface OnDateSetListener {

		/**
		 * @param view       The dialog that reported the range.
		 * @param startYear  The starting year that was set.
		 * @param startMonth The starting month that was set (0-11) for compatibility
		 *                   with {@link Calendar}.
		 * @param startDay   The starting day of the month that was set.
		 * @param endYear    The ending year that was set.
		 * @param endMonth   The ending month that was set (0-11) for compatibility
		 *                   with {@link Calendar}.
		 * @param endDay     The ending day of the month that was set.
		 */
		void onDateRangeSet(DatePickerDialog view, int startYear, int startMonth, int startDay,
							int endYear, int endMonth, int endDay);

	}
}
