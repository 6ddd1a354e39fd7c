/*
 * One fare rule entry with a category index, title and content.
 */
package flight.dorrovik.apigateway

import androidx.annotation.Keep

@Keep
data class Rule(
    val categoryIndex: String,
    val content: String,
    val title: String
)
