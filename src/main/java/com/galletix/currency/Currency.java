package com.galletix.currency;

/**
 * One currency of the rates file: its name, symbol, ISO code and the country that uses it. The code
 * is the key it is stored and looked up under; the country is its title.
 */
public class Currency {

    private final String name;
    private final String symbol;
    private final String code;
    private final String countryName;

    public Currency(String name, String symbol, String code, String countryName) {
        this.name = name;
        this.symbol = symbol;
        this.code = code;
        this.countryName = countryName;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCode() {
        return code;
    }

    public String getKey() {
        return code;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getTitle() {
        return countryName;
    }
}
