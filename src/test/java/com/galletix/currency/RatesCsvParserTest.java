/*
 * Feeds the parser UTF-8 text and checks which lines it keeps and when it rejects the whole table.
 */
package com.galletix.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.Test;

/** The currency converter's rate table: "CODE,value" lines, valid only with both USD and EUR. */
public class RatesCsvParserTest {

    private static Map<String, BigDecimal> parse(String text) throws Exception {
        return new RatesCsvParser().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsRatesAndSkipsBadLines() throws Exception {
        // GBP has a space before its value, CHF has three fields and JPY has a non-number, so all
        // three are dropped; the second EUR line replaces the first, leaving two entries.
        Map<String, BigDecimal> rates = parse("USD,1\nEUR,0.9\nGBP, 0.8\nCHF,0.95,1\nJPY,abc\nEUR,0.91\n");
        assertEquals(2, rates.size());
        assertEquals(new BigDecimal("1"), rates.get("USD"));
        assertEquals(new BigDecimal("0.91"), rates.get("EUR"));
    }

    @Test
    public void tableWithoutUsdOrEurIsRejected() throws Exception {
        // USD alone lacks EUR, and empty input has neither, so both yield null rather than an
        // empty map.
        assertNull(parse("USD,1\nGBP,0.8\n"));
        assertNull(parse(""));
    }
}
