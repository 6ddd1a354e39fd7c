/*
 * Wraps a click callback as a function object that forwards each call.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr

internal class ClickIconAction(
    private val clickIcon: () -> Unit
) : () -> Unit {
    override fun invoke() = clickIcon()
}
