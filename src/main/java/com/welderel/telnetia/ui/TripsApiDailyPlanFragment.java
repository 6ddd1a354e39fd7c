/*
 * Shows one upcoming trip's daily plan as a list and keeps it current. initViews reads the
 * UserContext from the arguments, installs click, pull-to-refresh and scroll listeners, and calls
 * refreshContent. refreshContent rebuilds the ItineraryAdapter from the trip found for that
 * context and scrolls once to the latest past item. A pull only posts an arrangee fetch, and the
 * list is rebuilt when UI events for the same trip id come through the queue drained in
 * onCreateView. Item taps open a segment screen or the hotel results screen, and the protected
 * hooks let a subclass change where trips, segments and messages come from.
 */
package com.welderel.telnetia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.databinding.DailyPlanBinding;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.model.ArrangerLogic;
import com.welderel.telnetia.model.TelneTiaModel;
import com.welderel.telnetia.model.TripsLoadingEvent;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.UpcomingTripsManager;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.Message;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.tripsapi.ui.TripsApiSegmentsActivity;
import com.welderel.tripsapi.uiadapters.HotelAvailabilityAdapter;
import com.welderel.tripsapi.uiadapters.TripsUiAdapter;
import com.welderel.ui.ForecastItemState;
import com.welderel.ui.ItineraryAdapter;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.hotelbooking.HotelBookingIntents;

import hotel.utils.HotelUtils;

import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TripsApiDailyPlanFragment extends RootFragment
{
    private static final String TAG = TripsApiDailyPlanFragment.class.getSimpleName();

    private DailyPlanBinding binding;
    protected UserContext userContext;
    /**
     * One-shot flag: refreshContent scrolls to the active item only while this is true and then
     * clears it, so later refreshes keep the user's scroll position.
     */
    protected boolean scrollPending = true;
    /**
     * Taken from the included binding in initViews and used by subclasses to show progress.
     */
    protected WaitingIndicator waitingIndicator;

    /**
     * Selects the list row of the last non-enabled item whose start date is before now, skipping
     * items with no start date. Adapter indexes are shifted by the header count, so item 3 with
     * one header becomes list position 4. Nothing happens when the adapter is missing, no item
     * qualifies, that row is already selected or the position falls outside the list.
     */
    private void scrollToActiveItem()
    {
        if( AppLog.isLoggingEnabled() )
            AppLog.debug( getLogTag(), "Scrolling to the active item" );

        final ItineraryAdapter adapter = (ItineraryAdapter) binding.tripsList.getAdapter();
        if( adapter != null )
        {
            final Date now = DateUtils.currentCalendar().getTime();
            int lastIndex = -1;
            final int adapterCount = adapter.getCount();

            // find the last disabled item whose date has already passed
            for( int i = 0; i < adapterCount; i++ )
            {
                if( adapter.isEnabled( i ) )
                    continue;

                final Date startDate = adapter.getItem( i ).getStartDate();

                if( startDate == null )
                    continue;

                // The loop runs to the end, so a later qualifying item overwrites an earlier one
                // and the highest matching index wins.
                if( now.after( startDate ) )
                    lastIndex = i;
            }

            if( lastIndex >= 0 )
            {
                final int cursorSelection = binding.tripsList.getSelectedItemPosition();
                final int scrollTo = lastIndex + binding.tripsList.getHeaderViewsCount();
                // don't scroll again when the active item is already selected
                if( cursorSelection != -1 )
                {
                    if( cursorSelection == scrollTo )
                        return;
                }
                if( scrollTo >= 0 && scrollTo < binding.tripsList.getCount() )
                    binding.tripsList.setSelection( scrollTo );
            }
        }
    }

    /**
     * Builds the adapter from the trip UpcomingTripsManager finds for userContext, or returns null
     * when there is none. refreshContent treats null as the empty state and keeps the old adapter.
     */
    protected ItineraryAdapter createAdapter()
    {
        final Trip trip = UpcomingTripsManager.getInstance().findTrip( userContext );

        ItineraryAdapter adapter = null;

        if( trip != null )
        {
            // hotel booking counts as disabled when no arrangee is set
            Boolean isHotelBookingEnabledInArrange = false;
            final Arrangee currentArrangee = Arrangee.getCurrentArrange();
            if( currentArrangee != null )
            {
                isHotelBookingEnabledInArrange = currentArrangee.getHotelBookingEnabled();
            }

            adapter = new ItineraryAdapter(getActivity(), null, TripsUiAdapter.getTripEvents( getContext(), trip, isHotelBookingEnabledInArrange ) );
        }

        return adapter;
    }

    protected Message loadMessage( UserContext userContext )
    {
        return UpcomingTripsManager.getInstance().getMissingHotelMessage( userContext );
    }

    protected BaseSegment loadSegment( UserContext userContext )
    {
        return UpcomingTripsManager.getInstance().getSegment( userContext );
    }

    /**
     * Pull-to-refresh hook: posts FETCH_ALL_ARRANGEES with zero arguments and no payload, and the
     * spinner stays on until refreshContent runs again.
     */
    protected void refreshArrangees()
    {
        ArrangerLogic.postLogicAction( "FETCH_ALL_ARRANGEES", 0, 0, null );
    }

    /**
     * Maps item types to segment view types (1 to 4, 2 to 3, 3 to 2, 6 to 5) and opens
     * TripsApiSegmentsActivity with the segment loaded for a context cloned with the item id. Type
     * 7 instead loads the missing hotel message and navigates to HOTEL_RESULTS. Any other type, or
     * a null message, does nothing.
     */
    protected void onItemClicked( ForecastItemState item )
    {
        int segmentViewType = 0;
        int itemType = item.getItemType();
        // map the item type to the segment view type
        switch( itemType )
        {
            case 1:
                segmentViewType = 4;
                break;
            case 2:
                segmentViewType = 3;
                break;
            case 3:
                segmentViewType = 2;
                break;
            case 6:
                segmentViewType = 5;
                break;
        }
        // Zero means the type had no mapping, which sends the tap to the missing hotel check
        // below.
        if( segmentViewType != 0 )
        {
            UserContext context = userContext.cloneWithSegmentId( item.getItemId() );
            BaseSegment segment = loadSegment( context );
            final Intent intent = new Intent( getActivity(), TripsApiSegmentsActivity.class );
            // The segment and the cloned context go to ExtrasHelper.getExternalizable with the
            // intent under their keys, next to the numeric view type.
            ExtrasHelper.getExternalizable( intent, "TRIPS_API_SEGMENT_VIEW_ITEM_KEY", segment );
            ExtrasHelper.getExternalizable( intent, "USER_CONTEXT_KEY", context );
            intent.putExtra( "TRIPS_API_SEGMENT_VIEW_TYPE_KEY", segmentViewType );
            startActivity( intent );
        }
        else if( item.getItemType() == 7 )
        {
            // missing hotels item click
            // open hotel results screen
            Message message = loadMessage( userContext.cloneWithSegmentId( item.getItemId() ) );

            if( message != null )
            {
                final Bundle args = new Bundle();
                final Arrangee currentArrangee = Arrangee.getCurrentArrange();
                // Without a current arrangee the bundle stays empty, yet the hotel results screen
                // is still opened.
                if( currentArrangee != null )
                {
                    HotelUtils.putArrangeeExtras( args, currentArrangee );
                    HotelBookingIntents.putAvailabilityParamsToBundle( args,
                            HotelAvailabilityAdapter.buildHotelAvailabilityParams( message, userContext, getContext() ) );
                }

                NavigationHelper.operateNavigationWithExtras( getContext(), "HOTEL_RESULTS", false, args );
            }
        }
    }

    /**
     * Skipped once the fragment is destroyed. Otherwise it stops the refresh spinner, rebuilds the
     * adapter and sets the empty state from it. A null adapter leaves the previous one in the
     * list, while an adapter with zero items is installed and also flags the list as empty.
     */
    protected void refreshContent()
    {
        if (!isDestroyed()) {
            binding.swipeRefresh.setRefreshing( false );

            ItineraryAdapter result = createAdapter();
            setEmptyState( result == null || result.getCount() == 0 );

            if( result != null )
            {
                binding.tripsList.setAdapter( result );

                if( scrollPending )
                {
                    scrollToActiveItem();
                    scrollPending = false;
                }
            }
        }
    }

    /**
     * contentLayout is shown when the list is empty and hidden otherwise.
     */
    protected void setEmptyState( boolean isEmpty )
    {
        binding.contentLayout.setVisibility( isEmpty ? View.VISIBLE : View.GONE );
    }

    @Override
    protected int getOptionsMenuId()
    {
        return R.menu.menu_travel_arranger_daily_plan;
    }

    /**
     * Returns the root of the binding inflated in onCreateView, so binding must already be set
     * when this is called.
     */
    @Override
    protected View createCustomView( LayoutInflater inflater, ViewGroup container, boolean attachToRoot )
    {
        return binding.getRoot();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.trips_api_daily_plan;
    }

    @Override
    protected void initViews( View view )
    {
        final Bundle bundle = getArguments();
        // A new UserContext is the default when the arguments lack USER_CONTEXT_KEY.
        userContext = (UserContext) ExtrasHelper.getBundleValue( bundle, "USER_CONTEXT_KEY", new UserContext() );

        waitingIndicator = binding.includedBinding.getRoot();

        com.appdynamics.eumagent.runtime.c.D( binding.tripsList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                final ForecastItemState item = (ForecastItemState) binding.tripsList.getAdapter().getItem( position );
                onItemClicked( item );
            }
        } );

        // The first fill happens here, before the refresh and scroll listeners are installed.
        refreshContent();

        binding.swipeRefresh.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshArrangees();
            }
        } );

        binding.tripsList.setOnScrollListener( new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged( AbsListView view, int scrollState )
            {
            }
            @Override
            public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
            {
                // An empty list counts as top (0). Pull-to-refresh is allowed only while the first
                // row is shown and its top is at least -1, which leaves one pixel of tolerance.
                int topRowVerticalPosition = (binding.tripsList == null || binding.tripsList.getChildCount() == 0) ? 0 : binding.tripsList.getChildAt( 0 ).getTop();
                binding.swipeRefresh.setEnabled( firstVisibleItem == 0 && topRowVerticalPosition >= -1 );
            }
        } );
    }

    @Override
    protected void setupViews()
    {

    }

    /**
     * Registers the UI-event observer, then inflates the binding before delegating to the base
     * class, because createCustomView and initViews dereference binding.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        TelneTiaModel.getInstance().getUiEvents().observe( getViewLifecycleOwner(), new Observer<String>()
        {
            private void handleTripsEvent( TripsLoadingEvent event )
            {
                if( AppLog.isLoggingEnabled() )
                    AppLog.info( TAG, "@@ onChanged TripsUpdateEvent - UpcomingTripsLiveData " + event );
                if ( userContext.tripId.equals( event.getTripId() ) )
                    refreshContent();
            }

            // Each notification empties the shared TelneTiaModel queue and ignores the string
            // value. Events for other trip ids are still polled and so dropped, and each queued
            // event for this trip triggers its own refresh.
            public void drainQueue( String data )
            {
                final ConcurrentLinkedQueue<TripsLoadingEvent> q = TelneTiaModel.getInstance().getUiEventQueue();

                while ( !q.isEmpty() )
                    handleTripsEvent( q.poll() );
            }

            @Override
            public void onChanged( String data )
            {
                drainQueue( data );
            }
        } );

        binding = DailyPlanBinding.inflate( inflater, container, false );
        return super.onCreateView( inflater, container, savedInstanceState );
    }

    /**
     * The share item opens TAShareTripActivity with the trip, item and account ids, the arrangee's
     * names when one is set, and the user context. Every selection, handled or not, returns the
     * base class result.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        if( item.getItemId() == R.id.share_travel_arranger )
        {
            final Intent intent = new Intent( getActivity(), TAShareTripActivity.class );
            intent.putExtra( "KEY_IS_TRAVEL_ARRANGER", true );
            intent.putExtra( "ITINERARY_ID_KEY", userContext.tripId );
            intent.putExtra( "ITEMBASE_ID_KEY", userContext.itemId );
            intent.putExtra( "ACCOUNT_ID_KEY", userContext.getUserId() );
            final Arrangee arrangee = Arrangee.getCurrentArrange();
            if( arrangee != null )
            {
                intent.putExtra( "FIRST_NAME_KEY", arrangee.getFirstName() );
                intent.putExtra( "LAST_NAME_KEY", arrangee.getLastName() );
            }
            ExtrasHelper.getExternalizable( intent, "USER_CONTEXT_KEY", userContext );
            startActivity( intent );
        }

        return super.onOptionsItemSelected( item );
    }
}
