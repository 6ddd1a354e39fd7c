/*
 * Shows a non-cancelable booking-session dialog in one of four modes, each with its own layout.
 * onCreateView reads the mode, timestamp and listener from the arguments or saved state, inflates
 * that mode's layout and hands it to onViewReady, which wires the buttons or starts the countdown.
 * In timer mode the fragment keeps an absolute end time, so onPause can cancel the timer and
 * onResume can restart it with the time that remains. When the nested Countdown finishes, it
 * clears that end time and notifies the listener.
 */
package hotel.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.appdynamics.eumagent.runtime.c
import com.galletix.cwttogo.R
import com.welderel.ui.WaitingIndicator
import com.welderel.ui.activities.HomeActivity
import com.welderel.ui.fragments.RootDialogFragment
import hotel.rooms.logic.RoomTimeUtils
import hotel.search.ui.HotelBookingCwtActivity
import java.io.Serializable

/**
 *
 * Dialog for showing a time to end booking session.
 *
 */

class SessionTimeOutDialogFragment : RootDialogFragment()
{

    /*
        Mode for the dialog.
     */
    enum class DialogMode : Serializable
    {
        // Each value selects both the layout in getLayoutId and the button wiring in onViewReady.
        TIMER,
        LOADING,
        ERROR,
        EXPIRED
    }

    /**
     * Extends Serializable so the listener can be written to the saved-state Bundle in
     * onSaveInstanceState.
     */
    interface SessionDialogEventInterface : Serializable
    {
        fun onRenewSession()
        fun reportEvent(action: String)
        fun onTimeExpired()
    }

    /**
     * Session start in epoch milliseconds; onViewReady treats the session as ending five minutes
     * after it.
     */
    private var timestamp: Long? = null
    /**
     * Set in onCreateView, which must run before getLayoutId or onViewReady reads it.
     */
    lateinit var mode : DialogMode
    private var listener: SessionDialogEventInterface? = null
    private var timeText : TextView? = null
    private var waitingIndicator : WaitingIndicator? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Absolute deadline in epoch milliseconds; it is null until a countdown starts and again after
     * it finishes.
     */
    private var endTime: Long? = null

    override fun initViews(view: View?)
    {

    }

    override fun getLayoutId(): Int
    {
        // The switch covers all four modes, so every mode has a layout.
        return when (mode)
        {
            DialogMode.TIMER ->
                R.layout.session_timeout_timer
            DialogMode.LOADING ->
                R.layout.session_timeout_loading
            DialogMode.ERROR ->
                R.layout.session_timeout_error
            DialogMode.EXPIRED ->
                R.layout.session_timeout_expired
        }
    }

    override fun getOptionsMenuId(): Int
    {
        return 0
    }

    /**
     * The way to get listener from outside.
     */
    fun getEventListener() : SessionDialogEventInterface?
    {
        return listener
    }

    /**
     * Navigates user to home view.
     */
    private fun navigateToHome()
    {
        listener?.reportEvent("Back to home page  (booking session expired)")
        val intent = Intent(activity, HomeActivity::class.java)
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
        // activities above it are closed instead of a new copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Navigates user to hotel search view.
     */
    private fun navigateToSearch()
    {
        listener?.reportEvent("Search for new hotel (booking session expired)")
        val intent = Intent(activity, HotelBookingCwtActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun onErrorGoHome(view : View)
    {
        navigateToHome()
    }

    private fun onErrorSearch(view : View)
    {
        navigateToSearch()
    }

    private fun onExpiredGoHome(view : View)
    {
        navigateToHome()
    }

    private fun onExpiredSearch(view : View)
    {
        navigateToSearch()
    }

    private fun onRenewClick(view : View)
    {
        listener?.onRenewSession()
    }

    /**
     * Initialize countdown text and start the countdown timer
     * @param timeText text view for countdown
     * @param time time left in millisecond for countdown
     */
    private fun startCountdown(timeText: TextView?, time: Long)
    {
        // The initial text is shown only when the split returns exactly minutes and seconds.
        // Otherwise the text stays unchanged until the first tick.
        val timeLeft = RoomTimeUtils.toMinutesAndSeconds(time)
        if (timeLeft.size == TIME_UNITS_COUNT)
            timeText?.text = timeLeft[0].toString() + "m " + timeLeft[1] + "s"

        endTime = System.currentTimeMillis() + time
        // Cancelling the previous timer first keeps a single countdown running after onResume
        // restarts it.
        countDownTimer?.cancel()
        countDownTimer = Countdown(time, this, timeText)
        countDownTimer?.start()
    }

    override fun onViewReady(view: View?)
    {
        when(mode)
        {
            DialogMode.TIMER ->
            {
                if(view != null)
                view.findViewById<View>(io.smooch.ui.R.id.search_button)?.let { c.B(it) {v -> onRenewClick(v)} }
                timeText = view?.findViewById<TextView>(R.id.time)
                // Without a timestamp the countdown lasts one minute. With one, a timestamp two
                // minutes in the past gives 300000 - 120000 = 180000 ms left.
                var time = 1*60*1000L
                timestamp?.let { time =  (it + 5*60*1000) - System.currentTimeMillis()  }
                startCountdown(timeText, time)
            }
            DialogMode.LOADING ->
            {
                // The reference is kept so onPause, onResume and onDestroyView can stop and start
                // the indicator.
                waitingIndicator = view?.findViewById<WaitingIndicator>(R.id.waiting_indicator_view)!!
            }
            DialogMode.ERROR ->
            {
                view?.findViewById<Button>(R.id.btn_go_home)?.let {  c.B(it) {v -> onErrorGoHome(v)} }
                view?.findViewById<Button>(io.smooch.ui.R.id.search_button)?.let { c.B(it) {v -> onErrorSearch(v)} }
            }
            DialogMode.EXPIRED ->
            {
                view?.findViewById<Button>(R.id.btn_go_home)?.let {   c.B(it) {v -> onExpiredGoHome(v) } }
                view?.findViewById<Button>(io.smooch.ui.R.id.search_button)?.let { c.B(it) {v -> onExpiredSearch(v) } }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Arguments take precedence over saved state for every value read here.
        mode = (arguments?.get("DIALOG_MODE") ?: savedInstanceState?.get("DIALOG_MODE")) as DialogMode
        timestamp = arguments?.getLong("TIMESTAMP") ?: savedInstanceState?.getLong("TIMESTAMP", 0L)
        listener = (arguments?.get("LISTENER") ?: savedInstanceState?.get("LISTENER")) as SessionDialogEventInterface?
        setCancelable(false)
        // The root of the inflated hierarchy is what gets wired and returned.
        val view: View? = inflater.inflate(getLayoutId(), container).rootView
        onViewReady(view)
        return view
    }

    override fun onDestroyView()
    {
        // Stopping the indicator and timer keeps callbacks from reaching a view that is gone.
        super.onDestroyView()
        waitingIndicator?.stop()
        countDownTimer?.cancel()
    }

    override fun onPause()
    {
        // The timer is cancelled on pause, and onResume restarts it with the time still left.
        countDownTimer?.cancel()
        waitingIndicator?.stop()
        super.onPause()
    }

    override fun onResume()
    {
        waitingIndicator?.start()
        // Restarts only when a countdown is pending. Timer finish and non-timer modes leave
        // endTime null, so nothing restarts.
        endTime?.let { startCountdown(timeText, it - System.currentTimeMillis()) }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putSerializable("DIALOG_MODE", mode)
        timestamp?.let { outState.putLong("TIMESTAMP", it) }
        // The listener survives recreation only as a serialized copy.
        outState.putSerializable("LISTENER", listener)
    }

    /**
     *  Countdown timer that updates the remaining time text every second.
     */
    class Countdown(millisInFuture: Long, private val fragment: SessionTimeOutDialogFragment, private val timeView: TextView?) : CountDownTimer(millisInFuture, 1000)
    {
        lateinit var timeLeft: IntArray
        /**
         * Clearing endTime keeps a later onResume from restarting an expired countdown.
         */
        override fun onFinish()
        {
            fragment.endTime = null
            fragment.getEventListener()?.onTimeExpired()
        }

        /**
         * Called about once per second, since the interval passed to CountDownTimer is 1000 ms.
         */
        override fun onTick(millisUntinlFinished: Long)
        {
            timeLeft = RoomTimeUtils.toMinutesAndSeconds(millisUntinlFinished)
            if (timeLeft.size == TIME_UNITS_COUNT)
            {
                // The text is updated on the UI thread, and the update is skipped when the
                // fragment has no activity.
                fragment.activity?.runOnUiThread {
                    updateTimeText(timeView)
                }
            }
        }

        private fun updateTimeText(timeText: TextView?)
        {
            timeText?.text = timeLeft[0].toString() + "m " + timeLeft[1] + "s"
        }
    }

    companion object
    {
        // Number of entries expected from the minutes-and-seconds split before any text is
        // formatted.
        const val TIME_UNITS_COUNT = 2
    }
}
