/*
 * Holds a country's display name and its code; toString yields only the name, so any view that
 * renders entries by toString shows the name.
 */
package com.galletix.utils;

public class CountryEntry {
    private String name;
    private String code;

    public CountryEntry(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }

}
