/*
 * String helpers for trimming, comparing, validating, formatting and joining text, built on an
 * inherited StringUtils base whose isEmpty, isBlank and isNotBlank checks several methods use.
 * Every method is static and keeps no state. stripPrefix and toLowerCaseEnglish fold case with the
 * US locale, while toTitleCase, capitalizeWords and toLowerCaseLocale follow the device's default
 * locale. Diacritic stripping works by NFD-normalizing a string and deleting combining marks with
 * a regex.
 */
package com.utils.common.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.text.Normalizer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils extends com.welderel.common.utils.StringUtils {

    /**
     * A fixed locale makes the case folding in stripPrefix independent of the device locale, where
     * rules such as the Turkish dotless i would change the result.
     */
    private static final Locale locale = Locale.US;

    /**
     * toLowerCase using US Locale.
     */
    public static String toLowerCaseEnglish(String s) {
        // Pairs with toLowerCaseLocale, which uses the device's default locale instead.
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    /**
     * Return a result of <code>trim</code> method for a given CharSequence. All kind of whitespace, not only space is used for trimming.
     *
     * @param seq CharSequence
     * @return trimmed CharSequence - maybe null if <code>seq</code> null
     */
    public static CharSequence trimSequence(final CharSequence seq) {
        // Null and empty input are returned as given. Every char up to U+0020, which includes
        // control chars, is trimmed from both ends, e.g. "\t ab \n" becomes "ab", while U+00A0 is
        // kept.
        int len = seq != null ? seq.length() : 0;
        if (len <= 0) {
            return seq;
        }

        int st = 0;
        while ((st < len) && (seq.charAt(st) <= ' ')) {
            st++;
        }
        while ((st < len) && (seq.charAt(len - 1) <= ' ')) {
            len--;
        }

        // Returns the same instance when nothing was trimmed; an all-blank input ends with st
        // equal to len and yields an empty subsequence.
        return ((st > 0) || (len < seq.length())) ? seq.subSequence(st, len) : seq;
    }

    /**
     * Compares two CharSequences ignoring whitespaces
     */
    public static boolean equalsTrimmed(CharSequence s1, CharSequence s2) {
        // Comparison uses equals on the trimmed sequences, so two Strings compare by content but
        // other CharSequence types follow their own equals.
        return equalsNullable(trimSequence(s1), trimSequence(s2));
    }

    /**
     * Removes all diacritics in string. If string is null, null is returned. If string is empty, empty string is returned.
     */
    public static String removeDiacritics(String original) {
        return stripDiacritics(original, null);
    }

    /**
     * Removes all diacritics in string according to provided pattern. If string is null, null is returned. If string is empty, empty string is returned.
     */
    public static String stripDiacritics(String original, Pattern diacritic) {
        if (isEmpty(original)) {
            return original;
        }
        if (diacritic == null) {
            // A null pattern falls back to a newly compiled default pattern on every call.
            diacritic = diacriticPattern();
        }
        // NFD splits a char such as "é" into "e" plus a combining accent, which the pattern then
        // deletes; a letter with no decomposition, such as "ø", is left as is.
        String normalized = normalizeNfd(original);
        return diacritic.matcher(normalized).replaceAll("");
    }

    /**
     * A simple check to see if the email is valid
     *
     * @return Whether the check passes
     */
    public static boolean isValidEmail(String email) {
        if (email == (null)) {
            return (false);
        }

        // Check basic email formation
        int atIndex = email.indexOf("@");
        // Uses the first "@" and the last "." in the string.
        int endIndex = email.lastIndexOf(".");

        if (atIndex < 1) { // Needs at least 1 char before the "@"
            return (false);
        }
        if (endIndex == -1) {
            return (false);
        }

        if ((endIndex - atIndex) < 2) { // Needs at least 1 char between "@" and the final "."
            return (false);
        }

        if ((email.length() - endIndex) < 3) { // Needs 2 chars after final "."
            return (false);
        }

        return (true);
    }

    /**
     * A simple regex for validating strong passwords.
     *
     * @return Whether the regex passes
     */
    public static boolean isStrongPassword(String password) {
        if (password == (null)) {
            return (false);
        }

        // The three lookaheads require at least one listed symbol, one digit and one ASCII letter;
        // the final group allows only those characters, 8 to 32 of them. For example "abc123!x"
        // passes, while any space fails. The pattern is compiled on each call.
        Pattern pattern = Pattern.compile("(?=^.*[!@#$%^&*()\\[\\]/.,{}~_\\-=+:;|<>?])(?=^.*[0-9])(?=^.*[a-zA-Z])(^[!@#$%^&*()\\[\\]/.,{}~_\\-=+:;|<>?0-9a-zA-Z]{8,32}$)");
        Matcher matcher = pattern.matcher(password);

        return (matcher.find());
    }

    public static boolean hasMinimumLength(String password) {
        // Requires a non-null argument; six or more chars pass.
        return password.length() >= 6;
    }

    public static SpannableString highlightBold(String textToHighlight, String highlightText) {
        SpannableString beginningText = new SpannableString(textToHighlight);
        // Only the first, case-sensitive occurrence is bolded; with no match the text is returned
        // without spans.
        int startSpan = textToHighlight.indexOf(highlightText);
        if (startSpan != -1) {
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the span from
            // turning bold.
            beginningText.setSpan(new StyleSpan(Typeface.BOLD), startSpan, startSpan + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return beginningText;
    }

    public static String toTitleCase(String s) {
        if (isBlank(s)) {
            return "";
        }

        // Lowercasing first means only the letters chosen below end up uppercase.
        char[] text = s.toLowerCase().toCharArray();
        boolean nextTitleCase = false;

        for (int i = 0; i < text.length; i++) {

            // Uppercases the first letter after the start, whitespace, "." or an apostrophe;
            // non-letters do not end the search, so "o'NEIL jr.smith" becomes "O'Neil Jr.Smith"
            // and "3rd" becomes "3Rd".
            if (!nextTitleCase && Character.isLetter(text[i])) {
                text[i] = Character.toUpperCase(text[i]);
                nextTitleCase = true;
            } else if (Character.isWhitespace(text[i]) || (text[i] == '.') || (text[i] == '\'')) {
                nextTitleCase = false;
            }

        }

        return String.valueOf(text);
    }

    private static String normalizeNfd(String original) {
        return Normalizer.normalize(original, Normalizer.Form.NFD);
    }

    public static Pattern diacriticPattern() {
        // Matches runs of nonspacing and enclosing marks plus the combining diacritical marks
        // block; a new Pattern is built on each call.
        String diacriticPatternStr = "[\\p{Mn}\\p{Me}\\p{InCombiningDiacriticalMarks}]+";

        Pattern diacritic;

        diacritic = Pattern.compile(diacriticPatternStr, Pattern.UNICODE_CASE);

        return diacritic;
    }

    public static boolean bothEmptyOrEqual(final CharSequence s1, final CharSequence s2) {
        boolean empty1 = StringUtils.isBlank(s1);
        boolean empty2 = StringUtils.isBlank(s2);
        // Two blank values count as equal even when their whitespace differs, e.g. "" and "   ".
        if (empty1 && empty2) {
            return true;
        } else if (empty1 || empty2) {
            return false;
        }

        // Both sides are non-blank here, so equality is decided after trimming.
        return equalsTrimmed(s1, s2);
    }

    public static String joinNonEmpty(String s1, String s2, String s3) {
        // Non-blank parts are appended untrimmed, with ", " only between parts, e.g. (null, "B",
        // "C") gives "B, C".
        StringBuilder result = new StringBuilder(isNotBlank(s1) ? s1 : "");

        if (isNotBlank(s2)) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(s2);
        }

        if (isNotBlank(s3)) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(s3);
        }

        return result.toString();
    }

    public static String nullToEmpty2(String s) {
        return (s == null) ? "" : s;
    }

    /**
     * returns whether a string can be parsed to a double without exceptions
     *
     * @param strNum String to check validity of
     * @return Whether it is a double or not (keep in mind that, for example, an empty string will return false)
     */
    public static boolean isParsableDouble(String strNum) {
        if (strNum == null) {
            return false;
        }
        try {
            // parseDouble also accepts surrounding whitespace, "NaN", "Infinity" and a trailing
            // "d" or "f", so inputs like " 1.5 " return true.
            Double.parseDouble(strNum);
        } catch (Exception nfe) {
            return false;
        }
        return true;
    }

    public static boolean isAllDigits(String string) {
        if (string == null) {
            return false;
        }

        // An empty string skips the loop and returns true; Character.isDigit also accepts
        // non-ASCII digits.
        final int len = string.length();

        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(string.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static String join(final Collection strings, final String separator) {
        if ((strings == null) || strings.isEmpty()) {
            return "";
        }

        Iterator iter = strings.iterator();

        // Null or empty collections give "" above; every element is turned into text with
        // toString, so each must be non-null.
        StringBuilder buf = new StringBuilder(iter.next().toString());

        while (iter.hasNext()) {
            buf.append(separator);
            buf.append(iter.next().toString());
        }

        return buf.toString();
    }

    public static String truncate(final String str, final int size) {
        String ret = str;

        if ((str != null) && (str.length() > size)) {
            // A size of zero or less gives ""; strings already within size, and null, are returned
            // as they are.
            if (size <= 0) {
                ret = "";
            } else {
                ret = str.substring(0, size);
            }
        }

        return ret;
    }

    public static final String defaultIfEmpty(final String stringToCheck,
                                              final String defaultValueForEmpty) {
        if (isEmpty(stringToCheck)) {
            return defaultValueForEmpty;
        } else {
            return stringToCheck;
        }
    }

    public static String trimToNull(String value) {
        String res = null;

        if (value != null) {
            // String.trim removes chars up to U+0020, so whitespace-only input becomes null.
            res = value.trim();
            int len = res.length();
            res = (len > 0) ? res : null;
        }

        return res;
    }

    public static String stripPrefix(String source, String[] prefixes) {
        if ((source == null) || (prefixes == null)) {
            return null;
        }

        String origSrc = source;
        // Lowercases both sides in the US locale for a case-insensitive match, then cuts the
        // original string so its casing is kept.
        source = source.toLowerCase(locale);

        for (int i = 0; i < prefixes.length; i++) {
            if (source.startsWith(prefixes[i].toLowerCase(locale))) {
                // The first matching prefix in array order wins, and the rest is returned
                // untrimmed, e.g. ("Mr. Smith", {"mr. "}) gives "Smith".
                return origSrc.substring(prefixes[i].length());
            }
        }

        // With no matching prefix the source is only trimmed.
        return origSrc.trim();
    }

    public static boolean equalsNullable(CharSequence one, CharSequence two) {
        if (one == null) {
            // Two nulls are equal; a null and a non-null are not.
            return two == null;
        } else if (two == null) {
            return false;
        }
        return one.equals(two);
    }

    public static String capitalizeWords(String original) {
        if (original.length() == 0) {
            return original;
        }
        // Splitting on single spaces yields empty pieces for repeated spaces; these are skipped,
        // so "hELLO  wORLD" becomes "Hello World" with one space between words.
        String[] words = original.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (word.length() > 0) {
                sb.append(word.substring(0, 1).toUpperCase());
                sb.append(word.substring(1).toLowerCase());
                sb.append(" ");
            }
        }
        // trim drops the trailing space left after the last word.
        return sb.toString().trim();
    }

    public static String toLowerCaseLocale(String s) {
        return s == null ? null : s.toLowerCase(Locale.getDefault());
    }
}
