/*
 * Builds and shows three kinds of custom AlertDialog from inflated layouts: a bottom-anchored edit
 * menu that reports the chosen action through EditDialogListener, an info dialog whose icon, title
 * and visible section are picked by InfoOption and which can ask for confirmation through
 * ConfirmListener, and a variant of that info dialog that can dismiss itself after a delay. Each
 * public method follows the same order: inflate the view, create the dialog, look up child views,
 * attach click handlers that route to the private helpers, then clear the window background, show
 * the dialog and size its window. The object keeps no fields; each dialog is reachable only from
 * its own views' click handlers and, in the timed variant, from the pending dismiss Runnable.
 */
package com.welderel.sharetrip

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.galletix.cwttogo.R
import com.utils.common.utils.NetworkUtils

object DialogUtils {

    // Interface for handling button clicks
    interface EditDialogListener {
        fun onEditTripSelected()
        /**
         * The add handlers in this object send only 1, 2, 3, 5 or 6 here.
         */
        fun onAddOptionSelected(optionType: Int)
    }

    /**
     * Within this object it is called only from the Yes button of a REMOVESHARING info dialog, and
     * only when the network check passes.
     */
    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Picks the icon, title and section an info dialog shows; some values change nothing in the
     * timed variant.
     */
    enum class InfoOption {
        MYTRIPS, COLLEAGUESTRIPS, PASTTRIPS,MANAGERECEIPT, SHARETRIPSUCCESS, REMOVESHARING
    }

    @JvmStatic
    fun showEditTripDialog(context: Activity, callback: EditDialogListener?) {
        val builder = AlertDialog.Builder(context)
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.custom_edit_dialog, null)
        builder.setView(dialogView)
        builder.setCancelable(true)

        val dialog = builder.create()

        // Each !! throws NullPointerException if custom_edit_dialog lacks that id, so the layout
        // and these ids must change together.
        val menuSearch = dialogView.findViewById<TextView>(R.id.menu_edit_trip)!!
        val tvAddHotel = dialogView.findViewById<TextView>(R.id.action_add_hotel)!!
        val tvAddFlight = dialogView.findViewById<TextView>(R.id.action_add_flight)!!
        val tvAddCar = dialogView.findViewById<TextView>(R.id.action_add_car)!!
        val tvAddTransport = dialogView.findViewById<TextView>(R.id.action_add_transportation)!!
        val tvAddMeeting = dialogView.findViewById<TextView>(R.id.action_add_meeting)!!

        // Every menu entry calls the listener before dismissing, so the callback runs while the
        // dialog is still showing; a null callback only closes the dialog.
        menuSearch.setOnClickListener { v -> onEditTripClicked(callback, dialog, v) }
        tvAddHotel.setOnClickListener { v -> onAddHotelClicked(callback, dialog, v) }
        tvAddFlight.setOnClickListener { v -> onAddFlightClicked(callback, dialog, v) }
        tvAddCar.setOnClickListener { v -> onAddCarClicked(callback, dialog, v) }
        tvAddTransport.setOnClickListener { v -> onAddTransportationClicked(callback, dialog, v) }
        tvAddMeeting.setOnClickListener { v -> onAddMeetingClicked(callback, dialog, v) }

        // Set before show() so the window is placed at the bottom when it first appears.
        positionAtBottom(dialog)

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // Sized after show(); setLayout takes pixels, so 600 is a fixed pixel width whatever the
        // screen density, while the height follows the content.
        setDialogSize(dialog, 600, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @JvmStatic
    fun showInfoDialog(
        context: Activity,
        option: InfoOption?,
        title: String,
        clickInterface: ConfirmListener
    ) {
        val builder = AlertDialog.Builder(context)
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.custom_trips_dialog, null)
        builder.setView(dialogView)
        builder.setCancelable(true)

        val dialog = builder.create()

        val llMyTrips = dialogView.findViewById<LinearLayout>(R.id.llMyTrips)!!
        val llColleaguesTrips = dialogView.findViewById<LinearLayout>(R.id.llColleguesTrips)!!
        val llPastTrips = dialogView.findViewById<LinearLayout>(R.id.llPastTrips)!!
        val llSharedTrips = dialogView.findViewById<LinearLayout>(R.id.llSharedTrips)!!
        val llRemoveSharing = dialogView.findViewById<LinearLayout>(R.id.llRemoveSharing)!!

        val ivCross = dialogView.findViewById<ImageView>(R.id.ivCross)!!
        val imgView = dialogView.findViewById<ImageView>(R.id.ivImage)!!
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)!!

        // Set close button listener
        ivCross.setOnClickListener { v-> dismissOnInfoClick(dialog, v) }

        // Branches only turn sections on, so any other section that shows depends on its
        // visibility in the layout.
        when (option) {
            InfoOption.MYTRIPS -> {
                llMyTrips.isVisible= true
                imgView.setImageDrawable(context.getDrawable(R.drawable.ic_info_my_trips))
                tvTitle.text = context.getString(R.string.home_tab_mytrips)
            }
            InfoOption.COLLEAGUESTRIPS -> {
                imgView.setImageDrawable(context.getDrawable(R.drawable.ic_frame_collegues))
                tvTitle.text = context.getString(R.string.colleagues_trips)
                llColleaguesTrips.isVisible = true
            }
            InfoOption.PASTTRIPS -> {
                imgView.setImageDrawable(context.getDrawable(R.drawable.ic_frame_past))
                tvTitle.text = context.getString(R.string.my_past_tri)
                llPastTrips.isVisible = true
            }
            InfoOption.MANAGERECEIPT->{
                imgView.setImageDrawable(context.getDrawable(R.drawable.ic_frame_manage_receipt))
                // MANAGERECEIPT and REMOVESHARING show the caller's title; the other options take
                // their title from string resources and ignore it. Unlike the timed variant, this
                // branch reveals no section.
                tvTitle.text = title
            }
            InfoOption.SHARETRIPSUCCESS->{
                imgView.setImageDrawable(context.getDrawable(R.drawable.ic_trip_sent))
                tvTitle.text = context.getString(R.string.thank_you_for)
                // With the cross hidden, the dialog can still be closed by cancelling, since it is
                // cancelable.
                ivCross.isVisible = false
                llSharedTrips.isVisible = true
            }
            InfoOption.REMOVESHARING->{
                tvTitle.text = title
                ivCross.isVisible = false
                llRemoveSharing.isVisible = true
                // The confirm buttons are looked up only for this option, so other options never
                // wire them.
                val tvCancel = dialogView.findViewById<TextView>(R.id.tvCancel)!!
                val tvYes = dialogView.findViewById<TextView>(R.id.tvYes)!!
                // Yes dismisses first and then calls onConfirm only if the network check passes,
                // so without a connection the dialog closes and nothing is confirmed.
                tvYes.setOnClickListener { v->onYesClicked(dialog,clickInterface,v) }
                tvCancel.setOnClickListener { v->onCancelClicked(dialog,v)}

            }

            // A null option shows the layout as inflated, with no icon or title set here.
            null -> {

            }
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        // 800 pixels wide, wider than the 600-pixel edit menu.
        setDialogSize(dialog, 800, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    @JvmStatic
    fun showInfoDialogTimed(
        context: Activity, option: InfoOption?,title: String="", cancelable: Boolean = true,timeoutInMillis: Long = 0L)  {
        val builder = AlertDialog.Builder(context)
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.custom_trips_dialog, null)
        builder.setView(dialogView)
        // With cancelable false, the back key no longer closes it, leaving the cross or the
        // timeout.
        builder.setCancelable(cancelable)

        val dialog = builder.create()

        val llMyTrips = dialogView.findViewById<LinearLayout>(R.id.llMyTrips)!!
        val llColleaguesTrips = dialogView.findViewById<LinearLayout>(R.id.llColleguesTrips)!!
        val llPastTrips = dialogView.findViewById<LinearLayout>(R.id.llPastTrips)!!
        val llSharedTrips = dialogView.findViewById<LinearLayout>(R.id.llSharedTrips)!!
        val llManageReceipt = dialogView.findViewById<LinearLayout>(R.id.llManageReceipt)!!

        val ivCross = dialogView.findViewById<ImageView>(R.id.ivCross)!!
        val ivImage = dialogView.findViewById<ImageView>(R.id.ivImage)!!
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)!!

        // Set close button listener
        ivCross.setOnClickListener { v-> dismissOnCrossClick(dialog,v) }
        // Dismiss automatically after the timeout, if one is given
        if (timeoutInMillis > 0) {
            // The delayed dismiss runs on the main thread and is removed once the dialog's views
            // leave the window. A timeout of zero or less means there is no auto-dismiss.
            val handler = Handler(Looper.getMainLooper())
            // Kept in a value so removeCallbacks can match the exact Runnable that was posted.
            val dismissRunnable = Runnable { dismissDelayed(dialog) }
            // The timer starts here, before show(), so the delay counts from this call.
            handler.postDelayed(dismissRunnable, timeoutInMillis)
            dialogView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    handler.removeCallbacks(dismissRunnable)
                }
            })
        }

        when (option) {
            InfoOption.MYTRIPS -> {
                llMyTrips.isVisible= true
                ivImage.setImageDrawable(context.getDrawable(R.drawable.ic_info_my_trips))
                tvTitle.text = context.getString(R.string.home_tab_mytrips)
            }
            InfoOption.COLLEAGUESTRIPS -> {
                ivImage.setImageDrawable(context.getDrawable(R.drawable.ic_frame_collegues))
                tvTitle.text = context.getString(R.string.colleagues_trips)
                llColleaguesTrips.isVisible = true
            }
            InfoOption.PASTTRIPS -> {
                ivImage.setImageDrawable(context.getDrawable(R.drawable.ic_frame_past))
                tvTitle.text = context.getString(R.string.my_past_tri)
                llPastTrips.isVisible = true
            }
            InfoOption.MANAGERECEIPT->{
                ivImage.setImageDrawable(context.getDrawable(R.drawable.ic_frame_manage_receipt))
                // Only this variant reveals the receipt section for MANAGERECEIPT.
                llManageReceipt.isVisible = true
                tvTitle.text = title
            }
            InfoOption.SHARETRIPSUCCESS->{
                ivImage.setImageDrawable(context.getDrawable(R.drawable.ic_trip_sent))
                tvTitle.text = context.getString(R.string.thank_you_for)
                // With the cross hidden, whether the user can close it depends on cancelable and
                // timeoutInMillis.
                ivCross.isVisible = false
                llSharedTrips.isVisible = true
            }
            // This variant takes no ConfirmListener, so REMOVESHARING wires no buttons and changes
            // nothing in the layout.
            InfoOption.REMOVESHARING -> {

            }
            null -> {

            }
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        setDialogSize(dialog, 800, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // --- Private Helper Methods ---
    private fun onYesClicked(
    dialog: AlertDialog?,
    callback: ConfirmListener,
    view: View? = null
    ) {
        dialog?.dismiss()
        // The result of ensureNetworkConnected decides whether the callback runs; a false result
        // drops the confirmation silently.
        if (NetworkUtils.ensureNetworkConnected()) {
            callback.onConfirm()
        }
    }

    private fun onCancelClicked(
        dialog: AlertDialog?,
        view: View? = null
    ) {
        dialog?.dismiss()
    }

    private fun dismissOnInfoClick(dialog: AlertDialog?, view: View? = null) {
        dialog?.dismiss()
    }

    // Dismiss handler for the timed dialog
    private fun dismissDelayed(dialog: AlertDialog?) {
        dialog?.dismiss()
    }


    private fun dismissOnCrossClick(dialog: AlertDialog?, view: View? = null) {
        dialog?.dismiss()
    }

    private fun onEditTripClicked(
        callback: EditDialogListener?,
        dialog: AlertDialog?,
        view: View? = null
    ) {
        callback?.onEditTripSelected()
        dismissDialog(dialog)
    }

    // Option codes passed to the listener: car 1, flight 2, hotel 3, meeting 5, transportation 6
    private fun onAddHotelClicked(
        callback: EditDialogListener?,
        dialog: AlertDialog?,
        view: View? = null
    ) {
        callback?.onAddOptionSelected(3)
        dismissDialog(dialog)
    }

    private fun onAddFlightClicked(
        callback: EditDialogListener?,
        dialog: AlertDialog?,
        view: View? = null
    ) {
        callback?.onAddOptionSelected(2)
        dismissDialog(dialog)
    }

    private fun onAddCarClicked(
        callback: EditDialogListener?,
        dialog: AlertDialog?,
        view: View? = null
    ) {
        callback?.onAddOptionSelected(1)
        dismissDialog(dialog)
    }

    private fun onAddTransportationClicked(
        callback: EditDialogListener?,
        dialog: AlertDialog?,
        view: View? = null
    ) {
        callback?.onAddOptionSelected(6)
        dismissDialog(dialog)
    }

    private fun onAddMeetingClicked(
        callback: EditDialogListener?,
        dialog: AlertDialog?,
        view: View? = null
    ) {
        callback?.onAddOptionSelected(5)
        dismissDialog(dialog)
    }

    private fun dismissDialog(dialog: AlertDialog?) {
        dialog?.dismiss()
    }

    private fun positionAtBottom(dialog: AlertDialog) {
        // The attributes object is changed in place before show().
        val window: Window = dialog.window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.gravity = Gravity.BOTTOM
        // With BOTTOM gravity, y is a pixel offset up from the bottom edge, so the menu sits 280
        // pixels above it.
        val marginBottom = 280
        params.y = marginBottom
    }

    private fun setDialogSize(dialog: AlertDialog, width: Int, height: Int) {
        // A null window leaves the size unchanged.
        dialog.window?.setLayout(width, height)
    }


}
