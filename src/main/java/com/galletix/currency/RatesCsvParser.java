package com.galletix.currency;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Parses lines of "code,rate" into a map. It returns null unless the map has both USD and EUR.
 * Example: the lines "USD,1", "EUR,0.9" and "bad" give two entries, and the third line is skipped.
 */
public class RatesCsvParser implements RatesParser {

    @Override
    public Map<String, BigDecimal> parse(InputStream stream) throws IOException {
        Map<String, BigDecimal> rates = new HashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8192);

        String s;
        while ((s = reader.readLine()) != null) {
            StringTokenizer tokenizer = new StringTokenizer(s, ",", false);
            // StringTokenizer drops empty tokens, so "USD,,1" still counts as two tokens. A line
            // with a number that can't be parsed is skipped, and a repeated code overwrites its
            // earlier rate.
            if (tokenizer.countTokens() == 2) {
                String currencyCode = tokenizer.nextToken();
                try {
                    BigDecimal currencyValue = new BigDecimal(tokenizer.nextToken());
                    rates.put(currencyCode, currencyValue);
                } catch (NumberFormatException e) {}
            }
        }

        if(isValidRateMap(rates)) {
            return rates;
        } else {
            return null;
        }
    }

    public boolean isValidRateMap(Map<String, BigDecimal> rates) {
        return rates != null && !rates.isEmpty() && rates.get("USD") != null && rates.get("EUR") != null;
    }
}
