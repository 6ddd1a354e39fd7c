package com.welderel.rail.data.repositories.rail_fare_type_disclaimer;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Mirrors the remote disclaimer call: one transaction, many fare type codes.
 */
public interface RailFareTypeDisclaimerRepository {
    Flow fetchFareTypeDisclaimers(String transactionId, List<String> fareTypeCodeList);
}
