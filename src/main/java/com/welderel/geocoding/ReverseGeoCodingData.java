/*
 * One result entry of a reverse-geocoding reply: the parsed city and its distance, filled by
 * ReverseGeoCodingResponseParser.
 */
package com.welderel.geocoding;

import com.utils.common.utils.xml.parser.XmlEntity;

public class ReverseGeoCodingData implements XmlEntity {
    private ReverseGeoCodingCity city;
    /**
     * Set from the distance element; CurrentCityCache reads only the city.
     */
    private Long distance;


    public ReverseGeoCodingData() {
    }


    public ReverseGeoCodingCity getCity() {
        return city;
    }

    public Long getDistance() {
        return distance;
    }

    public void setCity(ReverseGeoCodingCity city) {
        this.city = city;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }
}
