/*
 * Collects the result entries of one reply in parse order; CurrentCityCache reads only the first.
 */
package com.welderel.geocoding;

import com.utils.common.utils.xml.parser.XmlEntity;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodingResponse implements XmlEntity {

    protected ArrayList reverseGeoCodingData;


    public ReverseGeoCodingResponse() {
    }


    public void addReverseGeoCodingData(ReverseGeoCodingData city) {
        getReverseGeoCodingData().add(city);
    }


    /**
     * Creates the list lazily, so callers get an empty list, never null, before any entry is
     * added.
     */
    public List<ReverseGeoCodingData> getReverseGeoCodingData() {
        if (this.reverseGeoCodingData == null) {
            this.reverseGeoCodingData = new ArrayList();
        }
        return this.reverseGeoCodingData;
    }

}
