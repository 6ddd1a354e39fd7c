package com.welderel.common;

/**
 * Represents the supported rail booking inventories
 */
public enum Inventory {
    /**
     * Each constant carries the code that getCode returns, for example GB returns "ATOC".
     */
    GB("ATOC"), FR("SNCF"), ES("RENFE");

    private final String code;

    Inventory(final String code) {
        this.code = code;
    }

    /**
     * Returns the code
     */
    public final String getCode() {
        return code;
    }
}
