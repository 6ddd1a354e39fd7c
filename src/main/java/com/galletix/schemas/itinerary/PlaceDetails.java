/*
 * Holds a place's name, code, country and city, plus four field strings, each set independently
 * without checks. Only name and city have getters here. StopList collects these objects as stops.
 */
package com.galletix.schemas.itinerary;

public class PlaceDetails {

    protected String name;
    protected String code;
    protected String country;
    protected String city;
    protected String fieldType;
    protected String fieldValue;
    protected String fieldLabel;
    protected String fieldName;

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

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
