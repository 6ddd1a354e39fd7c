package com.galletix.currency;

/**
 * Source of currency rates that reports success or failure asynchronously through a
 * RateUpdateCallback.
 */
public interface CurrencyRateSource {

    void fetchRates(RateUpdateCallback callback);
}
