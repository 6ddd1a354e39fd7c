package com.galletix.schemas.itinerary;

/**
 * One name and value pair; the name is the key it is filed under.
 */
public class NameValue {

    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
