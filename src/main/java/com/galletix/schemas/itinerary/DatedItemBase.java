/*
 * Supplies a shared date lookup for dated items. getDateByType first asks DatedItems whether the
 * requested type is UTC or local, then bits 2 and 3 choose start or end through the getDatedItem*
 * getters that each subclass provides.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;

public abstract class DatedItemBase extends ItineraryItemBase implements StartEndDatedItem {

    @Override
    public Date getDateByType(final int dateType) {
        // bits 2 and 3 tell the start (4) from the end (8)
        if (DatedItems.isUTCDateType(dateType)) {
            // When bits 2 and 3 are both clear or both set, no case matches and the method returns
            // null.
            switch (dateType & 0xc) {
                case 4:
                    return getDatedItemStartDateUTC();
                case 8:
                    return getDatedItemEndDateUTC();
            }
        } else if (DatedItems.isLocalDateType(dateType)) {
            switch (dateType & 0xc) {
                case 4:
                    return getDatedItemStartDate();
                case 8:
                    return getDatedItemEndDate();
            }
        }
        return null;
    }

    /**
     * For example, 0xF is accepted, while 0x10 and any negative value are rejected.
     */
    @Override
    public boolean supportsDateType(int dateType) {
        // only the 4 least significant bits may be set.
        return (dateType & ~0xf) == 0;
    }
}
