/*
 * Plain holder that pairs a branded fare id with its rules text, both public and mutable.
 */
package flight.dorrovik.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class BrandedFareItem implements LoadedInRuntime {
    public String brandedFareId;
    public String rules;



    public BrandedFareItem() {
    }

    /**
     * Sets only the id, so rules starts out null.
     */
    public BrandedFareItem(String brandedFareId) {
        this.brandedFareId = brandedFareId;
    }

}
