/*
 * Helpers for arranger screens. navigateToTrips opens the trips screen in a new task for
 * Arrangee.getCurrentArrange(), passing a fresh UserContext that carries that arrangee's ids and a
 * subtitle made of the first and last name. createWhatsNewDialog inflates the what's-new popup
 * into an AlertDialog and wires its close image.
 */
@file:JvmName("TelneTiaUtils")

package com.welderel.telnetia.optimization.ui_update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.appdynamics.eumagent.runtime.c
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.ExtrasHelper
import com.welderel.telnetia.model.Arrangee
import com.welderel.ui.NavigationHelper
import com.welderel.tripsapi.UserContext

fun navigateToTrips() {
    val bundle = Bundle()

    // The label lets the nested bundle block, whose receiver is the Bundle, still refer to the
    // UserContext as this@userContext.
    UserContext().apply userContext@{ // create new user context
        userId = Arrangee.getCurrentArrange().travelerId
        travelerGuid = Arrangee.getCurrentArrange().travelerGuid

        bundle.apply {
            putString("actionbar_title_key", AppContext.getString(R.string.traveler_arranger_trips))
            // The subtitle is the first and last name joined by a single space.
            putString(
                "actionbar_subtitle_key",
                String.format("%s %s", Arrangee.getCurrentArrange().firstName, Arrangee.getCurrentArrange().lastName)
            )
            ExtrasHelper.getExternalizable(this, "USER_CONTEXT_KEY", this@userContext)
            // FLAG_ACTIVITY_NEW_TASK is needed because the screen may be started from a
            // non-activity context.
            NavigationHelper.startScreenInNewTaskWithExtras("NAV_TRIPS_ACTIVITY", Intent.FLAG_ACTIVITY_NEW_TASK, this)
        }
    }
}

fun createWhatsNewDialog(context: Context): AlertDialog {
    val factory = LayoutInflater.from(context)
    // With a null root, layout params declared on the popup's root view are not applied, and the
    // dialog then takes the view as its content.
    val view: View = factory.inflate(R.layout.travel_arranger_whats_new_popup, null)
    val closeImg = view.findViewById<ImageView>(R.id.close_img)
    val dialogBuilder = AlertDialog.Builder(context)
    dialogBuilder.setView(view)
    val dialog = dialogBuilder.create()
    c.B(closeImg) {
        dismissDialog(dialog, it)
    }
    return dialog
}

private fun dismissDialog(dialog: AlertDialog, view: View) {
    dialog.dismiss()
}
