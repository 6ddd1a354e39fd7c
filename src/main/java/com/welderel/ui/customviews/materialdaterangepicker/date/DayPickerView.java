/*
 * Each month is one list row, and its MonthView paints the title, the weekday initials and the day
 * grid straight onto a canvas. The adapter maps a row position to a year and month counted from
 * the controller's min year and month, and goTo runs that arithmetic in reverse. The controller
 * holds all selection state. selectDay passes a day to the controller, then refreshes the texts
 * and redraws the visible months.
 */
package com.welderel.ui.customviews.materialdaterangepicker.date;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.utils.common.utils.date.DateUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A scrolling list of months from the controller's first month to its max date. A tap on an
 * enabled day goes to the controller's onDaySelected; the months then redraw from the
 * controller's selection, and the start and end texts are updated.
 */
public abstract class DayPickerView extends ListView {

	private static final int SELECTION_SINGLE = 1;
	private static final int SELECTION_COMPLETE = 2;

	private final DatePickerCallbacks controller;
	private final MonthAdapter adapter = new MonthAdapter();

	public DayPickerView(Context context, DatePickerCallbacks controller) {
		super(context);
		this.controller = controller;
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		setAdapter(adapter);
	}

	/**
	 * Scrolls to the month of day, smoothly when animate is set; with setSelected the day is also
	 * picked as if tapped.
	 */
	public void goTo(DayPickerData.DayPickerDataItem day, boolean animate, boolean setSelected) {
		if (day == null) {
			return;
		}
		if (setSelected) {
			selectDay(day.year, day.month, day.day);
		}
		// This is the adapter's position arithmetic run in reverse. With min year 2024 and min
		// month 10, a day in February 2025 (month 1) gives 12 + 1 - 10 = 3. The clamp pins days
		// outside the list to its first or last month.
		int position = (day.year - controller.getMinYear()) * 12 + day.month - controller.getMinMonth();
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		if (animate) {
			smoothScrollToPositionFromTop(position, 0);
		} else {
			setSelection(position);
		}
	}

	void selectDay(int year, int month, int day) {
		controller.onDaySelected(year, month, day);
		// The texts and the redraw both read state the controller has just changed, so they must
		// come after onDaySelected. invalidateViews redraws every visible month, because a range
		// can cover several.
		updateDateTexts();
		invalidateViews();
	}

	private void updateDateTexts() {
		int state = controller.getSelectionState();
		DayPickerData.DayPickerDataItem start = controller.getStartDayPickerData();
		// The start text is only ever overwritten. With no start it keeps whatever it showed
		// before.
		if (state >= SELECTION_SINGLE && start != null) {
			controller.setStartDateText(format(start));
		}
		DayPickerData.DayPickerDataItem end = controller.getEndDayPickerData();
		if (state == SELECTION_COMPLETE && end != null) {
			controller.setEndDateText(format(end));
		} else {
			controller.setEndDateText(controller.getEndLabel());
		}
	}

	private String format(DayPickerData.DayPickerDataItem item) {
		return DateUtils.formatDateWithOptions(getContext(), new GregorianCalendar(item.year, item.month, item.day).getTime(), true, false);
	}

	/** Days as yyyymmdd numbers, so that days compare in one step. */
	static int key(int year, int month, int day) {
		// Month is 0-based, so 5 March 2024 gives 2024*10000 + 2*100 + 5 = 20240205. Month and day
		// stay below 100, so numeric order matches date order.
		return year * 10000 + month * 100 + day;
	}

	static int key(Calendar calendar) {
		// A null date gives 0, which is below every real key. So a missing min date sets no lower
		// bound, and a missing start matches no day.
		return calendar == null ? 0 : key(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	static int key(DayPickerData.DayPickerDataItem item) {
		return item == null ? 0 : key(item.year, item.month, item.day);
	}

	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Calendar max = controller.getMaxDate();
			if (max == null) {
				return 12;
			}
			// This counts the months from the first one to max's month, both included. From
			// November 2024 (month 10) to February 2025 it is 12 + 1 - 10 + 1 = 4. A max before
			// the first month still gives one row, and a null max gives twelve.
			int count = (max.get(Calendar.YEAR) - controller.getMinYear()) * 12 + max.get(Calendar.MONTH) - controller.getMinMonth() + 1;
			return Math.max(count, 1);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
			// With min month 10, position 3 gives month 13, which becomes year min + 1 and month
			// 1.
			int month = controller.getMinMonth() + position;
			view.setMonth(controller.getMinYear() + month / 12, month % 12);
			return view;
		}
	}

	/** One month: its title, the weekday initials and a grid of six weeks at most. */
	private class MonthView extends View {

		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density = getResources().getDisplayMetrics().density;
		private final int rowHeight = (int) (44 * density);
		private final int headerHeight = (int) (72 * density);
		private int year;
		private int month;

		MonthView(Context context) {
			super(context);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(14 * density);
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		void setMonth(int year, int month) {
			this.year = year;
			this.month = month;
			// A recycled view may get a month with a different number of week rows, and onMeasure
			// takes its height from rows(), so the view needs a new layout as well as a redraw.
			requestLayout();
			invalidate();
		}

		private int offset() {
			int first = new GregorianCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK);
			// This counts the blank cells before day 1. DAY_OF_WEEK runs from 1 (Sunday) to 7, and
			// adding 7 keeps the difference non-negative. A month that starts on Wednesday (4),
			// with weeks starting Monday (2), has offset 2.
			return (first - controller.getWeekStart() + 7) % 7;
		}

		private int daysInMonth() {
			return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		private int rows() {
			// This rounds the filled cells up to whole weeks: offset 6 and 31 days give (37 + 6) /
			// 7 = 6 rows.
			return (offset() + daysInMonth() + 6) / 7;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerHeight + rows() * rowHeight);
		}

		private boolean isEnabled(int day) {
			int key = key(year, month, day);
			Calendar max = controller.getMaxDate();
			return key >= key(controller.getMinDate()) && (max == null || key <= key(max));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cell = getWidth() / 7f;
			SimpleDateFormat titleFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaint.setColor(Color.BLACK);
			canvas.drawText(titleFormat.format(new GregorianCalendar(year, month, 1).getTime()), getWidth() / 2f, headerHeight * 0.4f, textPaint);

			String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
			textPaint.setTypeface(Typeface.DEFAULT);
			textPaint.setColor(Color.GRAY);
			for (int i = 0; i < 7; i++) {
				// getShortWeekdays is indexed 1 to 7 from Sunday, so the index wraps from the week
				// start. With week start 2, i = 6 gives (1 + 6) % 7 + 1 = 1, which is Sunday.
				String name = weekdays[(controller.getWeekStart() - 1 + i) % 7 + 1];
				canvas.drawText(name.substring(0, 1).toUpperCase(Locale.getDefault()), cell * (i + 0.5f), headerHeight * 0.85f, textPaint);
			}

			int start = key(controller.getStartDayPickerData());
			boolean complete = controller.getSelectionState() == SELECTION_COMPLETE;
			// Without a complete range, end is 0 and matches no day, so only the start can be
			// drawn as an edge.
			int end = complete ? key(controller.getEndDayPickerData()) : 0;
			int offset = offset();
			for (int day = 1; day <= daysInMonth(); day++) {
				int index = offset + day - 1;
				float cx = cell * (index % 7 + 0.5f);
				float cy = headerHeight + rowHeight * (index / 7 + 0.5f);
				int key = key(year, month, day);
				boolean enabled = isEnabled(day);
				// && binds tighter than ||. A day is an edge when it is the start and the state is
				// at least 1, or when it is the end of a complete range.
				boolean edge = key == start && controller.getSelectionState() >= SELECTION_SINGLE || key == end;
				// The band covers only the days strictly between start and end. It is drawn before
				// the circles so that the edge circles paint over it.
				if (complete && key > start && key < end && controller.hasSelectedDays()) {
					selectionPaint.setColor(0xFFBBDEFB);
					canvas.drawRect(cx - cell / 2f, cy - rowHeight * 0.4f, cx + cell / 2f, cy + rowHeight * 0.4f, selectionPaint);
				}
				if (edge) {
					selectionPaint.setColor(0xFF1565C0);
					canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.42f, selectionPaint);
				}
				textPaint.setColor(edge ? Color.WHITE : enabled ? Color.BLACK : Color.LTGRAY);
				// Ascent is negative, so subtracting half of descent plus ascent centres the
				// digits vertically on cy.
				canvas.drawText(String.valueOf(day), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
			}
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Returning true for ACTION_DOWN is what makes this view receive the ACTION_UP
				// that follows. Taps inside the header are ignored.
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= headerHeight) {
				int column = (int) (event.getX() / (getWidth() / 7f));
				int row = (int) ((event.getY() - headerHeight) / rowHeight);
				// Column is capped at 6 for a touch on the right edge. With offset 2, row 0 and
				// column 4 give day 3. Blank cells give numbers outside 1 to daysInMonth, which
				// the check below refuses.
				int day = row * 7 + Math.min(column, 6) - offset() + 1;
				if (day >= 1 && day <= daysInMonth() && isEnabled(day)) {
					selectDay(year, month, day);
					return true;
				}
			}
			return false;
		}
	}
}
