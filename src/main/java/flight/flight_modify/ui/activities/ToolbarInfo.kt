package flight.flight_modify.ui.activities

/**
 * What a destination of ModifiedFlightsActivity shows in the shared top bar: the title, the left
 * and right icons, the right icon's click, and whether every journey is greyed out (the selection
 * page's confirm button then goes home).
 */
data class ToolbarInfo(
    val title: String,
    val iconResId: Int?,
    val action: (() -> Unit)?,
    val iconRightResId: Int?,
    val isAllGreyedOut: Boolean = false,
)
