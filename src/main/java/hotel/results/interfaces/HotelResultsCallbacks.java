/*
 * Declares what a hotel results host must provide: whether filters should show, applying filter or
 * sort providers, and enabling tabs.
 */
package hotel.results.interfaces;

import com.welderel.utils.resources.HighPriorityUrlProvider;

import hotel.search.controllers.HotelSearchCwtProvider;

public interface HotelResultsCallbacks extends HighPriorityUrlProvider {

    public boolean shouldShowFilters(boolean popBackStack);

    public void applyFilterProvider(HotelSearchCwtProvider provider);

    public void applySortProvider(HotelSearchCwtProvider provider);


    public void setTabsEnabled(boolean enabled);


}
