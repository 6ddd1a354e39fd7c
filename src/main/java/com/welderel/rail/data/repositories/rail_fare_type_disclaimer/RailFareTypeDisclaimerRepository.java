/*
 * Declares fetchFareTypeDisclaimers with the same transaction id, FareTypeDisclaimerRequestLeg
 * list and Flow of DownloadResult signature as RailFareTypeDisclaimerApi.
 */
package com.welderel.rail.data.repositories.rail_fare_type_disclaimer;

import com.welderel.rail.data.entities.ticket.request.FareTypeDisclaimerRequestLeg;

import java.util.List;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import kotlinx.coroutines.flow.Flow;

public interface RailFareTypeDisclaimerRepository {
    Flow<DownloadResult> fetchFareTypeDisclaimers(String transactionId, List<FareTypeDisclaimerRequestLeg> fareTypeCodeList);
}
