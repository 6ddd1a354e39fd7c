/*
 * Holds the observable state of a three-tab bar (filter, sort, view switch) for hotel results.
 * getTabState lazily creates the LiveData with filter and sort disabled and a map tab, and
 * updateTabs posts a new state built from TabFlags. getTabState must run before updateTabs,
 * because updateTabs uses the LiveData field without creating it. TabStyle factories pair each tab
 * with color, icon and label resources.
 */
package hotel.results.interfaces;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galletix.cwttogo.R;

public class TabsViewModel extends ViewModel {

    private MutableLiveData<TabBarState> tabStateLive;
    private TabFlags flags;

    /**
     * setValue is used on first creation so observers see the initial state immediately; this call
     * must happen on the main thread.
     */
    public MutableLiveData<TabBarState> getTabState() {
        if (tabStateLive == null) {
            tabStateLive = new MutableLiveData<>();
            tabStateLive.setValue(new TabBarState(TabStyle.filterDisabled(), TabStyle.sortDisabled(), TabStyle.map()));
        }
        return tabStateLive;
    }

    /**
     * Uses postValue, so it may be called off the main thread; observers get the state later.
     * Example: flags (false, true, true) give filterApplied, sort and map; list view ignores the
     * filter flags and gives disabled filter and sort with a list tab.
     */
    public void updateTabs(TabFlags tabFlags) {
        this.flags = tabFlags;
        if (tabFlags.listView) {
            tabStateLive.postValue(new TabBarState(TabStyle.filterDisabled(), TabStyle.sortDisabled(), TabStyle.list()));

        } else {
            // Sort is enabled only together with filter; when filter is disabled both tabs are
            // disabled.
            if (tabFlags.filterEnabled) {
                tabStateLive.postValue(new TabBarState(tabFlags.filterApplied ? TabStyle.filterApplied() : TabStyle.filter(), TabStyle.sort(), TabStyle.map()));

            } else {
                tabStateLive.postValue(new TabBarState(TabStyle.filterDisabled(), TabStyle.sortDisabled(), TabStyle.map()));
            }
        }
    }

    public static class TabBarState {
        public TabStyle filterTab, sortTab, viewTab;

        public TabBarState(TabStyle filterTab, TabStyle sortTab, TabStyle viewTab) {
            this.filterTab = filterTab;
            this.sortTab = sortTab;
            this.viewTab = viewTab;
        }
    }

    public static class TabStyle {
        public int colorRes, stringRes, drawableRes;
        public boolean enabled;

        /**
         * Arguments run color, drawable, string, which differs from the field declaration order;
         * swapping the last two ints would still compile.
         */
        public TabStyle(int colorRes, int drawableRes, int stringRes, boolean enabled) {
            this.colorRes = colorRes;
            this.drawableRes = drawableRes;
            this.stringRes = stringRes;
            this.enabled = enabled;
        }

        public static TabStyle filter() {
            return new TabStyle(R.color.wtc01, R.drawable.hotel_result_tab_filter, R.string.filter, true);
        }

        public static TabStyle filterApplied() {
            return new TabStyle(R.color.wtc01, R.drawable.hotel_result_tab_filter_applied, R.string.filter, true);
        }

        /**
         * Disabled styles use the wtc06 color and enabled=false, while all enabled styles use
         * wtc01.
         */
        public static TabStyle filterDisabled() {
            return new TabStyle(R.color.wtc06, R.drawable.hotel_result_tab_filter_disabled, R.string.filter, false);
        }

        public static TabStyle list() {
            return new TabStyle(R.color.wtc01, R.drawable.hotel_result_tab_list, R.string.hotel_menu_list_view, true);
        }

        public static TabStyle map() {
            return new TabStyle(R.color.wtc01, R.drawable.hotel_result_tab_map, R.string.map, true);
        }

        public static TabStyle sort() {
            return new TabStyle(R.color.wtc01, R.drawable.hotel_result_tab_sort, R.string.sort, true);
        }

        public static TabStyle sortDisabled() {
            return new TabStyle(R.color.wtc06, R.drawable.hotel_result_tab_sort_disabled, R.string.sort, false);
        }
    }

    /**
     * Fields are package-private and read by updateTabs; listView takes priority over both filter
     * flags.
     */
    public static class TabFlags {
        boolean listView;
        boolean filterEnabled;
        boolean filterApplied;

        public TabFlags(boolean listView, boolean filterEnabled, boolean filterApplied) {
            this.listView = listView;
            this.filterEnabled = filterEnabled;
            this.filterApplied = filterApplied;
        }
    }

}
