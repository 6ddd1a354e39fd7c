/*
 * Holds the flight search sort order and filter selections, with one range object each for the
 * outbound and return legs. Sort order is derived from a stored label: resetFilters and
 * setSortLabel pick SORT_RECOMMENDED only when that label matches its label case-insensitively,
 * and SORT_CHEAPEST otherwise. clearFilters resets flags, price bounds and selected dates, while
 * the has and is...Filtered methods report which selections differ from their defaults. clone
 * gives a copy with fresh Date objects, cloned time ranges and new collection copies.
 */
package flight.dorrovik.controller;

import com.utils.customviews.SeekBarWithTwoThumb;

import flight.dorrovik.pojo.FlightBookingFlightTimeRange;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class FlightBookingFilter {
    /**
     * Only SORT_RECOMMENDED and SORT_CHEAPEST are ever chosen from a label in this class; the
     * other constants can only be set by assigning sortOrder directly.
     */
    public enum FlightBookingEnum {
        SORT_RECOMMENDED("score", "Default"),
        SORT_CHEAPEST("price", "Price"),
        SORT_DEPARTURE("departure", "Departure Time"),
        SORT_ARRIVAL("arrival", "Arrival Time"),
        SORT_DURATION("duration", "Duration");

        public final String label;
        public final String reporting;

        FlightBookingEnum(String label, String reporting) {
            this.label = label;
            this.reporting = reporting;
        }
    }

    public ArrayList selectedAirlines;
    public boolean directOnly;
    public boolean refundableOnly;
    public boolean flexibleOnly;
    public boolean hasBaggageFilter;
    public boolean hasTimeFilter;
    public boolean hasAirportFilter;
    public boolean hasOtherFilter;
    public HashSet selectedOptions;
    public final FilterRange outboundRange;
    public final FilterRange returnRange;
    public FlightBookingEnum sortOrder;
    public int stopCount;
    /**
     * Source of sortOrder in resetFilters. It starts as the cheapest label, and clone copies it so
     * resets on the copy derive the same order.
     */
    private String sortLabel;

    /**
     * Per-leg bounds: min and max dates, the selected date window, and price bounds defaulting to
     * 0 and 100, the values isOutboundPriceFiltered and isReturnPriceFiltered treat as unfiltered.
     * As an inner class, each instance is tied to its filter.
     */
    public class FilterRange {
        public Date minDate;
        public Date maxDate;
        public Date selectedMinDate;
        public Date selectedMaxDate;
        public int minPrice = 0;
        public int maxPrice = 100;
        public FlightBookingFlightTimeRange timeRange;
    }

    public FlightBookingFilter() {
        this.sortOrder = FlightBookingEnum.SORT_RECOMMENDED;
        // selectedOptions must exist before resetFilters runs, since that call clears it.
        this.selectedOptions = new HashSet();
        this.outboundRange = new FilterRange();
        this.returnRange = new FilterRange();
        // Because the starting label is the cheapest one, resetFilters below replaces the
        // SORT_RECOMMENDED set above with SORT_CHEAPEST.
        this.sortLabel = FlightBookingEnum.SORT_CHEAPEST.label;
        resetFilters();
    }

    /**
     * Leaves price bounds, dates, airlines and stopCount untouched; clearFilters adds the price
     * and date reset on top.
     */
    private void resetFilters() {
        this.sortOrder = this.sortLabel.equalsIgnoreCase(FlightBookingEnum.SORT_RECOMMENDED.label) ? FlightBookingEnum.SORT_RECOMMENDED : FlightBookingEnum.SORT_CHEAPEST;
        this.directOnly = false;
        this.refundableOnly = false;
        this.flexibleOnly = false;
        this.hasBaggageFilter = false;
        this.hasTimeFilter = false;
        this.hasAirportFilter = false;
        this.hasOtherFilter = false;
        this.selectedOptions.clear();
    }

    @Override
    public FlightBookingFilter clone() {
        // The new instance first gets the constructor's defaults, and every field is then
        // overwritten from this one.
        FlightBookingFilter ret = new FlightBookingFilter();
        ret.sortLabel = this.sortLabel;
        ret.selectedAirlines = new ArrayList(this.selectedAirlines);
        ret.selectedOptions = new HashSet(this.selectedOptions);
        ret.directOnly = this.directOnly;
        ret.flexibleOnly = this.flexibleOnly;
        ret.refundableOnly = this.refundableOnly;
        ret.hasTimeFilter = this.hasTimeFilter;
        ret.hasBaggageFilter = this.hasBaggageFilter;
        ret.hasAirportFilter = this.hasAirportFilter;
        ret.hasOtherFilter = this.hasOtherFilter;
        ret.stopCount = this.stopCount;
        // Time ranges are cloned and dates copied into new Date objects, so changing the copy's
        // ranges leaves this filter's unchanged; null values stay null from the constructor.
        if (this.returnRange.timeRange != null) {
            ret.returnRange.timeRange = this.returnRange.timeRange.clone();
        }
        if (this.outboundRange.timeRange != null) {
            ret.outboundRange.timeRange = this.outboundRange.timeRange.clone();
        }
        if (this.outboundRange.minDate != null) {
            ret.outboundRange.minDate = new Date(this.outboundRange.minDate.getTime());
        }
        if (this.outboundRange.maxDate != null) {
            ret.outboundRange.maxDate = new Date(this.outboundRange.maxDate.getTime());
        }
        if (this.returnRange.minDate != null) {
            ret.returnRange.minDate = new Date(this.returnRange.minDate.getTime());
        }
        if (this.returnRange.maxDate != null) {
            ret.returnRange.maxDate = new Date(this.returnRange.maxDate.getTime());
        }
        if (this.outboundRange.selectedMinDate != null) {
            ret.outboundRange.selectedMinDate = new Date(this.outboundRange.selectedMinDate.getTime());
        }
        if (this.outboundRange.selectedMaxDate != null) {
            ret.outboundRange.selectedMaxDate = new Date(this.outboundRange.selectedMaxDate.getTime());
        }
        if (this.returnRange.selectedMinDate != null) {
            ret.returnRange.selectedMinDate = new Date(this.returnRange.selectedMinDate.getTime());
        }
        if (this.returnRange.selectedMaxDate != null) {
            ret.returnRange.selectedMaxDate = new Date(this.returnRange.selectedMaxDate.getTime());
        }
        ret.outboundRange.minPrice = this.outboundRange.minPrice;
        ret.outboundRange.maxPrice = this.outboundRange.maxPrice;
        ret.returnRange.minPrice = this.returnRange.minPrice;
        ret.returnRange.maxPrice = this.returnRange.maxPrice;
        // sortOrder is copied last and directly rather than re-derived from sortLabel, so a
        // constant such as SORT_DURATION set on this filter survives.
        ret.sortOrder = this.sortOrder;
        return ret;
    }

    public String getSortLabel() {
        return this.sortLabel;
    }

    /**
     * Covers only baggage, time, airport and option selections. Unlike hasAnyFilter, it leaves out
     * the direct, refundable, flexible, other and price filters.
     */
    public boolean hasSelectedOptions() {
        return this.hasBaggageFilter || this.hasTimeFilter || this.hasAirportFilter || this.selectedOptions.size() > 0;
    }

    public boolean hasAnyFilter() {
        return this.directOnly || this.refundableOnly || this.flexibleOnly || this.hasBaggageFilter || this.hasTimeFilter ||
                this.hasAirportFilter || this.hasOtherFilter ||
                this.selectedOptions.size() > 0 || hasPriceFilter();
    }

    /**
     * Bounds 0 and 100 mean no price filter; e.g. bounds 0 and 80 report true.
     */
    public boolean isReturnPriceFiltered() {
        return this.returnRange.minPrice > 0 || this.returnRange.maxPrice < 100;
    }

    public boolean isOutboundPriceFiltered() {
        return this.outboundRange.minPrice > 0 || this.outboundRange.maxPrice < 100;
    }

    /**
     * Compares against the seek bar's percent limits instead of the literal 0 and 100 used by the
     * per-leg checks.
     */
    public boolean hasPriceFilter() {
        return this.outboundRange.minPrice > SeekBarWithTwoThumb.MIN_PERCENT || this.outboundRange.maxPrice < SeekBarWithTwoThumb.MAX_PERCENT
                || this.returnRange.minPrice > SeekBarWithTwoThumb.MIN_PERCENT || this.returnRange.maxPrice < SeekBarWithTwoThumb.MAX_PERCENT;
    }

    public void clearFilters() {
        resetFilters();
        this.outboundRange.minPrice = 0;
        this.outboundRange.maxPrice = 100;
        this.returnRange.minPrice = 0;
        this.returnRange.maxPrice = 100;
        // Selected dates are recomputed from the full min and max dates using the just-reset
        // bounds 0 and 100; a leg missing either bound date keeps its previous selection.
        if (!(this.outboundRange.minDate == null || this.outboundRange.maxDate == null)) {
            Date[] times = FlightTimeFormatter.splitTimeRange(this.outboundRange.minPrice, this.outboundRange.maxPrice, this.outboundRange.minDate, this.outboundRange.maxDate);
            this.outboundRange.selectedMinDate = times[0];
            this.outboundRange.selectedMaxDate = times[1];
        }
        if (!(this.returnRange.minDate == null || this.returnRange.maxDate == null)) {
            Date[] times = FlightTimeFormatter.splitTimeRange(this.returnRange.minPrice, this.returnRange.maxPrice, this.returnRange.minDate, this.returnRange.maxDate);
            this.returnRange.selectedMinDate = times[0];
            this.returnRange.selectedMaxDate = times[1];
        }
        this.hasOtherFilter = false;
    }

    /**
     * A null label throws NullPointerException in equalsIgnoreCase. Only "score", matched
     * case-insensitively, gives SORT_RECOMMENDED; any other label, e.g. "departure", is stored as
     * given but sets SORT_CHEAPEST.
     */
    public void setSortLabel(String label) {
        this.sortLabel = label;
        this.sortOrder = label.equalsIgnoreCase(FlightBookingEnum.SORT_RECOMMENDED.label) ? FlightBookingEnum.SORT_RECOMMENDED : FlightBookingEnum.SORT_CHEAPEST;
    }
}
