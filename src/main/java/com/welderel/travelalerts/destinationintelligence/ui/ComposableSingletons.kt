package com.welderel.travelalerts.destinationintelligence.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.b
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Holds a single lambda instance shared by every use, so the icon content is not rebuilt on each
 * composition.
 */
internal object `ComposableSingletons$CwtTopBarKt` {
	public val `lambda-1`: Function2<Composer, Int, Any?> = composableLambdaInstance(
			1396642629,
			false,
			{ composer: Composer, changed: Int ->
		// Skip the group when nothing changed and the composer allows skipping
		if ((changed and 0x0b) != 0x02 || !composer.u()) {
			// Trace events are recorded only while a trace is in progress, and the end call below
			// is gated the same way.
			if (isTraceInProgress()) {
				traceEventStart(
						1396642629,
						changed, -1,
						"com.welderel.travelalerts.destinationintelligence.ui.ComposableSingletons\$CwtTopBarKt.lambda-1.<anonymous> (CwtTopBar.kt:54)"
				)
			}

			Icon(
					b.a(Icons.Default),
					null,
					null,
					ThemeColors.color22, composer,
					0x0c30,
					0x0004
			)
			if (isTraceInProgress()) {
				traceEventEnd()
			}

		} else {
			composer.D()
		}

	})
}
