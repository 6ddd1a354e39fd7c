/*
 * Helpers for flight booking policies. One styles the tail of a policy text, one merges the policy
 * ids of a flight and a bundle fare without duplicates, and two pick a policy description either
 * by the global flag or by the first saved id. None of them keeps state between calls.
 */
package flight.dorrovik.ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.welderel.ItineraryCityUtils;

import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikPolicy;

import java.util.ArrayList;

public class FlightPolicyHelper {


    /**
     * Styles the last endSpannable.length() characters, on the assumption that the text ends with
     * endSpannable; for example "Read policy" with "policy" gets colour, bold and underline on
     * characters 5 to 11. The same object is changed and returned.
     */
    public SpannableString applyHighlight(SpannableString spannableWithHighlight, String endSpannable, int auxBlue) {
        spannableWithHighlight.setSpan(new ForegroundColorSpan(auxBlue), spannableWithHighlight.length() - endSpannable.length(), spannableWithHighlight.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableWithHighlight.setSpan(new StyleSpan(Typeface.BOLD), spannableWithHighlight.length() - endSpannable.length(), spannableWithHighlight.length(), 0);
        spannableWithHighlight.setSpan(new UnderlineSpan(), spannableWithHighlight.length() - endSpannable.length(), spannableWithHighlight.length(), 0);
        return spannableWithHighlight;
    }


    /**
     * Flight ids come before bundle ids, and a null source is skipped. After distinct, an id held
     * by both appears once.
     */
    public ArrayList collectPolicyItems(DorroVikFlight dorroVikOneWayFlight, DorroVikBundle bundlefare) {
        ArrayList finalPolicyItemList = new ArrayList();


        if (dorroVikOneWayFlight != null) {
            finalPolicyItemList.addAll(dorroVikOneWayFlight.policyItemsIds);
        }

        if (bundlefare != null) {
            finalPolicyItemList.addAll(bundlefare.policyItemsIds);
        }

        finalPolicyItemList = ItineraryCityUtils.distinct(finalPolicyItemList);
        return finalPolicyItemList;
    }


    /**
     * Only type 1 replaces the given description: the first policy whose global is "true", in any
     * case, wins, and if none matches the result is "". Any other type returns the argument
     * unchanged.
     */
    public String getPolicyDescription(int mGlobalType, ArrayList<DorroVikPolicy> policyList, String description) {
        if (mGlobalType == 1) {
            description = "";
            for (DorroVikPolicy bookingPolicy : policyList) {
                if (bookingPolicy.global.equalsIgnoreCase("true")) {
                    description = bookingPolicy.description;
                    break;
                }
            }
        }
        return description;
    }

    /**
     * Only the first saved id is compared, so an empty saved list makes get(0) throw. With no
     * matching fieldReferenceId the result is "".
     */
    public String findPolicyDescription(ArrayList savedPolicyIdList, ArrayList<DorroVikPolicy> actualPolicyList) {
        String description = "";
        for (DorroVikPolicy bookingPolicy : actualPolicyList) {
            if (bookingPolicy.fieldReferenceId.equals(savedPolicyIdList.get(0))) {
                description = bookingPolicy.description;
                break;
            }
        }
        return description;
    }
}
