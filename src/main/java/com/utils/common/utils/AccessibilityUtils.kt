/*
 * Provides accessibility helpers for Android screens: spoken announcements, focus moves, heading
 * marks, role and action labels, and accessible date and time pickers. Most helpers first check
 * isAccessibilityEnabled, so they do nothing unless touch exploration is on. The companion object
 * holds the stateless helpers, while TimeMenuPopup builds a popup menu of times or half-hour date
 * slots and reports the chosen item through MenuSelectListener. Picked dates go back through
 * DateSetListener. Menu item ids are assigned 0, 1, 2… in insertion order, and both the
 * checked-item calculation and the reported ratio depend on that id matching the menu position.
 */
package com.utils.common.utils

import android.app.DatePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.commons.LocaleUtils
import com.utils.common.utils.date.DateFormatter
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.log.AppLog
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * Common accessibility functions and delegates
 *
 */
abstract class AccessibilityUtils {
    companion object {

        /**
         * Built once, when the companion is first used, with the locale current at that moment; a
         * later locale change does not reach this formatter.
         */
        private val neutralDateFormat: DateFormatter = DateUtils.newPatternFormatter(
            DateFormatPattern.TIME_24H_WITH_DATE, LocaleUtils.getCurrentLocale(AppContext.getContext()))

        fun getDateFormat(): DateFormatter = neutralDateFormat

        /**
         * Immediately announce a series of words to assistive technology users
         */
        @JvmStatic
        fun announce(c: Context, text: CharSequence?) {
            // Announcements are skipped entirely unless both accessibility and touch exploration
            // are on.
            if(!isAccessibilityEnabled()) {
                return
            }
            if (AppLog.isLoggingEnabled()) {
                AppLog.ignore(text)
            }
            // A TYPE_ANNOUNCEMENT event carries the text to be spoken without moving focus to any
            // view.
            val accessibilityEvent = AccessibilityEvents.newAccessibilityEvent()
            accessibilityEvent.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            accessibilityEvent.text.add(text)
            val accessibilityService = c.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            accessibilityService.sendAccessibilityEvent(accessibilityEvent)
        }

        /**
         * Set accessibility content description.
         */
        @JvmStatic
        fun setContentDescription(v: View, description: String?) {
            v.contentDescription = description
        }

        /**
         * Set role and additional accessibility information about an element and what it can do
         */
        @JvmStatic
        fun setDescriptionRes(view: View?, descriptionResId: Int, enabledDescriptionResId: Int) {
            // A resource id of 0 means "none" and becomes null, which makes the delegate remove
            // the matching click or long-click action instead of labelling it.
            setRoleDescription(view,
                if (descriptionResId == 0) null else AppContext.getString(descriptionResId),
                if (enabledDescriptionResId == 0) null else AppContext.getString(enabledDescriptionResId))
        }

        /**
         * Set role and additional accessibility information about an element and what it can do
         */
        @JvmStatic
        fun setRoleDescription(view: View?, description: CharSequence?,
                               enabledDescription: CharSequence?) {
            // The delegate is only installed while touch exploration is on, so a view set up with
            // it off keeps its default behaviour even if the user turns it on later.
            if(view != null && isAccessibilityEnabled()) {
                (ViewCompat.setAccessibilityDelegate(view,
                    AccessibilityLabelDelegate(description, view, enabledDescription)));
            }
        }

        /**
         * Relabels the click action with description and the long-click action with
         * enabledDescription, or strips an action and its clickable flag when its text is null.
         */
        private class AccessibilityLabelDelegate(
            private val description: CharSequence?,
            private val view: View,
            private val enabledDescription: CharSequence?
        ) : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                if(description == null) {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    info.isClickable = false
                } else {
                    // Read out the description in place of the button label
                    val contentDescription = description.toString().lowercase(Locale.ROOT)
                    // This runs each time node info is built, so the view's own content
                    // description is overwritten as a side effect, not only the action label.
                    view.contentDescription = contentDescription
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK,
                        contentDescription));
                    info.isClickable = true
                }
                if(enabledDescription == null) {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                    info.isLongClickable = false
                } else {
                    val enabledActionDescription = enabledDescription.toString().lowercase(Locale.ROOT)
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_LONG_CLICK,
                        enabledActionDescription))
                    info.isLongClickable = true
                }
            }
        }

        /**
         * Mark the action bar title as an accessibility heading.
         */
        @JvmStatic
        fun markActionBarHeader(activity: AppCompatActivity?) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("@@@", "markActionBarHeader()")
            }

            if (activity == null) {
                return
            }
            val rootView = activity.window.decorView
            // The lookup is deferred with post so the toolbar has laid out its title view before
            // markHeader searches for it.
            val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
            toolbar?.post { markHeader(rootView, toolbar) }
        }

        private fun markHeader(rootView: View, toolbar: Toolbar) {
            // The library's action bar title id is tried first; failing that, the first child,
            // then the second child, is used if it is an AppCompatTextView. If none matches,
            // nothing is marked.
            var view: TextView? = rootView.findViewById(io.smooch.ui.R.id.action_bar_title)
            if (view == null && toolbar.childCount > 0 &&
                toolbar.getChildAt(0) is AppCompatTextView) {
                view = toolbar.getChildAt(0) as AppCompatTextView
            } else if (view == null && toolbar.childCount > 1
                && toolbar.getChildAt(1) is AppCompatTextView) {
                view = toolbar.getChildAt(1) as AppCompatTextView;
            }
            view?.isAccessibilityHeading = true
        }

        /**
         * Uses the platform delegate, not the compat one, and replaces both the class name, which
         * screen readers use to announce the role, and the content description on every node info
         * build.
         */
        private class RoleDescriptionDelegate(private val className: String,
                                              private val contentDescription: String
        ) : View.AccessibilityDelegate() {

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = className
                info.contentDescription = contentDescription
            }
        }

        /**
         * Request focus on specified view and send a focus event, if accessibility is enabled;
         */
        @JvmStatic
        fun requestFocus(v: View) {
            if(!isAccessibilityEnabled()) {
                return
            }
            if (AppLog.isLoggingEnabled()) {
                AppLog.ignore(v)
            }
            // The focus event is sent explicitly so the screen reader moves to the view even when
            // requestFocus alone would not trigger an announcement.
            v.requestFocus()
            v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }

        /**
         * Request focus on specified view after a delay, if accessibility is enabled.
         */
        @JvmStatic
        fun requestFocusDelayed(v: View, millis: Long) {
            if (!isAccessibilityEnabled()) {
                return
            }
            // Focusability is forced on first, because requestFocus has no effect on a view that
            // cannot take focus.
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.postDelayed({ refocus(v) }, millis)
        }

        private fun refocus(v: View) {
            // Goes through requestFocus, so the accessibility state is checked again when the
            // delay ends and the focus is dropped if it has been turned off meanwhile.
            requestFocus(v)
        }

        /**
         * True when accessibility and touch exploration are both enabled.
         */
        @JvmStatic
        fun isAccessibilityEnabled(): Boolean {
            // Both flags are required: an enabled service without touch exploration counts as
            // disabled for every helper here.
            val am = AppContext.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
            return (am != null && am.isEnabled && am.isTouchExplorationEnabled)
        }

        /**
         * Keeps the action bar in place while content scrolls, so a screen reader always finds it.
         */
        @JvmStatic
        fun updateDisableScrolling(activity: AppCompatActivity?) {
            activity?.supportActionBar?.isHideOnContentScrollEnabled = false
        }

        fun setAccessibilityDelegate(
            view: View,
            roleDescription: String,
            contentDescription: String
        ) {
            // The roleDescription argument is passed as the class name the delegate reports.
            view.accessibilityDelegate = RoleDescriptionDelegate(roleDescription, contentDescription);
        }

        @JvmStatic
        fun setDescriptionText(view: View?, text: CharSequence?) {
            if(view != null) {
                view.contentDescription = text
            }
        }

        @JvmStatic
        fun setButtonDescription(view: TextView?) {
            if (view != null) {
                // The text is read once here; if the button's text changes afterwards, its
                // description keeps the old value until this is called again.
                view.contentDescription =
                    AppContext.getFormattedString(R.string.accessibility_button_format, view.text)
            }
        }

        @JvmStatic
        fun showDatePicker(context: Context, mSay: String, initialDate: Long, maxDateLong: Long,
                           callback: DateSetListener) {
            val currentDate = Calendar.getInstance()
            // The lower bound is never in the past: for example, an initialDate of yesterday gives
            // a minDate of now.
            val minDate = max(initialDate, currentDate.timeInMillis)
            val maxDate = max(minDate, maxDateLong) // max is at least minDate
            val cal = Calendar.getInstance()
            // The dialog opens on maxDate, the later of minDate and maxDateLong, not on
            // initialDate.
            cal.timeInMillis = maxDate
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val dpd = DatePickerDialog(context,
                { view: DatePicker?, year1: Int, month1: Int, day1: Int ->
                    onDateSet(callback, view, year1, month1, day1) }, year, month, day)
            dpd.datePicker.minDate = minDate
            // The picker's upper limit is six months from now; maxDateLong only affects which day
            // the dialog opens on.
            currentDate.add(Calendar.MONTH, 6)
            dpd.datePicker.maxDate = currentDate.timeInMillis
            dpd.show()
            // The announcement is sent after show so the spoken prompt follows the dialog's
            // appearance.
            announce(context, mSay)
        }

        private fun onDateSet(callback: DateSetListener, view: DatePicker?, year: Int, month: Int, day: Int) {
            callback.onDateSet(year, month, day);
        }
    }

    /**
     * Receives the date picked in the date picker dialog.
     */
    interface DateSetListener {
        /**
         * Month is zero-based, as DatePicker delivers it, so January arrives as 0.
         */
        fun onDateSet(year: Int, month: Int, day: Int)
    }

    /**
     * Displays a time or date popup menu anchored to a view;
     */
    class TimeMenuPopup(private val view: View, private val mSay: String,
                        private val dates: Array<Date>?, private var selectedIndex: Int,
                        private val callback: MenuSelectListener
    ) {
        /**
         * When dates is null, selectedIndex is the interval in minutes and the menu covers a whole
         * day; otherwise dates[0] and dates[1] bound a list of half-hour slots.
         */
        fun show(context: Context) {
            val now = Calendar.getInstance()
            val popupMenu = PopupMenu(view.context, view)
            popupMenu.setOnMenuItemClickListener { item: MenuItem -> onMenuItemClick(popupMenu, item) }
            if(dates == null) {
                addTimeItems(popupMenu, selectedIndex)
            } else {
                addDateItems(popupMenu, dates)
            }

            // Checks the item covering the current time, using the same layout as addTimeItems or
            // addDateItems. Nothing is checked when the current time is outside the menu.
            val index: Long = if (dates == null)
                (now[Calendar.HOUR_OF_DAY] * (59 / selectedIndex + 1) + now[Calendar.MINUTE] / selectedIndex).toLong()
            else (now.timeInMillis - dates[0].time).floorDiv(30 * 60 * 1000L)
            // The range check covers times before the first slot (a negative index) and after the
            // last, including slots cut off by the 16-item limit.
            if (index in 0L until popupMenu.menu.size().toLong()) {
                popupMenu.menu.getItem(index.toInt()).isChecked = true
            }
            popupMenu.show()
            announce(context, mSay)
        }

        /**
         * Adds one item per interval over a whole day, in 24-hour or am/pm format.
         */
        private fun addTimeItems(popupMenu: PopupMenu, intervalMinutes: Int) {
            // The 24-hour branch adds labels for 0 to 23 hours; the am/pm branch adds 12, 1 to 11
            // am, then 12, 1 to 11 pm. Both add the same number of items in the same order, so ids
            // line up with the index math in show.
            if (DateFormat.is24HourFormat(AppContext.getContext())) {
                var key = 0
                (0..59 step intervalMinutes).mapIndexed { index, minute ->
                    if (index == 0) {
                        // Only the first slot of the day carries the midnight label;
                        // onMenuItemClick later strips the parenthesised part before reporting the
                        // title.
                        popupMenu.menu.add(Menu.NONE, key, key, "0:00 (" + AppContext.getString(
                            R.string.midnight) + ")")
                    } else {
                        popupMenu.menu.add(Menu.NONE, key, key, "0:${minute.toString().padStart(2, '0')}")
                    }
                    key++
                }
                for (hour in 1..11) {
                    (0..59 step intervalMinutes).mapIndexed { _, minute ->
                        popupMenu.menu.add(Menu.NONE, key, key, "${hour}:${minute.toString().padStart(2,'0')}")
                        key++
                    }
                }
                (0..59 step intervalMinutes).mapIndexed { index, minute ->
                    popupMenu.menu.add(Menu.NONE, key, key, if (index == 0)
                            "12:00 (" + AppContext.getString(R.string.noon) + ")" else
                        "12:${minute.toString().padStart(2,'0')}")
                    key++
                }
                for (hour in 13..23) {
                    (0..59 step intervalMinutes).mapIndexed { _, minute ->
                        popupMenu.menu.add(Menu.NONE, key, key, "$hour:${minute.toString().padStart(2,'0')}")
                        key++
                    }
                }
            } else {
                var key = 0
                (0..59 step intervalMinutes).mapIndexed { index, minute ->
                    popupMenu.menu.add(Menu.NONE, key, key, if (index == 0)
                        "12:00 am (" + AppContext.getString(R.string.midnight) + ")" else
                        "12:${minute.toString().padStart(2,'0')} am")
                    key++
                }
                for (hour in 1..11) {
                    (0..59 step intervalMinutes).mapIndexed { _, minute ->
                        popupMenu.menu.add(Menu.NONE, key, key, "$hour:${minute.toString().padStart(2,'0')} am")
                        key++
                    }
                }
                (0..59 step intervalMinutes).mapIndexed { index, minute ->
                    popupMenu.menu.add(Menu.NONE, key, key, if (index == 0)
                        "12:00 pm (" + AppContext.getString(R.string.noon) + ")" else
                        "12:${minute.toString().padStart(2,'0')} pm")
                    key++
                }
                for (hour in 1..11) {
                    (0..59 step intervalMinutes).mapIndexed { _, minute ->
                        popupMenu.menu.add(Menu.NONE, key, key, "$hour:${minute.toString().padStart(2,'0')} pm")
                        key++
                    }
                }
            }
        }

        private fun addDateItems(popupMenu: PopupMenu, dates: Array<Date>) {
            // dates[0] is copied so the caller's Date is never advanced, and the array must hold
            // at least two entries.
            var startDate = Date(dates[0].time)
            val endDate = dates[1]
            var key = 0
            // The end is exclusive and the list stops at 16 slots, or eight hours. For example,
            // 9:00 to 11:00 gives 9:00, 9:30, 10:00 and 10:30.
            while (startDate < endDate && key < 16) {
                popupMenu.menu.add(Menu.NONE, key, key, formatDate(startDate))
                val c = Calendar.getInstance()
                c.time = startDate
                c.add(Calendar.MINUTE, 30)
                startDate = c.time
                key++
            }
        }

        private fun formatDate(date: Date) : String {
            return getDateFormat().format(date)
        }

        /**
         * User made a selection
         */
        private fun onMenuItemClick(popupMenu: PopupMenu, item: MenuItem): Boolean {
            // Any " (midnight)" or " (noon)" style suffix is cut from the item's title before
            // reporting, so the listener gets only the time, such as "12:00 pm".
            if (item.title != null) {
                val title = item.title
                if (title != null && title.contains(" (")) {
                    val indexOfParen = title.indexOf(" (")
                    item.title = title.subSequence(0, indexOfParen).toString()
                }
            }
            // The ratio is the item's 1-based position over the menu size. For example, with 48
            // items, id 23 gives 24 / 48 = 0.5, and the last item always gives 1.0.
            this.callback.onMenuSelect(item.itemId,
                1.0f * (item.itemId + 1) / popupMenu.menu.size(),
                item.title.toString())
            return true
        }
    }

    interface MenuSelectListener {
        /**
         * Receives the zero-based item id, its position as a fraction of the menu, and the title
         * with any parenthesised suffix removed.
         */
        fun onMenuSelect(index: Int, ratio: Float?, s: String?)
    }
}
