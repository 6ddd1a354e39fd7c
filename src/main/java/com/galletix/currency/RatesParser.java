package com.galletix.currency;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Turns a rate stream into a map from currency code to rate; RatesCsvParser returns null when the
 * result is unusable.
 */
public interface RatesParser {

    Map<String, BigDecimal> parse(InputStream stream) throws IOException;
}
