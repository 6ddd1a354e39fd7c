/*
 * Score, daily rate and company-preferred flag of a room rate plan.
 */
package hotel.rooms.controllers;

interface RatePlanMetrics {
    double getScore();

    double getRatePerDay();

    boolean isCorporatePreferred();
}
