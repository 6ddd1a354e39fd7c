/*
 * Navigates nav to the "ModifySortResults" route; the results screen uses it as its sort action.
 */
package flight.flight_modify.ui.activities

import androidx.navigation.NavHostController

class ModifySortResultsNavigationAction(private val nav: NavHostController) : () -> Unit {

    override operator fun invoke() {
        nav.navigate("ModifySortResults")
    }
}
