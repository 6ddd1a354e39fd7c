package com.welderel.filter;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class SearchText {

    /**
     * Removes the diacritical symbols from the string and lowercases it.
     */
    public static String stripMarks(final String origin, Pattern pattern) {
        if (origin == null) {
            return null;
        }
        // NFD first splits accented letters into base letter plus mark, which the pattern removes,
        // e.g. "Café" becomes "cafe".
        return toLower(pattern.matcher(decompose(origin)).replaceAll(""));
    }

    public static String decompose(String origin) {
        return Normalizer.normalize(origin, Normalizer.Form.NFD);
    }

    public static String toLower(String origin) {
        // A fixed locale keeps results the same on every device locale.
        return origin.toLowerCase(Locale.US);
    }

    /**
     * Pattern matching unicode combining symbols (diacritical marks) of type Mn and Me
     * and the combining diacritical marks block, compiled with canonical equivalence.
     */
    public static Pattern compilePattern() {
        return Pattern.compile("[\\p{Mn}\\p{Me}\\p{InCombiningDiacriticalMarks}]+", Pattern.CANON_EQ);
    }

}
