package com.galletix.schemas.itinerary;

/**
 * Plain holder for one place, which StopList keeps as a stop. No field is checked or required.
 */
public class PlaceDetails {

    protected String name;
    protected String code;
    protected String country;
    protected String city;

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

}
