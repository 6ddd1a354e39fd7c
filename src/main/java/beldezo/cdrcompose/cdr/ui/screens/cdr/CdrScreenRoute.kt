/*
 * Lists the routes a bottom sheet can show; ListSelectionScreen carries untyped data and an
 * optional current value.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

sealed class CdrScreenRoute {
    data class ListSelectionScreen(
        val data: Any?,
        val currentValue: String? = null
    ) : CdrScreenRoute()
}
