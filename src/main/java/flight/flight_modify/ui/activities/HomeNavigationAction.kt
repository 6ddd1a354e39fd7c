/*
 * Starts the "HOME" screen in a new task with clear-top and an empty extras bundle; the results
 * page uses it as a toolbar click handler.
 */
package flight.flight_modify.ui.activities

import android.content.Intent
import android.os.Bundle

import com.welderel.ui.NavigationHelper

class HomeNavigationAction : () -> Unit {


    override operator fun invoke(){
        NavigationHelper.startScreenInNewTaskWithExtras(
            "HOME",
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK,
            Bundle()
        )
    }

}
