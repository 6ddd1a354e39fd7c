/*
 * Builds the fare list, policy flags, policy messages and analytics map for one flight's fare
 * choice. It depends on three fields that the setters supply, and the methods use them without
 * null checks, so call setSession, setPackageWrapper and setPolicies first. createFareItemList
 * wraps each fare/segments pair with a flag computed by hasBlockingPolicy. hasBlockingPolicy
 * matches the pair's policy ids, as collected by collectPolicyIds, against policies whose behavior
 * is "2". Outbound flights take their fares directly. Other flights rebuild fares from the
 * matching next-route context in the session's selected fare. findLowestBundle resolves bundle ids
 * as indexes into the search response's bundles, and several methods rely on it.
 */
package flight.dorrovik.ui.fragments;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.lifecycle.ViewModel;

import com.welderel.ItineraryCityUtils;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.MathUtils;
import com.welderel.common.utils.StringUtils;

import flight.dorrovik.FlightHelper;
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikFlightContextRef;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikPolicy;
import flight.dorrovik.apigateway.DorroVikSearchResponseParser;
import flight.dorrovik.apigateway.budget.DorroVikBundlePerFares;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;
import flight.dorrovik.ui.FlightResultsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fare-list state and the fare, bundle and policy logic of the fare selection screen.
 */
public class FareSelectionViewModel extends ViewModel {

    /**
     * Supplies package flights, flight descriptions, the fare map keyed by bundle id and the
     * search response; dereferenced directly by most methods.
     */
    private FlightResultsProvider fareSession;
    /**
     * The flight being shown and its selected fare index. findNextRouteRef reads the session's own
     * package wrapper for the selected fare and uses this field only for the flight id.
     */
    private   DorroVikFlightPackageWrapper packageWrapper;
    /**
     * Expected to hold DorroVikPolicy objects; hasBlockingPolicy and collectPolicyDescriptions
     * cast and iterate it, so a null list fails there.
     */
    private ArrayList policies;
    /**
     * Span positions come from lengths only: for a 20-character string and a 5-character
     * substring, all three spans cover 15 to 20. The substring is never searched for, so it must
     * be the tail. A substring longer than the string gives a negative start, which setSpan
     * rejects.
     */
    public SpannableString applyHighlightSpan(SpannableString spannableString, String spanSubString, int textColor) {
        //color, bold and underline the trailing substring
        spannableString.setSpan(new ForegroundColorSpan(textColor), spannableString.length() - spanSubString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - spanSubString.length(), spannableString.length(), 0);
        spannableString.setSpan(new UnderlineSpan(), spannableString.length() - spanSubString.length(), spannableString.length(), 0);
        return spannableString;
    }
    /**
     * The count of package flights from the session sets how many fare names are read from
     * fareItemList and also decides "Is fare Brands". "Selected Fare" is the name at the selected
     * fare index in that same name list.
     */
    public Map buildAnalyticsParams(FareItemList fareItemList,boolean fareDetailsClicked){
        int count =  this.fareSession.getPackageFlights(packageWrapper).size();
        ArrayList currentFares = collectFares(fareItemList,count);
        Map<String, Object> analyticsParams = new HashMap<>();
        analyticsParams.put("Fares",joinFares(currentFares));
        analyticsParams.put("Selected Fare",CollectionUtils.getOrNull(currentFares, packageWrapper.getSelectedFareIndex()));
        // Price and currency are added only for outbound flights whose selected index lies within
        // fares and whose selected fare has a lowest bundle.
        if(packageWrapper.isOutBoundFlight() && packageWrapper.flight.fares != null && packageWrapper.getSelectedFareIndex() <= packageWrapper.flight.fares.size()-1 && findLowestBundle(packageWrapper.flight.fares.get(packageWrapper.getSelectedFareIndex())) != null){
            analyticsParams.put("Price of Selected Fare",(findLowestBundle(packageWrapper.flight.fares.get(packageWrapper.getSelectedFareIndex())).price.amount));
            analyticsParams.put("Currency of Selected Fare", (findLowestBundle(packageWrapper.flight.fares.get(packageWrapper.getSelectedFareIndex())).price.currency));
        }
        String fareDisplayName = this.fareSession.getFlightDescription(packageWrapper.flight);
        analyticsParams.put("Is fare Brands",(count > 0));
        // True when the session returns a non-empty description for this flight.
        analyticsParams.put("Is fare details",(!StringUtils.isEmpty(fareDisplayName)));
        analyticsParams.put("Is fare details clicked",fareDetailsClicked);
        return analyticsParams;
    }

    /**
     * Adds one entry per position even when the name is missing, so the list size always equals
     * count; joinFares later drops the null entries.
     */
    private ArrayList collectFares(FareItemList fareItemList, int count) {
        ArrayList currentFares = new ArrayList();
        for(int i = 0; i < count; i++){
            currentFares.add(fareNameAt(fareItemList,i));
        }
        return currentFares;
    }
    /**
     * The fare's name is the first entry of its segmentsFares. Any exception while reading it, for
     * example a null fare, yields null rather than propagating.
     */
    private String fareNameAt(FareItemList fareItemList, int i) {
        try{
            FareSegmentPair fareSegmentPair = fareItemList.getItem(i);
            if (fareSegmentPair == null)
                return null;
            return CollectionUtils.getOrNull(fareSegmentPair.fare.segmentsFares, 0);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Joins the non-null names with ", ", so ["A", null, "B"] gives "A, B". It returns null, not
     * an empty string, when the list is null or every entry is null.
     */
    private   String joinFares(ArrayList fares) {
        StringBuilder strBuilder = null;
        if (fares != null) {
            for (String faresName : (ArrayList<String>) fares) {
                if (faresName == null)
                    continue;
                if (strBuilder == null)
                    strBuilder = new StringBuilder(faresName);
                else if (faresName != null) {
                    strBuilder.append(", ").append(faresName);
                }
            }

        }
        String faresNames = null;
        if (strBuilder != null) {
            faresNames = strBuilder.toString();
        }
        return faresNames;
    }
    /**
     * A fare/segments pair together with whether it violates a blocking policy.
     */
    static class FareItemWrapper {
        final FareSegmentPair item;
        /**
         * Holds the hasBlockingPolicy result computed when the list was built; the shown
         * construction sites never set it from a user choice.
         */
        final boolean selected;
        FareItemWrapper(FareSegmentPair fareSegmentPair, boolean selected) {
            this.item = fareSegmentPair;
            this.selected = selected;
        }
    }
    /**
     * Holds a list of wrapped fare/segments pairs.
     */
    public  static class FareItemList {
        /**
         * Each entry is cast to FareItemWrapper on access. The caller's list is stored as given,
         * without copying.
         */
        private final ArrayList items;
        FareItemList(ArrayList FareItems) {
            this.items = FareItems;
        }

        /**
         * Returns null when CollectionUtils.getOrNull finds no wrapper at the position.
         */
        public FareSegmentPair getItem(int position) {
            FareItemWrapper fareItemWrapper =  (FareItemWrapper) CollectionUtils.getOrNull(items, position);
            if (fareItemWrapper == null) {
                return null;
            }
            return fareItemWrapper.item;
        }
        public String formatFlight(FareSegmentPair item) {
            return FlightHelper.getFaresDescription(item.segmentsList,item.fare);
        }

        /**
         * Formats the leading items after MathUtils.clampInt bounds the limit by 0 and the item
         * count. Entries must be FareItemWrapper, or the cast fails.
         */
        public ArrayList getDescriptions(int limit) {
            ArrayList res = new ArrayList();
            limit = MathUtils.clampInt(0, limit, items.size());
            for (int i = 0 ; i < limit ; i++) {
                res.add(formatFlight(((FareItemWrapper) items.get(i)).item));
            }
            return res;
        }

        public int getCount() {
            return items.size();
        }

        public boolean isSelected(int position) {
            FareItemWrapper wrapper = (FareItemWrapper) CollectionUtils.getOrNull(items, position);
            return wrapper != null && wrapper.selected;
        }

        /**
         * Turns a missing item into an IllegalStateException that names the position.
         */
        public FareSegmentPair getItemOrThrow(int position) {
            FareSegmentPair item = this.getItem(position);
            if (item == null)
                throw new IllegalStateException("null fareItemWrapper for position: " + position);
            return item;
        }
    }
    // Finds the next-route context of this flight within the session's selected fare
    public DorroVikFlightContextRef findNextRouteRef() {
        DorroVikFlightPackageWrapper packageWrapper = this.fareSession.getPackageWrapper();
        DorroVikFlightContextRef res = null;
        // The selected fare comes from the session's package wrapper, while the flight id matched
        // below comes from this.packageWrapper.
        DorroVikFlightFare selectedFare = CollectionUtils.getOrNull(packageWrapper.flight.fares, packageWrapper.getSelectedFareIndex());
        if (selectedFare != null) {
            // The loop does not stop on a match, so when two refs match the flight id ignoring
            // case, the later one is returned.
            for ( DorroVikFlightContextRef contextRef : selectedFare.nextRouteRelatedFlights) {
                if (contextRef.flightIdRef.equalsIgnoreCase(this.packageWrapper.flight.flightId)) {
                    res = contextRef;
                }
            }
        }
        return res;
    }
    /**
     * Returns true on the first id that matches a policy's fieldReferenceId, ignoring case, where
     * that policy's behavior is "2". An empty id list returns false.
     */
    public boolean hasBlockingPolicy(ArrayList policyIds) {
        for ( String policyId : (ArrayList<String>) policyIds) {
            for (DorroVikPolicy policy : (ArrayList<DorroVikPolicy>) policies) {

                if (policy != null && policy.fieldReferenceId.equalsIgnoreCase(policyId)) {
                    if (policy.behavior != null && (policy.behavior.equalsIgnoreCase("2"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public void setSession(FlightResultsProvider session) {
        this.fareSession = session;

    }
    public void setPackageWrapper(DorroVikFlightPackageWrapper packageWrapper) {
        this.packageWrapper = packageWrapper;
    }
    public void setPolicies(ArrayList policies) {
        this.policies = policies;
    }
    /**
     * True for a blank id or one with any non-digit, so "12" passes while "b7" and " " do not.
     * findLowestBundle relies on this before calling Integer.parseInt.
     */
    public boolean isBlankBundleId(String bundleId) {
        return StringUtils.isBlank(bundleId) || !com.utils.common.utils.StringUtils.isAllDigits(bundleId);
    }

    public FareItemList createFareItemList() {
       ArrayList res = buildFareItems();
        return new  FareItemList(res);
    }
    private ArrayList buildFareItems() {
        ArrayList res = new ArrayList<>();
        // Outbound fares share the flight's segments list. Otherwise each bundle-per-fare entry
        // becomes a new fare. The result is an empty list when there is no next-route ref or no
        // fares.
        if (packageWrapper.isOutboundFlights()) {
            ArrayList<DorroVikFlightFare> fareList = packageWrapper.flight.fares;
            if (CollectionUtils.isNotEmptyCollection(fareList)) {
                DorroVikSearchResponseParser.DorroVikSegmentsList<DorroVikBaseFlightSegment> segmentsList = packageWrapper.flight.segments;
                for (final DorroVikFlightFare fare : fareList) {
                    final FareSegmentPair item = new FareSegmentPair(fare, segmentsList);
                    boolean selected = hasBlockingPolicy(collectPolicyIds(item));
                    FareItemWrapper fareItemWrapper = new FareItemWrapper(item, selected);
                    res.add(fareItemWrapper);
                }
            }
        } else {
            final DorroVikFlightContextRef nextRouteRef = findNextRouteRef();
            if (nextRouteRef != null) {
                ArrayList<DorroVikBundlePerFares> faresList = nextRouteRef.bundlePerFares;
                if (CollectionUtils.isNotEmptyCollection(faresList)) {
                    for (final DorroVikBundlePerFares bundlePerFare : faresList) {
                        // Only segmentsFares, bundleIdRef, policyItemsIds and
                        // segmentRelatedInfoMap are copied; the other fields keep the new object's
                        // defaults.
                        final DorroVikFlightFare item = new DorroVikFlightFare();
                        item.segmentsFares = bundlePerFare.segmentsFares;
                        item.bundleIdRef = bundlePerFare.bundleIdRef;
                        item.policyItemsIds = bundlePerFare.policyItemsIds;
                        // The fare map must contain a DorroVikBundle for bundleIdRef; a missing
                        // entry makes the field access fail.
                        item.segmentRelatedInfoMap = ((DorroVikBundle) fareSession.getFareMap().get(item.bundleIdRef)).segmentRelatedInfoMap;
                        FareSegmentPair segmentPair = new FareSegmentPair(item, packageWrapper.flight.segments);
                        boolean selected = hasBlockingPolicy(collectPolicyIds(segmentPair));
                        FareItemWrapper fareItemWrapper = new FareItemWrapper(segmentPair, selected);
                        res.add(fareItemWrapper);
                    }
                }
            }
        }
        return  res;
    }
    public DorroVikClassOfService findClassOfService(String bundleId, String flightSegment) {
      // Looks up the bundle by id in the session's fare map, then the class of service by segment
      // key.
      return   ((DorroVikBundle) fareSession.getFareMap().get(bundleId)).segmentRelatedInfoMap.get(flightSegment);
    }
    /**
     * Copies the fare's own ids so the fare's list is not changed. It then adds the lowest
     * bundle's ids when there is one and removes duplicates: fare ["p1","p2"] plus bundle
     * ["p2","p3"] leaves p1, p2 and p3.
     */
    public ArrayList collectPolicyIds(FareSegmentPair fareSegmentPair) {
        DorroVikFlightFare item = fareSegmentPair.fare;
        ArrayList res = new ArrayList(item.policyItemsIds);
        if (findLowestBundle(item) != null) {
            res.addAll(findLowestBundle(item).policyItemsIds);
        }
        res = ItineraryCityUtils.distinct(res);
        return res;
    }
    /**
     * Returns this pair's policy ids that are absent from prev, using exact, case-sensitive
     * equality. For ids ["a","b"] with prev ["b"], the result is ["a"].
     */
    public ArrayList diffPolicyIds(FareSegmentPair fareSegmentPair, ArrayList prev) {
      ArrayList policyIds = collectPolicyIds(fareSegmentPair);
      ArrayList res = new ArrayList<>();
      for ( String previous : (ArrayList<String>) policyIds) {
          boolean foundPrev = false;
          for (String current : (ArrayList<String>) prev) {
              if (previous.equals(current))  {
                  foundPrev = true;
                  break;
              }
          }
          if (!foundPrev) {
              res.add(previous);
          }
      }
      return res;
    }
    /**
     * For each id, takes the description of the first behavior-"2" policy whose fieldReferenceId
     * equals it case-sensitively, unlike the case-insensitive match in hasBlockingPolicy. Null or
     * empty input returns the distinct of an empty list.
     */
    public ArrayList collectPolicyDescriptions(ArrayList policyItemsIds) {
        ArrayList res = new ArrayList();

        if (policyItemsIds == null || policyItemsIds.size() <= 0) {
            return ItineraryCityUtils.distinct(res);
        }

        for ( String policyId : (ArrayList<String>) policyItemsIds) {
            for (DorroVikPolicy policy : (ArrayList<DorroVikPolicy>) policies) {
                if (policy != null && policy.fieldReferenceId.equals(policyId) && policy.behavior != null && policy.behavior.equalsIgnoreCase("2"))  {
                    res.add(policy.description);
                    break;
                }
            }

        }
          res =  ItineraryCityUtils.distinct(res);
        return res;
    }

    public DorroVikBundle findLowestBundle(DorroVikFlightFare fare) {
        ArrayList<DorroVikBundle> bundles= new ArrayList();

        // When next-route refs exist, each ref's lowestBundle is an index into the search
        // response's bundles, and one blank or non-digit id makes the whole result null. Otherwise
        // the fare's own bundleIdRef is used the same way.
        if (fare.nextRouteRelatedFlights != null && fare.nextRouteRelatedFlights.size() > 0) {
            for (DorroVikFlightContextRef nextFlight:  fare.nextRouteRelatedFlights) {
                if (isBlankBundleId(nextFlight.lowestBundle)) {
                    return null;
                }
                DorroVikBundle bundle = fareSession.getSearchResponse().bundles.get(Integer.parseInt(nextFlight.lowestBundle));
                bundles.add(bundle);
            }
        } else {
            if (isBlankBundleId(fare.bundleIdRef)) {
                return null;
            }
            DorroVikBundle bundle = fareSession.getSearchResponse().bundles.get(Integer.parseInt(fare.bundleIdRef));
            bundles.add(bundle);
        }
        // Sorts by DorroVikBundle's natural order and returns the first. Only this local list is
        // reordered.
        Collections.sort(bundles);
        // The list has at least one element here, since each branch either returns null or adds a
        // bundle.
        return bundles.get(0);
    }
    /**
     * More than one description yields messageRes, a space and numOfOccurrences, so "Policies" and
     * "3" give "Policies 3". Exactly one yields that description, and none yields "". The count
     * shown is the caller's value, not the list size.
     */
    public   String formatPolicyText(ArrayList policyItemsIds, String numOfOccurrences, String messageRes) {
        ArrayList policyDescriptions =  collectPolicyDescriptions(policyItemsIds);
        String messageText = "";
        if (policyDescriptions.size() > 1) {
            messageText =  messageRes + " "  + numOfOccurrences ;
        } else if (policyDescriptions.size() > 0) {
            messageText = (String) policyDescriptions.get(0);
        }
        return messageText;
    }
}
