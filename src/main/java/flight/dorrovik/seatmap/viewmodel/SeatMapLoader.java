/*
 * Gathers seat maps for the segments of a booking and delivers them as SeatMapEntry lists through
 * a SeatMapsCallback. On one path, requestSeatMaps sends one fetch per SegmentRequest through a
 * SeatMapRepository, stores each answer (or null on failure) in the shared responses map, and
 * reports once every request has answered, in request order. On the other path, onSeatMapsFetched
 * takes seat maps already loaded as one object, parses them into a map by segment id and reports
 * outbound then inbound entries at once. Each SeatMapEntry pairs a request with its response and,
 * after load(Context), serves details from the derived state instead of the raw seat map.
 */
package flight.dorrovik.seatmap.viewmodel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.utils.common.app.MockFlags;
import com.utils.common.utils.network.OkRequestExecutor;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.network.RequestExecutor;
import com.utils.common.utils.network.ResponseCallback;
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.airhub.AirHubBookingViewModelUtil;
import flight.dorrovik.controller.DorroVikGsonFactory;
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.oneway.DorroVikSearchState;
import flight.dorrovik.seatmap.model.AvailableSeats;
import flight.dorrovik.seatmap.model.Equipment;
import flight.dorrovik.seatmap.model.SeatMap;
import flight.dorrovik.seatmap.model.SeatMapResponse;
import flight.dorrovik.seatmap.ui.model.state.EquipmentState;
import flight.dorrovik.seatmap.ui.model.state.SeatMapResponseState;
import flight.dorrovik.seatmap.ui.model.validate.ArgumentChecker;
import welderel.mocks.StubHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatMapLoader {
    private final SeatMapRepository seatMapRequester;
    private ArrayList segments;
    private SeatMapsCallback callback;
    /**
     * Answers keyed by SegmentRequest.flightId for the current batch. It is never cleared, so a
     * loader serves one requestSeatMaps call, and loadSeatMapsForPackage creates a fresh loader
     * each time.
     */
    private final HashMap responses;

    public SeatMapLoader() {
        responses = new HashMap();
        // The executor is chosen once here, so flag changes after construction do not affect this
        // loader.
        this.seatMapRequester = new SeatMapRepository(createSeatMapRequester());
    }

    /**
     * Builds an entry keyed by the segment's segmentFlightID. The SeatMapResponse is always
     * created, so a segment absent from map still gets an entry whose response exists but whose
     * seatMap is null; hasResponse() is then true while the getters return null.
     */
    private static void addSegmentEntry(DorroVikFlightSegment segment, HashMap map, ArrayList seatMapEntries) {
        String id = segment.segmentFlightID;
        SeatMapResponse seatMapResponse = new SeatMapResponse();
        seatMapResponse.seatMap = (SeatMap) map.get(id);
        SegmentRequest request = new SegmentRequest(id, segment);
        SeatMapEntry entry = new SeatMapEntry(request, seatMapResponse);
        seatMapEntries.add(entry);
    }

    /**
     * Every element must be an DorroVikFlightSegment or the cast throws. bundle.seatMapIdsMap
     * must hold the key from generateFullSegmentIds() for each segment, or .seatMapId throws a
     * NullPointerException. Requests keep the input order.
     */
    public static ArrayList buildSegmentRequests(ArrayList allSegments, DorroVikBundle bundle) {
        ArrayList segmentsRequests = new ArrayList();
        for (DorroVikBaseFlightSegment baseSegment : (Iterable<DorroVikBaseFlightSegment>) allSegments) {
            DorroVikFlightSegment segment = (DorroVikFlightSegment) baseSegment;
            String segmentFlightIds = segment.generateFullSegmentIds();
            String seatMapId = bundle.seatMapIdsMap.get(segmentFlightIds).seatMapId;
            SegmentRequest request = new SegmentRequest(seatMapId, segment);
            segmentsRequests.add(request);
        }
        return segmentsRequests;
    }

    private RequestExecutor createSeatMapRequester() {
        // Requests go to the StubHelper JSON stub only when isOnline() is true and the flight
        // reservation mock is not disabled; otherwise they use an OkRequestExecutor.
        boolean properConfig = StubHelper.isOnline() && !MockFlags.isFlightReservationMockDisabled();
        return properConfig ? (responseClass, requestParams, responseCallback) -> {
            mockSeatMapRequest(responseClass, requestParams, responseCallback);
        } : new OkRequestExecutor();
    }

    /**
     * Reports synchronously: parses the loaded seat maps once, then adds outbound segments before
     * inbound ones, matching each segment to its seat map by segmentFlightID.
     */
    public static void onSeatMapsFetched(Object seatMaps, DorroVikSearchState state, SeatMapsCallback callback) {
        ArrayList entries = new ArrayList();
        HashMap seatMapsMap = parseSeatMaps(seatMaps);
        // Each leg is skipped when state, its package, the flight or its segment list is null, so
        // a null state still yields a callback with an empty list.
        if (state != null && state.getOutboundPackage() != null && state.getOutboundPackage().flight != null) {
            if (state.getOutboundPackage().flight.flightSegmentsOnly() != null) {
                Iterator outboundIterator = state.getOutboundPackage().flight.flightSegmentsOnly().iterator();

                while(outboundIterator.hasNext()) {
                    DorroVikFlightSegment seg = (DorroVikFlightSegment) outboundIterator.next();
                    addSegmentEntry(seg, seatMapsMap, entries);
                }
            }
        }

        if (state != null && state.getInboundPackage() != null && state.getInboundPackage().flight != null) {
            if (state.getInboundPackage().flight.flightSegmentsOnly() != null) {
                Iterator inboundIterator = state.getInboundPackage().flight.flightSegmentsOnly().iterator();

                while(inboundIterator.hasNext()) {
                    DorroVikFlightSegment seg = (DorroVikFlightSegment) inboundIterator.next();
                    addSegmentEntry(seg, seatMapsMap, entries);
                }
            }
        }

        callback.onSeatMapsReady(entries);
    }

    /**
     * Loading is delegated to util, and the anonymous callback keeps state so that results are
     * matched against the same outbound and inbound packages.
     */
    public static void fetchSeatMaps(DorroVikSearchState state,
                                     DorroVikOneWayFlightViewModel viewModel,
                                     DorroVikBundle withSeatsBundle,
                                     AirHubBookingViewModelUtil util,
                                     SeatMapsCallback callback
    ) {
        util.loadSeatMaps(state, viewModel, withSeatsBundle, new ResultCallback() {
            @Override
            public void onResult(Object seatMaps) {
                onSeatMapsFetched(seatMaps, state, callback);
            }
        });
    }

    public static void loadSeatMapsForPackage(
            DorroVikFlightPackageWrapper outbound,
            DorroVikFlightPackageWrapper inbound,
            SeatMapsCallback callback
    ) {
        DorroVikBundle bundle = outbound.bundle;
        ArrayList segments = outbound.flight.flightSegmentsOnly();
        // With an inbound leg, inbound.bundle supplies the seat-map ids for every segment,
        // outbound ones included, and the inbound segments are appended after the outbound ones in
        // the list returned for the outbound flight.
        if(inbound != null) {
            bundle = inbound.bundle;
            segments.addAll(inbound.flight.flightSegmentsOnly());
        }
        ArrayList segmentRequests = buildSegmentRequests(segments, bundle);
        SeatMapLoader loader = new SeatMapLoader();
        loader.requestSeatMaps(segmentRequests, callback);
    }

    /**
     * Round-trips the object through Gson into a JSONObject so its keys can be walked; each
     * remaining key is treated as a segment id and its value is parsed into a SeatMap. A null
     * object serializes to "null", which JSONObject rejects, so the result is then an empty map.
     */
    private static HashMap parseSeatMaps(Object object) {
        HashMap result = new HashMap();
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(gson.toJson(object));
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String nextSegmentFlightId = (String) keys.next();
                // metadata entries are not seat maps
                if (nextSegmentFlightId.equals("responseMeta") || nextSegmentFlightId.equals("x-wm-flowid")) {
                    continue;
                }
                String seatMapJson = jsonObject.getString(nextSegmentFlightId);
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson seatMapGson = gsonBuilder.create();
                    // A value that fails to parse is logged and skipped, so that segment later
                    // gets an entry with a null seatMap.
                    SeatMap seatMap = seatMapGson.fromJson(seatMapJson, SeatMap.class);
                    result.put(nextSegmentFlightId, seatMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void mockSeatMapRequest(Class responseClass, OkRequestExecutor.RequestParams requestParams, ResponseCallback responseCallback) {
        StubHelper.postJsonRequest(DorroVikGsonFactory.createGson(), requestParams.url, responseClass, responseCallback);
    }

    /**
     * Synchronized so concurrent callbacks cannot interleave the put and the completeness check.
     * Failed requests arrive here with a null response and still count toward completion.
     */
    private synchronized void onSeatMapReceived(SegmentRequest segmentRequest, SeatMapResponse seatMapResponse) {
        SeatMapEntry entry = new SeatMapEntry(segmentRequest, seatMapResponse);
        responses.put(segmentRequest.flightId, entry);
        // Completion is detected by count, so flightIds must be distinct: with two requests
        // sharing an id the map holds one entry and the count never reaches segments.size().
        // Example: three requests with ids A, B and C report only after the third answer, in
        // whatever order the answers arrive.
        if (responses.size() == segments.size()) {
            ArrayList result = new ArrayList();
            Iterator segmentIterator = segments.iterator();

            while(segmentIterator.hasNext()) {
                SegmentRequest seg = (SegmentRequest)segmentIterator.next();
                // Rebuilding the result from segments restores request order, since HashMap order
                // is arbitrary.
                result.add(responses.get(seg.flightId));
            }

            SeatMapsCallback callback = this.callback;
            callback.onSeatMapsReady(result);
        }
    }

    /**
     * Stores the batch and the callback before sending any fetch, since onSeatMapReceived reads
     * both when answers come back. An empty list sends nothing, and the callback is then never
     * called.
     */
    public void requestSeatMaps(ArrayList segments, SeatMapsCallback callback) {
        this.segments = segments;
        this.callback = callback;
        Iterator segmentsIterator = segments.iterator();

        while(segmentsIterator.hasNext()) {
            final SegmentRequest segmentRequest = (SegmentRequest)segmentsIterator.next();
            seatMapRequester.fetchSeatMap(segmentRequest.flightId, new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    onSeatMapReceived(segmentRequest, (SeatMapResponse) response);
                }

                @Override
                public void onFailure(RequestError error) {
                    onSeatMapReceived(segmentRequest, null);
                }
            });
        }
    }

    /**
     * flightId is the id fetched and the key in responses. It is the seatMapId from the bundle in
     * buildSegmentRequests, or the segmentFlightID in addSegmentEntry.
     */
    static class SegmentRequest {
        String flightId;
        DorroVikFlightSegment segment;

        public SegmentRequest(String flightId, DorroVikFlightSegment segment) {
            this.flightId = flightId;
            this.segment = segment;
        }
    }

    /**
     * Pairs one segment request with its result; response is null when the fetch failed. state and
     * validation stay null until load succeeds.
     */
    public static class SeatMapEntry {
        final SegmentRequest segmentRequest;
        private final SeatMapResponse response;
        private SeatMapResponseState state;
        private ArgumentChecker validation;

        public SeatMapEntry(SegmentRequest segmentRequest, SeatMapResponse response) {
            this.segmentRequest = segmentRequest;
            this.response = response;
        }

        private SeatMap getSeatMap() {
            return response == null ? null : response.seatMap;
        }

        public void load(Context context) {
            // Runs at most once, because after a successful load state is set and later calls do
            // nothing. With no response or no flightId nothing is derived, so the getters keep
            // reading the raw seat map and requireState() keeps throwing.
            if (validation == null && state == null && response != null) {
                String flightId = segmentRequest == null ? null : segmentRequest.flightId;
                if (flightId != null) {
                    SeatMapState state = SeatMapState.create(context, flightId, response);
                    this.state = state.getResponseState();
                    this.validation = state.getValidationLog();
                }
            }
        }

        /**
         * Prefers the loaded state and falls back to the raw response, and any missing level gives
         * null. The other getters below follow the same pattern.
         */
        public String getEquipmentName() {
            String value = null;
            if (state != null) {
                EquipmentState equipmentState = state.getSeatMap().getEquipment();
                value = equipmentState != null ? equipmentState.getName() : null;
            } else {
                SeatMap seatMap = getSeatMap();
                if (seatMap != null) {
                    Equipment equipment = seatMap.equipment;
                    if (equipment != null) {
                        value = equipment.name;
                    }
                }
            }
            return value;
        }

        public String getFlightNumber() {
            String value = null;
            if (state != null) {
                value = state.getSeatMap().getFlightNumber();
            } else {
                SeatMap seatMap = getSeatMap();
                if (seatMap != null) {
                    value = seatMap.flightNumber;
                }
            }
            return value;
        }

        public String getAirlineCode() {
            String value = null;
            if (state != null) {
                value = state.getSeatMap().getMarketingAirlineCode();
            } else {
                SeatMap seatMap = getSeatMap();
                if (seatMap != null) {
                    value = seatMap.marketingAirlineCode;
                }
            }
            return value;
        }

        public String getAirlineName() {
            String value = null;
            if (state != null) {
                value = state.getSeatMap().getMarketingAirlineName();
            } else {
                SeatMap seatMap = getSeatMap();
                if (seatMap != null) {
                    value = seatMap.marketingAirlineName;
                }
            }
            return value;
        }

        public SeatMapResponse getResponse() {
            return response;
        }

        public SeatMapResponseState getState() {
            return state;
        }

        public boolean hasResponse() {
            return response != null;
        }

        /**
         * Reads the raw response, not the loaded state. Example: freeSeats 0 and premiumFreeSeats
         * 2 gives true, while a missing response, seatMap or availableSeats gives false.
         */
        public boolean hasFreeSeats() {
            boolean hasFreeSeats = false;
            if (response != null && response.seatMap != null && response.seatMap.availableSeats != null) {
                AvailableSeats availableSeats = response.seatMap.availableSeats;
                hasFreeSeats = availableSeats.freeSeats > 0 || availableSeats.premiumFreeSeats > 0;
            }
            return hasFreeSeats;
        }

        /**
         * For callers that need the derived state; it throws until load(Context) has built it.
         */
        public SeatMapResponseState requireState() {
            if (state == null) {
                throw new IllegalStateException("SeatMapResponseState invalid");
            } else {
                return state;
            }
        }
    }
}
