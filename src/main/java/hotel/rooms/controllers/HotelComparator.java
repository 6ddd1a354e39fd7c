/*
 * Orders RatePlanMetrics objects for sorting. A mode set through setSortMode before the sort picks
 * the order, and compare casts both arguments and hands them to compareHotels, where rate per day
 * is either the whole order or the tie-breaker.
 */
package hotel.rooms.controllers;

import java.util.Comparator;

public class HotelComparator implements Comparator {

    /**
     * Stays 0, rate-per-day order, until setSortMode is called.
     */
    private int sortMode;

    /**
     * Orders by rate per day ascending, so a rate of 120.0 sorts before 150.0.
     */
    private int compareScores( RatePlanMetrics currentHotel, RatePlanMetrics compared){
        return Double.compare(currentHotel.getRatePerDay(),compared.getRatePerDay());
    }

    // 0: by rate per day, 1: by score, 2: corporate preferred first; ties fall back to rate per day
    public int compareHotels( RatePlanMetrics currentHotel, RatePlanMetrics compared){
        switch(sortMode){
            case 1:
                if(currentHotel.getScore() != compared.getScore()){
                    return Double.compare(currentHotel.getScore(),compared.getScore());
                }
                return compareScores(currentHotel, compared);
            case 2:
                if(currentHotel.isCorporatePreferred() != compared.isCorporatePreferred()){
                    // Boolean.compare ranks true above false, so negating it puts preferred hotels
                    // first; equal flags fall through into case 0.
                    return Boolean.compare(currentHotel.isCorporatePreferred(), compared.isCorporatePreferred())*-1;
                }
            case 0:
                return compareScores(currentHotel, compared);
            // Any other mode makes every pair compare equal.
            default:
                return 0;
        }
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareHotels((RatePlanMetrics)lhs, (RatePlanMetrics)rhs);
    }
}
