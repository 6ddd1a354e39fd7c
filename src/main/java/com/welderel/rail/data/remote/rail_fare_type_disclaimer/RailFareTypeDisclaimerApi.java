/*
 * Declares one call that sends a transaction id and a list of FareTypeDisclaimerRequestLeg entries
 * and returns a Flow of DownloadResult values.
 */
package com.welderel.rail.data.remote.rail_fare_type_disclaimer;

import com.welderel.rail.data.entities.ticket.request.FareTypeDisclaimerRequestLeg;

import java.util.List;

import com.utils.common.utils.download.happydownload.base.DownloadResult;

import kotlinx.coroutines.flow.Flow;

public interface RailFareTypeDisclaimerApi {
    Flow<DownloadResult> fetchFareTypeDisclaimers(String transactionId, List<FareTypeDisclaimerRequestLeg> fareTypeCodeList);
}
