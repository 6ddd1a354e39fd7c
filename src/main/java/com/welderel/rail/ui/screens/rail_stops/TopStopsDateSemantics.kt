package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.ui.semantics.o
import androidx.compose.ui.semantics.p
import androidx.compose.ui.semantics.q

/**
 * A singleton object, so every use shares one instance and one constant label.
 */
internal object TopStopsDateSemantics : Function1<q, Unit> {
    override fun invoke(semantics: q) {
        o.c0(semantics, "Rail.ViewStops.Date")
        p.a(semantics, true)
    }
}
