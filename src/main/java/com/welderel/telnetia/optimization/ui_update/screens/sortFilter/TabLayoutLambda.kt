package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.FocusableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import com.google.accompanist.pager.PagerState
import com.galletix.cwttogo.R
import com.utils.common.utils.AccessibilityUtils
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import com.welderel.ui.views_compose.TopBar
import unnamed.solidButtonMaxWidth
import java.util.ArrayList
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.material.Divider
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics

/*
 * TabLayout content Lambda
 */
internal class TabLayoutLambda(
    private val pagerState: PagerState,
    private val update: TASortFilterResultsFragment_Update,
    private val filterTypeClicked: MutableState,
    private val sortTypeClicked: MutableState,
    private val sortItems: ArrayList<TASortBy>,
    private val viewModel: TAViewModel,
    private val filterItemsRowsDelegate: State<*>,
    private val sizeTempFilterDelegate: State<*>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * When (changed and 0xB) equals 0x2 and composer.u() is true, only composer.D() runs and
     * nothing below is emitted.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xB) == 0x2 && composer.u()) {
            composer.D()
        } else {
            // The trace start is guarded by ComposerKt.G() and paired with the guarded
            // ComposerKt.R() at the end; keep both under the same check.
            if (ComposerKt.G()) {
                traceEventStart(-1871846352, changed, -1, "com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment_Update.TabLayout.<anonymous> (TASortFilterResultsFragment_Update.kt:175)")
            }
            val modifier: Modifier = Modifier
            val color = Color.Companion
            val background = BackgroundKt.b(SizeKt.h(modifier, 0f, 1, null), color.f(), null, 2, null)
            val node = ComposeUiNode.Companion
            val alignment = Alignment.Companion

            // content column: title, tabs and the filter / sort section
            val topArrangement = Arrangement.h()
            // The e(-483455358), e(-1323940314), composer.t() and e(2058660585) opened for this
            // column are matched by the Q, R, Q, Q run after the filter section; adding or
            // dropping one breaks the balance.
            composer.e(-483455358)
            val measurePolicy = columnMeasurePolicy(topArrangement, alignment.k(), composer, 6)
            composer.e(-1323940314)
            val compositeKeyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.H()
            val factory = node.a()
            val content = LayoutKt.b(background)
            // ComposablesKt.c() is called whenever composer.x() is not an Applier, before any node
            // work.
            if (composer.x() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.t()
            if (composer.n()) {
                composer.A(factory)
            } else {
                composer.J()
            }
            val updater = Updater.a(composer)
            Updater.b(updater, measurePolicy, node.e())
            Updater.b(updater, localMap, node.g())
            val setKeyHash = node.b()
            // The key hash is written only when updater.n() is true or the stored hash differs
            // from compositeKeyHash, so an unchanged hash is not rewritten.
            if (updater.n() || updater.f() != compositeKeyHash) {
                updater.L(compositeKeyHash)
                updater.C(compositeKeyHash, setKeyHash)
            }
            content.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.e(2058660585)
            // Only pagerState.v() == 0 gives the filter title; every other page value, including
            // out-of-range ones, shows the sort text.
            val title = stringResource(
                if (pagerState.v() == 0) R.string.traveler_arranger_filter_page_title else R.string.traveler_arranger_sort_button,
                composer,
                0
            )
            val focusableModifier = FocusableKt.b(modifier, false, null, 3, null)
            // A new TabTitleSemanticsLambda is stored only when composer.T(title) is true or the
            // slot holds Composer.Companion.a(); otherwise the stored block is reused across
            // passes.
            composer.e(1157296644)
            val titleChanged = composer.T(title)
            var titleSemantics = composer.f()
            if (titleChanged || titleSemantics == Composer.Companion.a()) {
                titleSemantics = TabTitleSemanticsLambda(title)
                composer.L(titleSemantics)
            }
            composer.Q()
            @Suppress("UNCHECKED_CAST")
            TopBar(
                title,
                null,
                focusableModifier.semantics(false, titleSemantics as (SemanticsPropertyReceiver) -> Unit),
                null,
                null,
                0,
                null,
                null,
                TabLayoutActionLambda(update),
                composer,
                0,
                250
            )
            // The divider sits between the top bar and the tab row; both take the same base
            // modifier, not the background one.
            Divider(
                SizeKt.h(SizeKt.i(modifier, Dp.g(4f)), 0f, 1, null),
                colorResource(R.color.wpc02, composer, 0),
                0f,
                0f,
                composer,
                6,
                12
            )

            // tab row
            update.tabRow(pagerState, null, composer, 512, 2)
            // The screen reader check runs on every pass. Each branch has its own e(...) key
            // closed by its own Q(), so switching branches keeps the group count balanced.
            if (AccessibilityUtils.companion.isScreenReaderOn()) {
                composer.e(977993380)
                // Both sections receive identical arguments; filterItemsRows is read from its
                // delegate here, inside this lambda.
                update.filterSectionAccessible(
                    filterTypeClicked,
                    sortTypeClicked,
                    pagerState,
                    sortItems,
                    TASortFilterResultsFragment_Update.filterItemsRows(filterItemsRowsDelegate),
                    viewModel,
                    composer,
                    2396214
                )
                composer.Q()
            } else {
                composer.e(977993841)
                update.filterSection(
                    filterTypeClicked,
                    sortTypeClicked,
                    pagerState,
                    sortItems,
                    TASortFilterResultsFragment_Update.filterItemsRows(filterItemsRowsDelegate),
                    viewModel,
                    composer,
                    2396214
                )
                composer.Q()
            }
            composer.Q()
            composer.R()
            composer.Q()
            composer.Q()

            // bottom column with the show travelers button
            val buttonColumnModifier = PaddingKt.m(SizeKt.f(modifier, 0f, 1, null), 0f, 0f, 0f, Dp.g(16f), 7, null)
            val bottomArrangement = Arrangement.a()
            // Same open sequence as the top column; it is closed by the Q, R, Q, Q run after the
            // button.
            composer.e(-483455358)
            val buttonMeasurePolicy = columnMeasurePolicy(bottomArrangement, alignment.k(), composer, 6)
            composer.e(-1323940314)
            val buttonKeyHash = ComposablesKt.a(composer, 0)
            val buttonLocalMap = composer.H()
            val buttonFactory = node.a()
            val buttonContent = LayoutKt.b(buttonColumnModifier)
            if (composer.x() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.t()
            if (composer.n()) {
                composer.A(buttonFactory)
            } else {
                composer.J()
            }
            val buttonUpdater = Updater.a(composer)
            Updater.b(buttonUpdater, buttonMeasurePolicy, node.e())
            Updater.b(buttonUpdater, buttonLocalMap, node.g())
            val setButtonKeyHash = node.b()
            if (buttonUpdater.n() || buttonUpdater.f() != buttonKeyHash) {
                buttonUpdater.L(buttonKeyHash)
                buttonUpdater.C(buttonKeyHash, setButtonKeyHash)
            }
            buttonContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.e(2058660585)
            val buttonColor = color.f()
            // The count comes from sizeTempFilter; for example, a value of 5 formats the string
            // resource with 5.
            val buttonText = update.getString(
                R.string.traveler_arranger_show_travelers_button,
                TASortFilterResultsFragment_Update.sizeTempFilter(sizeTempFilterDelegate)
            )
            // A fresh ShowTravelersLambda is built on every pass, capturing sortTypeClicked and
            // the filterItemsRows delegate rather than its value.
            solidButtonMaxWidth(
                buttonColor,
                buttonText,
                null,
                ShowTravelersLambda(
                    update,
                    sortTypeClicked,
                    filterItemsRowsDelegate
                ),
                true,
                composer,
                24966
            )
            composer.Q()
            composer.R()
            composer.Q()
            composer.Q()
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }

}
