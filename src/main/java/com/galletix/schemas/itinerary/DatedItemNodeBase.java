/*
 * Repeats DatedItemBase's date lookup for items built on DatedItems, such as TrainLeg, using the
 * inherited isUTCDateType and isLocalDateType checks. Bits 2 and 3 pick start or end, and the
 * value comes from the getDatedItem* getters.
 */
package com.galletix.schemas.itinerary;

import java.util.Date;

public abstract class DatedItemNodeBase extends DatedItems implements StartEndDatedItem {

    @Override
    public Date getDateByType(final int dateType) {
        // bits 2 and 3 tell the start (4) from the end (8)
        if (isUTCDateType(dateType)) {
            // With bits 2 and 3 both clear or both set, nothing matches and the result is null; a
            // type that is neither UTC nor local also gives null.
            switch (dateType & 0xc) {
                case 4:
                    return getDatedItemStartDateUTC();
                case 8:
                    return getDatedItemEndDateUTC();
            }
        } else if (isLocalDateType(dateType)) {
            switch (dateType & 0xc) {
                case 4:
                    return getDatedItemStartDate();
                case 8:
                    return getDatedItemEndDate();
            }
        }
        return null;
    }

    @Override
    public boolean supportsDateType(int dateType) {
        // only the 4 least significant bits may be set.
        return (dateType & ~0xf) == 0;
    }

}
