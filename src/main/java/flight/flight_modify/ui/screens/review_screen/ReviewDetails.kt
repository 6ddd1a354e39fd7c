package flight.flight_modify.ui.screens.review_screen

/**
 * The price box of the review screen: its title, the total, the show/hide labels and four
 * key-value rows of the price breakdown.
 */
data class ReviewDetails(
    val title: String,
    val startView: String,
    val viewDetails: String,
    val hideDetails: String,
    val key1: String,
    val value1: String,
    val key2: String,
    val value2: String,
    val key3: String,
    val value3: String,
    val key4: String,
    val value4: String
)
