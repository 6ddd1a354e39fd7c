/*
 * Builds the swipeable pages of a travel-alert screen. Each alert gets its own page, and a single
 * all-clear page is shown when there are no alerts. instantiateItem inflates a page, fills in its
 * header, severity, icons and HTML description, and stamps the current time. On critical alerts it
 * can also wire a check-in section that follows two LiveData sources. After the first layout pass,
 * each page's description is limited to as many lines as fit, up to three. A read-more toggle then
 * expands or collapses a section with height animations and restores that per-page line limit.
 */
package com.welderel.travelalerts.adapter

import android.content.Context
import android.os.Parcelable
import android.text.Html
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.app.SettingsManager
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.ResourceDatePattern
import com.utils.common.utils.log.AppLog
import com.welderel.common.utils.CollectionUtils
import com.welderel.common.utils.StringUtils
import com.welderel.travelalerts.AlertObject
import com.welderel.travelalerts.ClickableSpanMovementMethod
import com.welderel.travelalerts.TravelAlertUtils
import com.welderel.travelalerts.TravelAlertUtils.AlertType
import com.welderel.travelalerts.TravelAlertUtils.SeverityLevel
import java.util.Locale
import java.util.TimeZone

/**
 * The two LiveData parameters are observed with owner only for critical alerts when checkInEnabled
 * is true; listener receives every check-in tap from any page.
 */
class TravelAlertsPagerAdapter(private val context: Context,
                                private val alerts: List<AlertObject>?,
                                private val checkInEnabled: Boolean,
                                private val listener: CheckInListener,
                                private val owner: LifecycleOwner,
                                private val lastCheckInTime: LiveData<String?>,
                                private val isLoading: LiveData<Boolean?>) : PagerAdapter() {
    interface CheckInListener {
        fun onCheckIn()
    }

    /**
     * Holds the alert of the most recently instantiated page and is overwritten on each
     * instantiateItem call, so it is only meaningful inside that call.
     */
    private var alertObject: AlertObject? = null
    /**
     * Per-position line limits computed by MaxLinesLayoutListener and reapplied by
     * ReadMoreEndListener after a collapse; indexed by page position.
     */
    private val maxLines: IntArray
    /**
     * Duration in milliseconds shared by the expand and collapse animations.
     */
    private val animationDuration = 300

    init {
        // Sized once from getCount, so it has one slot even when there are no alerts; positions
        // beyond this length would fail if the alerts list grew afterwards.
        maxLines = IntArray(count)
    }

    override fun getCount(): Int {
        // An empty or null alerts list still yields one page so the all-clear layout can be shown;
        // otherwise there is one page per alert.
        return if (CollectionUtils.isEmptyCollection(alerts)) 1 else alerts?.size ?: 0
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough here.
        return view === o
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    private fun onCheckInClick(view: View?) {
        listener.onCheckIn()
    }

    /**
     * Nothing is saved or restored, so pages are rebuilt from the constructor arguments after a
     * state restore.
     */
    override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {}
    override fun saveState(): Parcelable? {
        return null
    }

    override fun instantiateItem(container: View, position: Int): Any {
        val isAlert = CollectionUtils.isNotEmptyCollection(alerts)
        val itemLayoutId = if (isAlert) R.layout.travel_alert_item else R.layout.travel_alert_all_clear
        val view = LayoutInflater.from(context).inflate(itemLayoutId, container as ViewGroup, false)
        // Both the alert and all-clear layouts must contain progress_bar, or the non-null
        // assertion throws while inflating either page type.
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
        val alertFormatter = AlertFormatter(context)
        if (isAlert) {
            alertObject = alerts?.get(position)
            val alertCategory = alertObject?.severityLevel
            val alertToHeader = view.findViewById<TextView>(R.id.alert_to_trip)!!
            try {
                // If building the header fails, the error is only logged when logging is enabled,
                // and the header keeps whatever text the layout defines.
                alertToHeader.text = alertFormatter.describeAlert(alertObject!!.categoryEnum, alertObject!!.countryName)
            } catch (ex: Exception) {
                if (AppLog.isLoggingEnabled()) AppLog.logError(TravelAlertsPagerAdapter::class.java.simpleName, "Error thrown in TravelAlertsPagerAdapter: ", ex)
            }

            val titleTextView = view.findViewById<TextView>(R.id.alert_title)!!
            titleTextView.text = alertObject!!.title
            val severityLabel = view.findViewById<TextView>(R.id.severity_scale_text)!!
            severityLabel.text = alertFormatter.getSeverityLabel(alertCategory).uppercase(Locale.getDefault())

            // A critical alert recolors the header, title and severity label with the same color
            // and is the only case that can show the check-in section.
            if (TravelAlertUtils.isCriticalSeverity(alertObject!!.severityLevel)) {
                val criticalColor = context.getColor(R.color.wwc02)
                alertToHeader.setTextColor(criticalColor)
                titleTextView.setTextColor(criticalColor)
                severityLabel.setTextColor(criticalColor)

                if (checkInEnabled) {
                    val checkInLayout = view.findViewById<LinearLayout>(R.id.check_in_layout)!!
                    val checkInButton = view.findViewById<FrameLayout>(R.id.btn_check_in)!!
                    val checkInMessage = view.findViewById<TextView>(R.id.check_in_message)!!
                    val checkInTimestamp = view.findViewById<TextView>(R.id.check_in_timestamp)!!

                    // The timestamp view is hidden when the value is null or empty and shown
                    // otherwise, so the section stays compact before any check-in.
                    lastCheckInTime.observe(owner, Observer { value: String? ->
                        checkInTimestamp.text = value ?: ""
                        checkInTimestamp.visibility = if (StringUtils.isNotEmpty(value)) View.VISIBLE else View.GONE
                    })
                    // Null loading values are ignored. True disables the check-in button and shows
                    // the progress bar, and false reverses both.
                    isLoading.observe(owner, Observer { value: Boolean? ->
                        if (value != null) {
                            checkInButton.setEnabled(!value)
                            progressBar.visibility = if (value) View.VISIBLE else View.GONE
                        }
                    })
                    checkInLayout.visibility = View.VISIBLE
                    val firstName = SettingsManager.getInstance(context).getFirstName()
                    // The user's first name from settings is inserted into the check-in prompt.
                    val text = context.resources.getString(R.string.trip_check_in_let_your_org, firstName)
                    checkInMessage.text = text
                    com.appdynamics.eumagent.runtime.c.B(checkInButton) { v: View? ->
                        onCheckInClick(
                            v)
                    }
                }
            }
            val alertIcon = view.findViewById<View>(R.id.alert_icon) as ImageView
            // The category icon depends on both category and severity, while the severity bar
            // depends only on severity.
            alertIcon.setImageDrawable(ContextCompat.getDrawable(context, alertFormatter.getCategoryIcon(alertObject!!.categoryEnum, alertCategory)))
            val alertSeverityBar = view.findViewById<View>(R.id.severity_bar) as ImageView
            alertSeverityBar.setImageDrawable(ContextCompat.getDrawable(context, alertFormatter.getSeverityIcon(alertCategory)))
            val description = view.findViewById<TextView>(R.id.alert_description)!!
            // The custom movement method is set before the HTML text so the links in the
            // description can receive taps.
            description.movementMethod = ClickableSpanMovementMethod()
            description.text = Html.fromHtml(alertObject!!.description, Html.FROM_HTML_MODE_COMPACT)

            val readMoreButton = view.findViewById<TextView>(R.id.read_more_button)!!
            val readMoreSection = view.findViewById<LinearLayout>(R.id.readmore_section)!!
            com.appdynamics.eumagent.runtime.c.B(readMoreButton, ReadMoreClickListener(description, this, readMoreSection, readMoreButton, position))
            // The line limit can only be computed once the page has been measured, so it is
            // deferred to the first global layout of this view.
            view.viewTreeObserver.addOnGlobalLayoutListener(MaxLinesLayoutListener(view, this, position, description))
        }
        // Both page types show the current time when the page is built, using a 12- or 24-hour
        // pattern that follows the system setting, in the default time zone.
        val cal = DateUtils.currentCalendar()
        val pattern = if (!DateFormat.is24HourFormat(AppContext.getContext())) ResourceDatePattern.MONTH_DAY_TIME_12H else ResourceDatePattern.MONTH_DAY_TIME_24H
        val mDateFormat = DateUtils.newContextFormatter(context, pattern, Locale.getDefault(), DateUtils.getLocaleDateStyle(context))
        mDateFormat.setTimeZone(TimeZone.getDefault())
        (view.findViewById<View>(R.id.update_banner_date) as TextView).text = mDateFormat.format(cal.getTime())
        container.addView(view)
        return view
    }

    private class AlertFormatter(private val context: Context) {
        /**
         * Only MEDICAL and WEATHER have their own wording; any other category, including null, is
         * described as security.
         */
        fun describeAlert(category: AlertType?, countryName: String?): String {
            return when (category) {
                AlertType.MEDICAL -> context.getString(R.string.has_a, countryName, context.getString(R.string.medical))
                AlertType.WEATHER -> context.getString(R.string.has_a, countryName, context.getString(R.string.natural_hazard))
                else -> context.getString(R.string.has_a, countryName, context.getString(R.string.security))
            }
        }

        /**
         * As in describeAlert, unknown or null categories fall back to the security icons, with
         * the critical variant chosen by isCriticalSeverity.
         */
        fun getCategoryIcon(category: AlertType?, severity: SeverityLevel?): Int {
            val severe = TravelAlertUtils.isCriticalSeverity(severity)
            return when (category) {
                AlertType.MEDICAL -> if (severe) R.drawable.ic_medical_critical else R.drawable.ic_medical
                AlertType.WEATHER -> if (severe) R.drawable.ic_weather_critical else R.drawable.ic_weather
                else -> if (severe) R.drawable.ic_security_critical else R.drawable.ic_security
            }
        }

        /**
         * Severity levels 4, 3 and 2 get their own labels; anything else, including null, becomes
         * a notice.
         */
        fun getSeverityLabel(severity: SeverityLevel?): String {
            return when (severity) {
                SeverityLevel.SEVERITY_4 -> context.getString(R.string.evacuation_notification)
                SeverityLevel.SEVERITY_3 -> context.getString(R.string.special_advisory)
                SeverityLevel.SEVERITY_2 -> context.getString(R.string.advisory)
                else -> context.getString(R.string.notice)
            }
        }

        /**
         * Mirrors getSeverityLabel: levels 4, 3 and 2 map to their own bars and every other value,
         * including null, uses the level-1 bar.
         */
        fun getSeverityIcon(severity: SeverityLevel?): Int {
            return when (severity) {
                SeverityLevel.SEVERITY_4 -> R.drawable.ic_severity_4
                SeverityLevel.SEVERITY_3 -> R.drawable.ic_severity_3
                SeverityLevel.SEVERITY_2 -> R.drawable.ic_severity_2
                else -> R.drawable.ic_severity_1
            }
        }
    }

    /**
     * Starts from maxLines and removes one line for each lineHeight of overflow until the space is
     * no longer negative or no lines are left. For example, with a space of -50, a line height of
     * 40 and a maximum of 3, the first pass gives 2 lines and -10, and the second gives 1 line and
     * 30, so the result is 1. A space that is already zero or positive keeps all 3 lines.
     */
    private fun countLines(verticalSpace: Int, lineHeight: Int, maxLines: Int): Int {
        var space = verticalSpace
        var verticalSpareSpace = maxLines
        while (0 != verticalSpareSpace && space < 0) {
            verticalSpareSpace--
            space += lineHeight
        }
        // The result is clamped at zero.
        return if (verticalSpareSpace < 0) 0 else verticalSpareSpace
    }

    private class ReadMoreClickListener(private val description: TextView,
                                        private val adapter: TravelAlertsPagerAdapter,
                                        private val readMoreSection: LinearLayout,
                                        private val readMoreButton: TextView, private val position: Int) : View.OnClickListener {
        /**
         * The expanded state is kept per listener, so each page toggles independently, starting
         * collapsed.
         */
        private var isExpanded = false

        override fun onClick(view: View) {
            isExpanded = !isExpanded
            if (isExpanded) {
                description.animate().alpha(1f)
                // Expanding lifts the line limit entirely; the collapse path restores the computed
                // limit only after its animation ends, so the text does not jump before the
                // section shrinks.
                description.maxLines = Int.MAX_VALUE
                adapter.expand(readMoreSection, adapter.animationDuration, ReadLessStartListener(readMoreButton, adapter))
            } else {
                adapter.collapse(readMoreSection, adapter.animationDuration, ReadMoreEndListener(description, adapter, position))
                // The button switches back to read-more immediately on collapse, whereas on expand
                // the label changes only when the animation starts.
                readMoreButton.text = adapter.context.getString(R.string.safety_alerts_read_more)
            }
        }
    }

    private class MaxLinesLayoutListener(private val view: View,
                                         private val adapter: TravelAlertsPagerAdapter,
                                         private val position: Int, private val description: TextView) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first so the line limit is computed only once per page,
            // not on every later layout.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val rootScrollView = view.findViewById<ScrollView>(R.id.scroll_root_view)!!
            // The space left is the scroll view height minus its content height minus a 10-pixel
            // margin; a negative value means the content overflows and lines are removed, up to a
            // maximum of 3.
            adapter.maxLines[position] = adapter.countLines(rootScrollView.height
                    - rootScrollView.getChildAt(0).height
                    - 10,
                    description.lineHeight,
                    3)
            description.maxLines = adapter.maxLines[position]
        }
    }

    private class ReadLessStartListener(private val readMoreButton: TextView,
                                        private val adapter: TravelAlertsPagerAdapter) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            // The read-less label is set when the expand animation starts.
            readMoreButton.text = adapter.context.getString(R.string.safety_alerts_read_less)
        }

        override fun onAnimationEnd(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }

    private class ReadMoreEndListener(private val description: TextView,
                                      private val adapter: TravelAlertsPagerAdapter,
                                      private val position: Int) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            // Reapplies the line limit saved for this position once the collapse has finished.
            description.maxLines = adapter.maxLines[position]
        }

        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Shrinks the view linearly from its current measured height and hides it on the final frame.
     * For example, a height of 200 at a time of 0.25 becomes 150.
     */
    private fun collapse(v: View, duration: Int, listener: Animation.AnimationListener) {
        val initialHeight = v.measuredHeight
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the view becomes GONE instead of being set to height 0.
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        animation.setAnimationListener(listener)
        animation.duration = duration.toLong()
        v.startAnimation(animation)
    }

    private fun expand(v: View, duration: Int, listener: Animation.AnimationListener) {
        // The view is measured before it becomes visible so the animation has a target height.
        v.measure(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val targetHeight = v.measuredHeight

        // Start from a non-zero height before revealing the view
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Grows linearly toward the measured height, so a target of 120 at a time of 0.5
                // gives 60. The last frame switches to WRAP_CONTENT so the final size follows the
                // content instead of the earlier measurement.
                v.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            // Returning true tells the animation framework that the view's bounds change on each
            // frame, since each frame resizes the view through its layout parameters.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        animation.setAnimationListener(listener)
        animation.duration = duration.toLong()
        v.startAnimation(animation)
    }
}
