/*
 * Builds a CdrMappedResponse from a CdrResponse, turning null cdrs into an empty list.
 */
package beldezo.cdrcompose.cdr.data.entities

fun CdrResponse.toMappedResponse() = CdrMappedResponse(
    cdrs?.map {
        it
    } ?: emptyList(),
    pnrNsi
)
