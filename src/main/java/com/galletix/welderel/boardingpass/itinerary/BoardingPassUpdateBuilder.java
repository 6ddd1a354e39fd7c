/*
 * Builds a JSON request task that writes a barcode onto one flight item of a trip through the
 * trips update service. The flight key supplies the item and trip ids for the query. The update
 * carries a flight whose boarding pass holds the barcode type name and the Base64 data, and the
 * returned task pairs the prepared request with the caller's listener.
 */
package com.galletix.welderel.boardingpass.itinerary;

import android.util.Base64;

import com.utils.common.ServerEnvironments;
import com.utils.common.request.JsonRequest;
import com.utils.common.request.AbstractJsonRequest;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.welderel.api.update.trip.v1.dto.BarcodeDTO;
import com.welderel.api.update.trip.v1.dto.BoardingPassDTO;
import com.welderel.api.update.trip.v1.dto.FlightDTO;
import com.welderel.api.update.trip.v1.dto.ItemQueryDTO;
import com.welderel.api.update.trip.v1.dto.UpdateFlightRequestDTO;
import com.welderel.api.update.trip.v1.dto.UpdateItemRequestDTO;
import com.welderel.notifications.ItineraryItemKey;

import java.io.UnsupportedEncodingException;

public abstract class BoardingPassUpdateBuilder
{
	/**
	 * Any null argument throws IllegalArgumentException. The data is encoded as
	 * BarcodeUtils.encodeBase64 does it, UTF-8 with no line breaks, so
	 * BarcodeUtils.createBarcodeDataSafe can read it back when barcodeType is a ZXing constant
	 * name.
	 */
	public static RequestDownload.RequestTask createBarcodeUpdateRequest(ItineraryItemKey flightKey, String barcodeType, String barcodeData,
														 RequestListener rl) throws UnsupportedEncodingException
	{
		if (flightKey == null || barcodeType == null || barcodeData == null)
			throw new IllegalArgumentException("null argument");
		
		final UpdateItemRequestDTO<FlightDTO> updateRequest = new UpdateFlightRequestDTO();
		ItemQueryDTO itemQueryDTO = new ItemQueryDTO();
		itemQueryDTO.setItemId(flightKey.getItemId());
		itemQueryDTO.setTripId(flightKey.getItineraryId());
		updateRequest.setQuery(itemQueryDTO);
		
		FlightDTO updateDTO = new FlightDTO();
		BoardingPassDTO boardingPassDTO = new BoardingPassDTO();
		BarcodeDTO barcodeDTO = new BarcodeDTO();
		barcodeDTO.setType(barcodeType);
		barcodeDTO.setData(Base64.encodeToString(barcodeData.getBytes("UTF8"), Base64.NO_WRAP));
		boardingPassDTO.setBarcode(barcodeDTO);
		updateDTO.setBoardingPass(boardingPassDTO);
		updateRequest.setUpdate(updateDTO);
		
		AbstractJsonRequest jsonRequest = new JsonRequest(BaseJsonResponse.class, true);
		jsonRequest.setAddAuthHeader(true);
		// The flight type parameter is appended to the configured update URL as is, with no
		// separator added here.
		jsonRequest.setBaseUrl(ServerEnvironments.getInstance().getTripsUpdateUrl() + "type=flight");
		jsonRequest.setPayload(updateRequest);
		
		RequestConfig request = jsonRequest.createRequest();
		return new RequestDownload.RequestTask(request, rl);
	}
}
