/*
 * Variant of the daily plan for past trips, built from the first trip PastTripsManager holds for
 * the context. When no trip is present it shows the waiting indicator and requests one, using
 * fetchRequested to tell a first miss from a completed fetch. Missing hotel taps and auto-scroll
 * are off, and the menu is menu_empty.
 */
package com.welderel.telnetia.ui;

import android.content.Context;
import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.PastTripsManager;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.Message;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.tripsapi.uiadapters.TripsUiAdapter;
import com.welderel.ui.ItineraryAdapter;

public class TripsApiPastDailyPlanFragment extends TripsApiDailyPlanFragment
{
    /**
     * Set when a fetch is requested and cleared by the next createAdapter call. While it is set,
     * setEmptyState is ignored, so no empty layout shows during the wait.
     */
    private boolean fetchRequested = false;

    /**
     * On a first refresh with no trip, this shows the indicator, requests the trip and returns
     * null. The next refresh either builds the list or, still finding no trip, resets the flag so
     * the empty state appears. A null context returns null and changes nothing.
     */
    @Override
    protected ItineraryAdapter createAdapter()
    {
        final Trip trip = PastTripsManager.getInstance().getFirstTrip( userContext );

        ItineraryAdapter adapter = null;
        final Context context = getContext();
        if( context != null )
        {
            if( trip != null )
            {
                adapter = new ItineraryAdapter( getActivity(), null, TripsUiAdapter.getTripTimelineDetails( context, trip ) );
                fetchRequested = false;
                if( waitingIndicator.getVisibility() == View.VISIBLE )
                {
                    waitingIndicator.setVisibility( View.GONE );
                    waitingIndicator.stop();
                }
            }
            else if( !fetchRequested )
            {
                waitingIndicator.setVisibility( View.VISIBLE );
                waitingIndicator.start();
                fetchRequested = true;
                PastTripsManager.getInstance().requestTrip( userContext, false );
            }
            else
            {
                // The requested fetch came back without a trip, so let the empty state show.
                fetchRequested = false;
                if( waitingIndicator.getVisibility() == View.VISIBLE )
                {
                    waitingIndicator.setVisibility( View.GONE );
                    waitingIndicator.stop();
                }
            }
        }

        return adapter;
    }

    @Override
    protected Message loadMessage( UserContext userContext )
    {
        return null;
    }

    @Override
    protected BaseSegment loadSegment( UserContext userContext )
    {
        return PastTripsManager.getInstance().getFirstTrip( userContext ).getSegment( userContext );
    }

    /**
     * Pulling to refresh re-requests the past trip, passing true, instead of fetching arrangees.
     */
    @Override
    protected void refreshArrangees()
    {
        PastTripsManager.getInstance().requestTrip( userContext, true );
    }

    @Override
    protected void setEmptyState( boolean isEmpty )
    {
        if( !fetchRequested )
            super.setEmptyState( isEmpty );
    }

    @Override
    protected int getOptionsMenuId()
    {
        return R.menu.menu_empty;
    }

    /**
     * Clearing the flag keeps later refreshContent calls from scrolling to the active item.
     */
    @Override
    protected void setupViews()
    {
        super.setupViews();

        scrollPending = false;
    }
}
