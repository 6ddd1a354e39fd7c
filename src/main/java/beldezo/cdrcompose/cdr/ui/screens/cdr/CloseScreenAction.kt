package beldezo.cdrcompose.cdr.ui.screens.cdr

/**
 * Forwards every invocation to onClosePressed unchanged.
 */
internal class CloseScreenAction(private val onClosePressed: () -> Unit) : () -> Unit {
    override fun invoke() = onClosePressed()
}
