package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Model object for monetary fee.
 */
public class EdFee implements LoadedInRuntime {
    /**
     * EdFeeState validation rejects negative amounts and empty currency codes.
     */
    public float amount;
    public String currencyCode;
}
