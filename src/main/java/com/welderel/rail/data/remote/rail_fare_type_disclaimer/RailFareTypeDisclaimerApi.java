package com.welderel.rail.data.remote.rail_fare_type_disclaimer;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface RailFareTypeDisclaimerApi {
    /**
     * Fetches disclaimers for every listed fare type code within one transaction.
     */
    Flow fetchFareTypeDisclaimers(String transactionId, List<String> fareTypeCodeList);
}
