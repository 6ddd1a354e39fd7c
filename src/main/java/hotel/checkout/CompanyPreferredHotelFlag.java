/*
 * Feature flag telling whether the company-preferred hotel booking policy is enforced, read from
 * the injected flag manager.
 */
package hotel.checkout;

import com.welderel.featureflags.IFeatureFlag;
import com.welderel.featureflags.IFeatureFlagManager;

public class CompanyPreferredHotelFlag implements IFeatureFlag {

    private final IFeatureFlagManager flagManager;

    public CompanyPreferredHotelFlag(IFeatureFlagManager flagManager) {
        this.flagManager = flagManager;
    }

    @Override
    public String getKey() {
        return "enforce-company-preferred-hotel-booking-policy";
    }

    @Override
    public boolean isFlagEnabled() {
        // Repeats the key from getKey inline, so both strings must change together; false is
        // passed as the default.
        return flagManager.boolVariation("enforce-company-preferred-hotel-booking-policy", false);
    }
}
