/*
 * Holds the flight result menu's filter and sort item state as LiveData for the screen to observe.
 * getMenuStateLiveData creates it on first call with a plain filter item and a sort item.
 * updateFilterApplied then posts a fresh MenuState whose filter item switches to the applied icon,
 * rebuilding the sort item each time.
 */
package flight.dorrovik.flightresult.menu;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galletix.cwttogo.R;

public class FlightResultMenuViewModel extends ViewModel {

    /**
     * Null until getMenuStateLiveData runs; updateFilterApplied posts to it and so needs that call
     * to have happened first.
     */
    private MutableLiveData menuStateLiveData;

    /**
     * Resource ids and visibility for one menu item; the three factories share one color and set
     * visible to true, differing only in icon and title.
     */
    public static class MenuItemConfig {
        public int colorRes;
        public int iconRes;
        public int titleRes;
        public boolean visible;

        public MenuItemConfig(int colorRes, int iconRes, int titleRes, boolean visible) {
            this.colorRes = colorRes;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.visible = visible;
        }

        public static MenuItemConfig createFilterItem() {
            return new MenuItemConfig(R.color.wtc01,R.drawable.hotel_result_tab_filter,R.string.filter,true);
        }

        public static MenuItemConfig createAppliedFilterItem() {
            return new MenuItemConfig(R.color.wtc01,R.drawable.hotel_result_tab_filter_applied,R.string.filter,true);
        }

        public static MenuItemConfig createSortItem() {
            return new MenuItemConfig(R.color.wtc01,R.drawable.hotel_result_tab_sort, R.string.sort,true);
        }
    }

    public static class MenuState {
        public MenuItemConfig filterItem;
        public MenuItemConfig sortItem;
        public MenuState(MenuItemConfig filterItem, MenuItemConfig sortItem) {
            this.filterItem = filterItem;
            this.sortItem = sortItem;
        }
    }

    public MutableLiveData getMenuStateLiveData() {
        if(menuStateLiveData == null) {
            menuStateLiveData = new MutableLiveData();
            MenuItemConfig filterItem = MenuItemConfig.createFilterItem();
            MenuItemConfig sortItem = MenuItemConfig.createSortItem();
            menuStateLiveData.setValue(new MenuState(filterItem,sortItem));
        }
        return menuStateLiveData;
    }

    public void updateFilterApplied(boolean isFilterApplied) {
        final MenuItemConfig filterItem = isFilterApplied ? MenuItemConfig.createAppliedFilterItem() : MenuItemConfig.createFilterItem();
        MenuItemConfig sortItem = MenuItemConfig.createSortItem();
        // postValue hands the value to the main thread, so this may run on a background thread,
        // unlike the setValue in the getter.
        menuStateLiveData.postValue(new MenuState(filterItem,sortItem));
    }

}
