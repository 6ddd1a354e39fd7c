package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.text.StringsKt

internal class StandardFirstTabTitleSemantics(
    private val title: String
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // The string is the fixed prefix plus StringsKt.O0 applied to title, so each tab title
        // gives its own string.
        SemanticsPropertiesKt.c0(semanticsPropertyReceiver, "Rail.TicketOptions.Class." + StringsKt.O0(title, " ", null, 2, null))
        androidx.compose.ui.semantics.p.a(semanticsPropertyReceiver, true)
    }
}
