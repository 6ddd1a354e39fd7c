/*
 * Declares an abstract base for the fragment-level component. It gathers the injector interfaces
 * of several fragment and compose screens with Hilt's fragment component marker and the fragment
 * default view model factory entry point.
 */
package com.utils.common.app;

import beldezo.cdrcompose.cdr.ui.fragments.CdrBottomSheetDialogFragmentComponent;
import beldezo.radius.RadiusPickerInjector;
import com.welderel.flightmodify.ui.ModifyFlightFareRulesFragmentInjector;
import com.welderel.rail.ui.screens.rail_card.card_screen.RailCardPickerScreenInjector;
import com.welderel.rail.ui.views.rail_age_picker.AgePickerComposeInjector;
import com.welderel.rail.ui.views.rail_time_picker.time_picker.TimePickerComposeInjector;
import com.welderel.tripapproval.approvetrip.ui.ApproveTripFragmentComponent;

/**
 * No body: each inherited method is left for a concrete subclass, so a new screen injector is
 * added by listing its interface here.
 */
public abstract class FragmentComponentBase
        implements CdrBottomSheetDialogFragmentComponent,
        RadiusPickerInjector,
        ModifyFlightFareRulesFragmentInjector,
        RailCardPickerScreenInjector,
        AgePickerComposeInjector,
        TimePickerComposeInjector,
        ApproveTripFragmentComponent,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
