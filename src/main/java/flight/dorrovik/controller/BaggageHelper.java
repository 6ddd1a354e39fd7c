/*
 * Turns baggage policy ids into free-bag counts, display strings and view state for a flight.
 * Policy ids are indexes into the list given to the constructor. They come either from the flight
 * itself or, per segment, from the bundle's map keyed by each segment's full segment id. Wherever
 * both are checked, flight-level ids win over segment ids. The count methods return codes (-2 no
 * data, -1 segments differ or unknown, 0 none, positive pieces) that bindBaggageView turns into
 * text, colour and icons, while getBaggageText and buildBaggageSummary build the longer
 * description.
 */
package flight.dorrovik.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.pojo.DorroVikBaggagePolicy;
import flight.dorrovik.ui.fragments.FareSegmentPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BaggageHelper {
    /**
     * Policies looked up by position. Every id passed to countPieces and policyText is used as an
     * index into this list, so an id outside its size makes get throw IndexOutOfBoundsException.
     */
    private ArrayList<DorroVikBaggagePolicy> policies;

    public BaggageHelper(ArrayList<DorroVikBaggagePolicy> policies) {
        this.policies = policies;
    }

    /**
     * Adds up numberOfPieces of each referenced policy, counting a repeated id every time; e.g.
     * ids {0, 0} with 1 piece each give 2.
     */
    private int countPieces(int[] baggagePolicies) {
        int pieces = 0;
        for (int i : baggagePolicies) {
            pieces += this.policies.get(i).numberOfPieces;
        }
        return pieces;
    }

    /**
     * A positive count yields a line that starts with a newline so it can follow other text; zero
     * or less yields the not-included message with no leading newline.
     */
    private String freeBagsText(int pieces, Context ctx) {
        return pieces > 0 ?
                '\n' + ctx.getString(R.string.free_checked_bags) + ": " + pieces :
                ctx.getString(R.string.checked_bags_are_not_included_for_this_flight);
    }

    /**
     * Prefers the policy's free-text details, else a maximum-weight line, both lower-cased.
     * Returns an empty string for a null list entry or when both fields are blank, which callers
     * treat as nothing to add.
     */
    private String policyText(int id, Context ctx) {
        String text = "";
        DorroVikBaggagePolicy policy = this.policies.get(id);
        if (policy != null) {
            if (StringUtils.isNotBlank(policy.details)) {
                text = policy.details.toLowerCase();
            } else if (StringUtils.isNotBlank(policy.maximumWeight)) {
                text = ctx.getString(R.string.maximum_weight) + ": " + policy.maximumWeight.toLowerCase();
            }
        }
        return text;
    }

    /**
     * Returns the number of free checked bags, -1 when segments have differing policies,
     * or -2 when no baggage information is available.
     */
    public int getBaggageCountForFlight(DorroVikFlight flight, DorroVikBundle bundle) {
        // A null flight, or no ids at either flight or segment level, falls through to -2.
        if (flight != null && hasAnyBaggagePolicy(flight, bundle)) {
            // Flight-level ids take precedence and are counted directly, without looking at the
            // segments.
            if (CollectionUtils.isNotEmptyIntArray(flight.baggagePolicyIds)) {
                return countPieces(flight.baggagePolicyIds);
            } else if (!hasUniformBaggage(flight, bundle)) {
                return -1;
            } else {
                // All segments share the same ids here, so the first segment's entry stands for
                // the whole flight; e.g. two segments both mapped to {1}, where policy 1 has 1
                // piece, give 1.
                int[] baggagePoliciesIds = getBaggagePolicyIds(((DorroVikFlightSegment) flight.segments.get(0)).generateFullSegmentIds(), bundle);
                if (CollectionUtils.isNotEmptyIntArray(baggagePoliciesIds)) {
                    return countPieces(baggagePoliciesIds);
                }
                // Reached when the first segment's lookup gives null or an empty array.
                return 0;
            }
        }
        return -2;
    }

    public int getBaggageCountForWrapper(DorroVikFlightPackageWrapper wrapper) {
        // A null wrapper maps to -2, the same code as a flight with no baggage data.
        return wrapper != null ? getBaggageCountForFlight(wrapper.flight, wrapper.bundle) : -2;
    }

    /**
     * Counts only the fare's own ids. A fare without any gives -1 rather than -2, so
     * bindBaggageView shows the generic baggage-information state instead of leaving the views
     * alone.
     */
    public int getBaggageCountForItem(FareSegmentPair item) {
        if (CollectionUtils.isNotEmptyIntArray(item.fare.baggagePolicyIds)) {
            return countPieces(item.fare.baggagePolicyIds);
        }
        return -1;
    }

    public String getBaggageText(DorroVikFlight flight, DorroVikBundle bundle, Context ctx) {
        String baggageText = "";
        if (flight == null || bundle == null) {
            return baggageText;
        }
        // With uniform baggage, one summary built from the first segment's bundle entry covers the
        // whole flight.
        if (hasUniformBaggage(flight, bundle)) {
            int[] policies = getBaggagePolicyIds(((DorroVikFlightSegment) flight.segments.get(0)).generateFullSegmentIds(), bundle);
            if (CollectionUtils.isNotEmptyIntArray(policies)) {
                return buildBaggageSummary(policies, ctx);
            }
            return baggageText;
        }
        // Otherwise each flight segment that has a bundle entry gets its own block: a newline,
        // origin - destination, another newline, then its summary or the not-included text.
        // Segments without an entry, or that are not DorroVikFlightSegment, add nothing.
        StringBuilder sb = new StringBuilder();
        for (DorroVikBaseFlightSegment airSegment : flight.segments) {
            if (airSegment instanceof DorroVikFlightSegment) {
                DorroVikClassOfService bookingForSegment = bundle.segmentRelatedInfoMap.get(((DorroVikFlightSegment) airSegment).generateFullSegmentIds());
                if (bookingForSegment != null) {
                    sb.append("\n");
                    sb.append(((DorroVikFlightSegment) airSegment).origin).append(" - ").append(((DorroVikFlightSegment) airSegment).destination);
                    sb.append("\n");
                    int[] baggagePolicyIds = bookingForSegment.baggagePolicyIds;
                    if (CollectionUtils.isNotEmptyIntArray(baggagePolicyIds)) {
                        sb.append(buildBaggageSummary(baggagePolicyIds, ctx));
                    } else {
                        sb.append(ctx.getString(R.string.checked_bags_are_not_included_for_this_flight));
                    }
                }
            }
        }
        return sb.toString();
    }

    public String getBaggageTextForWrapper(DorroVikFlightPackageWrapper wrapper, Context ctx) {
        return wrapper != null ? getBaggageText(wrapper.flight, wrapper.bundle, ctx) : "";
    }

    public String buildBaggageSummary(int[] baggagePolicyId, Context ctx) {
        String sb;
        if (CollectionUtils.isNotEmptyIntArray(baggagePolicyId)) {
            int pieces = countPieces(baggagePolicyId);
            sb = freeBagsText(pieces, ctx);
            // With no pieces only the not-included text is returned, so policy details are never
            // shown for a zero count.
            if (pieces == 0) {
                return sb;
            }
            // One id appends its policy text directly. With several ids, each gets a numbered
            // prefix from the plural resource using its 0-based index as quantity; e.g. ids {3, 5}
            // use quantities 0 and 1. Ids with blank text are skipped without shifting the index.
            if (baggagePolicyId.length == 1) {
                String policy = policyText(baggagePolicyId[0], ctx);
                if (StringUtils.isNotBlank(policy)) {
                    sb = sb + "\n" + policy;
                }
            } else {
                for (int i = 0; i < baggagePolicyId.length; i++) {
                    if (StringUtils.isNotBlank(policyText(baggagePolicyId[i], ctx))) {
                        sb = sb + "\n" + String.format(ctx.getString(R.string.number_bags), new Object[]{ctx.getResources().getQuantityString(R.plurals.numeration_index_to_string, i)}) + " " + policyText(baggagePolicyId[i], ctx);
                    }
                }
            }
        } else {
            // A null array gives an empty string, while a non-null empty one gives the
            // select-return-flight prompt.
            sb = baggagePolicyId != null ? ctx.getString(R.string.air_booking_baggage_select_return_flight) : "";
        }
        return sb;
    }

    /**
     * Returns null when the bundle is null, its map is empty, the id is blank or the map has no
     * entry; otherwise returns the entry's own array, which may itself be null or empty.
     */
    public int[] getBaggagePolicyIds(String fullFlightSegmentId, DorroVikBundle bundle) {
        if (!(bundle == null || CollectionUtils.isEmptyMap(bundle.segmentRelatedInfoMap) || !StringUtils.isNotBlank(fullFlightSegmentId))) {
            DorroVikClassOfService bookingForSegment = bundle.segmentRelatedInfoMap.get(fullFlightSegmentId);
            if (bookingForSegment != null) {
                return bookingForSegment.baggagePolicyIds;
            }
        }
        return null;
    }

    public void bindBaggageView(int baggageCount, TextView baggagePolicyDescriptionText, ImageView baggagePolicyDetailsImage, ImageView baggageArrowImage, Resources res) {
        // -2 leaves all three views as they are, so they keep whatever was bound earlier; every
        // other branch sets text, colour and icon and shows the arrow.
        switch (baggageCount) {
            case -2:
                return;
            case -1:
                baggagePolicyDescriptionText.setText(R.string.baggage_information);
                baggagePolicyDescriptionText.setTextColor(res.getColor(R.color.wic03));
                baggagePolicyDetailsImage.setImageDrawable(res.getDrawable(R.drawable.ic_suitcase));
                baggageArrowImage.setVisibility(View.VISIBLE);
                return;
            case 0:
                baggagePolicyDescriptionText.setText(R.string.checked_bags_not_included);
                baggagePolicyDescriptionText.setTextColor(res.getColor(R.color.t93));
                baggagePolicyDetailsImage.setImageDrawable(res.getDrawable(R.drawable.ic_no_suitcase));
                baggageArrowImage.setVisibility(View.VISIBLE);
                return;
            // Any other value shows the count; e.g. 2 becomes the free-checked-bags label followed
            // by ": 2".
            default:
                baggagePolicyDescriptionText.setText(res.getString(R.string.free_checked_bags) + ": " + baggageCount);
                baggagePolicyDescriptionText.setTextColor(res.getColor(R.color.t93));
                baggagePolicyDetailsImage.setImageDrawable(res.getDrawable(R.drawable.ic_suitcase));
                baggageArrowImage.setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * Compares every flight segment's bundle entry with the first one's. Gives true with exactly
     * one flight segment, and false with none, when the map is empty, or when flight or bundle is
     * null. Unlike hasUniformBaggage it ignores flight-level ids.
     */
    public boolean allSegmentsSamePolicy(DorroVikFlight flight, DorroVikBundle bundle) {
        boolean samePolicy = false;
        if (flight != null && bundle != null) {
            if (CollectionUtils.isEmptyMap(bundle.segmentRelatedInfoMap)) {
                return false;
            }
            DorroVikFlightSegment previousSegment = null;
            for (DorroVikBaseFlightSegment segment : flight.segments) {
                if (segment instanceof DorroVikFlightSegment) {
                    if (previousSegment == null) {
                        previousSegment = (DorroVikFlightSegment) segment;
                        samePolicy = true;
                    } else {
                        samePolicy = haveSamePolicies(previousSegment, (DorroVikFlightSegment) segment, bundle.segmentRelatedInfoMap);
                        if (!samePolicy) {
                            break;
                        }
                    }
                }
            }
        }
        return samePolicy;
    }

    public boolean hasUniformBaggage(DorroVikFlight flight, DorroVikBundle bundle) {
        if (flight == null) {
            return false;
        }
        // Flight-level ids mean one policy set for the whole flight, so segments are not
        // consulted.
        if (CollectionUtils.isNotEmptyIntArray(flight.baggagePolicyIds)) {
            return true;
        }
        if (bundle == null || CollectionUtils.isEmptyMap(bundle.segmentRelatedInfoMap)) {
            return false;
        }
        // Every later flight segment is compared with the first, not with its predecessor. A
        // single flight segment counts as uniform even without a bundle entry of its own.
        DorroVikFlightSegment previousSegment = null;
        for (DorroVikBaseFlightSegment segment : flight.segments) {
            if (segment instanceof DorroVikFlightSegment) {
                if (previousSegment == null) {
                    previousSegment = (DorroVikFlightSegment) segment;
                } else {
                    if (!haveSamePolicies(previousSegment, (DorroVikFlightSegment) segment, bundle.segmentRelatedInfoMap)) {
                        return false;
                    }
                }
            }
        }
        // uniform only if at least one flight segment was found
        return previousSegment != null;
    }

    public boolean hasAnyBaggagePolicy(DorroVikFlight flight, DorroVikBundle bundle) {
        if (flight == null) {
            return false;
        }
        if (CollectionUtils.isNotEmptyIntArray(flight.baggagePolicyIds)) {
            return true;
        }
        if (bundle == null || CollectionUtils.isEmptyMap(bundle.segmentRelatedInfoMap)) {
            return false;
        }
        // True as soon as any flight segment resolves to a non-empty id array through
        // getBaggagePolicyIds.
        for (DorroVikBaseFlightSegment segment : flight.segments) {
            if ((segment instanceof DorroVikFlightSegment) && CollectionUtils.isNotEmptyIntArray(getBaggagePolicyIds(((DorroVikFlightSegment) segment).generateFullSegmentIds(), bundle))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAnyBaggagePolicyForWrapper(DorroVikFlightPackageWrapper wrapper) {
        return wrapper != null ? hasAnyBaggagePolicy(wrapper.flight, wrapper.bundle) : false;
    }

    public boolean haveSamePolicies(DorroVikFlightSegment segment1, DorroVikFlightSegment segment2, HashMap<String, DorroVikClassOfService> segmentRelatedInfoMap) {
        // Segments count as equal only when both have a bundle entry with non-empty ids and the
        // arrays match element by element in order. Two segments with no bags at all are treated
        // as different, and {1, 2} against {2, 1} gives false.
        if (segmentRelatedInfoMap.get(segment1.generateFullSegmentIds()) == null || segmentRelatedInfoMap.get(segment2.generateFullSegmentIds()) == null) {
            return false;
        }
        int[] baggagePolicyId1 = segmentRelatedInfoMap.get(segment1.generateFullSegmentIds()).baggagePolicyIds;
        int[] baggagePolicyId2 = segmentRelatedInfoMap.get(segment2.generateFullSegmentIds()).baggagePolicyIds;
        if (CollectionUtils.isNotEmptyIntArray(baggagePolicyId1) && CollectionUtils.isNotEmptyIntArray(baggagePolicyId2)) {
            return Arrays.equals(baggagePolicyId1, baggagePolicyId2);
        }
        return false;
    }
}
