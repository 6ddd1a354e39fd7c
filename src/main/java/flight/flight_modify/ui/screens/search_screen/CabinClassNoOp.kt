/*
 * Callback that ignores its Int argument; openCabinClassEffect hands it to CabinClassSheet.
 */
package flight.flight_modify.ui.screens.search_screen

internal object CabinClassNoOp : (Int) -> Unit { override fun invoke(h: Int) {} }
