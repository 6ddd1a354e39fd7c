/*
 * Pairs a deal-perk label with whether that perk is included. The nested enum maps each perk
 * constant to a hyphenated identifier string.
 */
package com.welderel.car.model;

public class CarDealPerkLineModel {
    private String label;
    private boolean included;

    public CarDealPerkLineModel(String label, boolean included) {
        this.label = label;
        this.included = included;
    }
    public enum DealPerkIds {
        cars_checkout_list_free_cancellation("cars-checkout-list-free-cancellation"),
        cars_checkout_list_cdw("cars-checkout-list-cdw"),
        cars_checkout_list_tp("cars-checkout-list-tp"),
        cars_checkout_list_winter_tyres("cars-checkout-list-winter-tyres");

         /**
          * The identifier each constant was declared with. For example, cars_checkout_list_cdw
          * holds "cars-checkout-list-cdw".
          */
         public final String label;

        private DealPerkIds(String label) {
            this.label = label;
        }
    }

    public String getLabel() {
        return label;
    }

    public boolean isIncluded() {
        return included;
    }
}
