/*
 * Builds the radius choices from the stored distance unit: kilometre steps with a default of 15
 * when the unit is "KM", otherwise mile steps with a default of 10.
 */
package beldezo.radius

import com.utils.common.app.SettingsManager

object RadiusConfig {
    private val kmSteps = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 30, 40)
    private val mileSteps = listOf(1, 2, 3, 4, 5, 6, 8, 10, 12, 15, 20, 25)

    fun createModel(settingsManager: SettingsManager): RadiusOptions {
        return if (settingsManager.distanceUnit == "KM") {
            RadiusOptions(15, kmSteps, "KM")
        } else {
            RadiusOptions(10, mileSteps, "Mile")
        }
    }
}
