/*
 * Callback pair for a screen that redraws or empties its search results.
 */
package flight.dorrovik.ui;

public interface SearchResultsView {

    void refreshResults();

    void clearResults();

}
