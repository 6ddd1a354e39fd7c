/*
 * Keeps the reason codes that have both a code and a description and offers their descriptions for
 * display. It tracks which one is selected, by index or automatically when only one exists.
 */
package hotel.checkout;

import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import hotel.pojo.reasoncode.ReasonCode;

import java.util.ArrayList;
import java.util.List;

class ReasonCodeHolder {

    private List<ReasonCode> reasonCodes = new ArrayList<>();

    private ReasonCode selectedReasonCode;

    /**
     * Appends to the held list instead of replacing it, so a second call adds entries again; a
     * null array leaves the list unchanged. Returns the held list itself.
     */
    List<ReasonCode> filterReasonCodes(ReasonCode[] reasonCodes) {
        if (null != reasonCodes) {
            for (ReasonCode reasonCode : reasonCodes) {
                if (StringUtils.isNotBlank(reasonCode.getReasonCode()) && StringUtils.isNotBlank(reasonCode.getReasonCodeDescription())) {
                    this.reasonCodes.add(reasonCode);
                }
            }
        }
        return this.reasonCodes;
    }

    String[] getDescriptions() {
        List<String> descriptions = new ArrayList<>();
        if (CollectionUtils.isNotEmptyCollection(reasonCodes)) {
            for (ReasonCode reasonCode : reasonCodes) {
                descriptions.add(reasonCode.getReasonCodeDescription());
            }
        }
        return descriptions.toArray(new String[0]);
    }

    List<ReasonCode> getReasonCodes() {
        return reasonCodes;
    }

    ReasonCode getSelectedReasonCode() {
        return selectedReasonCode;
    }

    /**
     * An out-of-range index keeps the previous selection.
     */
    void selectReasonCode(int index) {
        if (CollectionUtils.isInRange(index, reasonCodes.size())) {
            selectedReasonCode = reasonCodes.get(index);
        }
    }

    /**
     * A single code is selected at once and false is returned. More than one returns true so the
     * caller shows a choice; zero selects nothing and returns false.
     */
    boolean selectIfSingle() {
        boolean useExternalDialog;
        if (CollectionUtils.sizeOf(reasonCodes) == 1) {
            selectedReasonCode = reasonCodes.get(0);
        }
        useExternalDialog = CollectionUtils.sizeOf(reasonCodes) > 1;
        return useExternalDialog;
    }
}
