package com.galletix.utils;

/**
 * One state of the states list: its name, its code and the code of its country; toString returns
 * only the name.
 */
public class SyncTask {
    private final String name;
    private final String code;
    private final String countryCode;

    public SyncTask(String name, String code, String countryCode) {
        this.name = name;
        this.code = code;
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
