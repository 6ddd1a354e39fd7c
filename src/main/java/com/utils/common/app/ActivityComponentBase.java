/*
 * Declares an abstract, body-less base whose type gathers the injector and entry-point interfaces
 * of many activity-level screens with Hilt's activity component markers, so one component object
 * can be cast to whichever of those interfaces a screen asks for. Every method comes from those
 * interfaces and stays abstract here for a concrete subclass to implement. The Hilt entry points
 * listed reach the activity's default view model factory, its view model creation entry point and
 * the builder for fragment components beneath it.
 */
package com.utils.common.app;

import com.welderel.car.view.ActivityInjector;

import beldezo.cdrcompose.cdr.ui.activites.ComposeCDRActivityComponent;
import com.welderel.newsearch.NewSearchInjector;
import com.welderel.policyguidance.view.PolicyGuidanceInjector;
import com.welderel.rail.ui.activities.rail_booking.RailBookingActivityInjector;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchActivityInjector;
import com.welderel.rail.ui.activities.rail_tickets.TrainTicketsActivityInjector;
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceComponent;
import com.welderel.tripapproval.approvetrip.ui.ApproveTripActivityComponent;
import com.welderel.tripapproval.ui.TripApprovalActivityInjector;
import com.welderel.ui.activities.HomeActivityInjector;
import com.welderel.ui.activities.singlepane.ItemViewInjector;
import com.welderel.ui.views_compose.PDFViewActivityComponent;
import flight.dorrovik.oneway.FlightsListBinder;
import flight.dorrovik.ui.FlowActivityListener;
import flight.flight_modify.ui.activities.ModifiedFlightsComponent;
import hotel.search.ui.HotelActivityInjector;

import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

/**
 * Because the class is abstract with an empty body, it compiles without implementing any inherited
 * method; listing another interface here adds its methods to what the concrete component must
 * supply.
 */
public abstract class ActivityComponentBase implements
        ComposeCDRActivityComponent,
        ActivityInjector,
        NewSearchInjector,
        PolicyGuidanceInjector,
        RailBookingActivityInjector,
        RailStationSearchActivityInjector,
        TrainTicketsActivityInjector,
        DestinationIntelligenceComponent,
        ApproveTripActivityComponent,
        TripApprovalActivityInjector,
        HomeActivityInjector,
        ItemViewInjector,
        PDFViewActivityComponent,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        FlightsListBinder,
        FlowActivityListener,
        ModifiedFlightsComponent,
        HotelActivityInjector {
}
