/*
 * Declares the three taps a results view reports: filter, sort, and switching the main view.
 */
package hotel.results.interfaces;

public interface ResultsEventListener {
    void onFilterTap();
    void onSortTap();
    void onChangeMainViewTap();
}
