/*
 * Collects display settings as key/value pairs from NameValue objects and reads back fixed keys.
 * The keys cover titles, section titles and whether to show times. The three methods at the end
 * return the same values under the names the booking view uses.
 */
package com.galletix.schemas.itinerary;

import java.util.HashMap;

public class DisplayInfo {

    private HashMap properties;

    /**
     * A null property is ignored. The map is created on the first real call, and a later property
     * with the same key replaces the earlier value.
     */
    public void putProperty(NameValue property) {
        if (property != null) {
            if (properties == null) {
                properties = new HashMap();
            }
            properties.put(property.getKey(), property.getValue());
        }
    }

    /**
     * The getters read properties without a null check, so they rely on putProperty having run at
     * least once.
     */
    public String getEndLocationSectionTitle() {
        return (String) properties.get("endLocationSectionTitle");
    }

    public String getSubTitle() {
        return (String) properties.get("subTitle");
    }

    public String getTitle() {
        return (String) properties.get("title");
    }

    public String getStartLocationSectionTitle() {
        return (String) properties.get("startLocationSectionTitle");
    }

    public boolean isDisplayTimeOnEndSection() {
        String value = (String) properties.get("displayTimeOnEndSection");

        // Boolean.valueOf accepts "true" in any letter case; a missing key or any other text, such
        // as "yes", gives false.
        return value != null ? Boolean.valueOf(value) : false;
    }

    public boolean isDisplayTimeOnStartSection() {
        String value = (String) properties.get("displayTimeOnStartSection");

        return value != null ? Boolean.valueOf(value) : false;
    }

    // The same values under the names the booking view reads.
    public String getLowerTitle() {
        return getEndLocationSectionTitle();
    }

    public boolean isShowTimeStart() {
        return isDisplayTimeOnStartSection();
    }

    public boolean isShowTimeEnd() {
        return isDisplayTimeOnEndSection();
    }
}
