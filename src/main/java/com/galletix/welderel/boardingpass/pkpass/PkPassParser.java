/*
 * Reads a pass archive (a zip file), finds its pass.json entry and uses Gson to pull the barcode
 * format name and message out of that JSON. Control runs parsePkPass → readFile → readPassFromZip
 * → parseBarcode → extractBarcode. parseBarcode can also be called directly with a reader over
 * pass.json contents. Both public parse methods catch exceptions, so callers get a failed
 * PkPassResult carrying a message instead of an exception. The parser keeps no state, so one
 * instance can be reused.
 */
package com.galletix.welderel.boardingpass.pkpass;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.galletix.welderel.boardingpass.barcode.BarcodeUtils;
import com.utils.common.utils.DataStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Parses a PkPass file and extracts the barcode message from it.
 */
public class PkPassParser
{
    private static final String RECOGNIZED_MIME_TYPES_ARRAY[] = {"application/vnd.apple.pkpass",
            "application/vnd-com.apple.pkpass", "application/vndapplepkpass"};
    /**
     * Set form of the array, used for the lookups in isPkPassMimeType.
     */
    private static final Set<String> RECOGNIZED_MIME_TYPES =
            new HashSet<String>(Arrays.asList(RECOGNIZED_MIME_TYPES_ARRAY));

    private static final String PK_PASS_FILE = "pass.json";

    /**
     * Returns true if the mime type is a known "pk pass" type that we can parse.
     */
    public static boolean isPkPassMimeType(String mimeType) {
        // The exact string is tried first, then its lowercase form, so matching ignores case:
        // "Application/VND.Apple.PKPass" fails the first lookup but lowercases to the first entry.
        // Locale.US keeps lowercasing independent of the default locale, and null returns false.
        return mimeType != null && (RECOGNIZED_MIME_TYPES.contains(mimeType) || RECOGNIZED_MIME_TYPES.contains(mimeType.toLowerCase(Locale.US)));
    }

    /**
     * Parse PkPass from a local file.
     */
    public PkPassResult parsePkPass(File pkPassFile) {
        if (pkPassFile != null)
        {
            try
            {
                return readFile(pkPassFile);
            }
            catch (Exception e)
            {
                // Any failure while opening, unzipping or parsing, including Gson syntax errors,
                // becomes a failed result that keeps only the exception message.
                return failedResult("Failed to parse PkPass file: " + e.getMessage());
            }
        }
        else
        {
            return failedResult("no PkPass file");
        }
    }

    /**
     * Extract barcode component from a reader of the pass.json contents.
     */
    public PkPassResult parseBarcode(Reader pkJsonReader) {
        if (pkJsonReader != null)
        {
            try
            {
                return extractBarcode(pkJsonReader);
            }
            catch (Exception e)
            {
                return failedResult("Failed to parse barcode: " + e.getMessage() + ", {reader}");
            }
        }
        else
        {
            return failedResult("empty data");
        }
    }

    /**
     * Local file read.
     */
    private PkPassResult readFile(File localFile) throws IOException
    {
        // Java 7+ syntax!
        try (FileInputStream file = new FileInputStream(localFile))
        {
            return readPassFromZip(file);
        }
    }

    private PkPassResult readPassFromZip(InputStream fin) throws IOException
    {
        ZipEntry ze;
        ZipInputStream unzip = null;

        try
        {
            unzip = new ZipInputStream(fin);
            // Entries are scanned in archive order, and the first non-directory entry named
            // exactly pass.json wins. A copy inside a folder, such as "x/pass.json", does not
            // match.
            while ((ze = unzip.getNextEntry()) != null)
            {
                if (PK_PASS_FILE.equals(ze.getName()) && !ze.isDirectory())
                {
                    // The zip stream is positioned at this entry's data, so the reader sees only
                    // pass.json. The finally block still runs after this return.
                    return parseBarcode(new InputStreamReader(unzip));
                }
                // Skips the rest of a non-matching entry before the next one is read.
                unzip.closeEntry();
            }
        }
        finally
        {
            DataStreams.closeEither(unzip, fin);
        }

        // Reached when no entry matches, including for an archive with no entries.
        return failedResult("Could not find '" + PK_PASS_FILE + "' file in PkPass file");
    }

    /**
     * Try to pull the barcode data from the PkPass file. This file is a simple JSON file for barcode data.
     *
     * @param pkJsonReader Reader of the pass.json file.
     */
    private PkPassResult extractBarcode(Reader pkJsonReader)
    {
        JsonParser parser = new JsonParser();
        JsonElement root = parser.parse(pkJsonReader);
        // The PkPass JSON file begins with a simple object ("{}").
        if (root.isJsonObject()) {
            JsonObject rootObj = root.getAsJsonObject();
            // We are interested in element named "barcode", which resides inside (amongst other types of elements).
            JsonElement barcodeElem = rootObj.get("barcode");
            // A missing "barcode" key, or a value that is not an object such as an array, is
            // reported as not found.
            if (barcodeElem != null && barcodeElem.isJsonObject()) {
                JsonObject barcodeObj = barcodeElem.getAsJsonObject();
                String format = getJsonString(barcodeObj, "format");
                String message = getJsonString(barcodeObj, "message");

                if (format == null) {
                    return failedResult("Invalid barcode format: " + pkJsonReader);
                }

                if (message == null) {
                    return failedResult("Invalid barcode message: " + pkJsonReader);
                }

                // Passing true does not by itself make the result valid, because the constructor
                // also requires the format name to map to a BarcodeFormat.
                return new PkPassResult(format, message, true, null);
            }
            else {
                return failedResult("Barcode element not found: " + pkJsonReader);
            }
        }
        else {
            return failedResult("Not a JSON object: " + pkJsonReader);
        }
    }

    /**
     * Will find an extract a {@link String} property with the name property inside an element.
     */
    private static String getJsonString(JsonObject element, String property) {
        JsonElement propElem = element.get(property);
        // Null comes back for an absent property, an object or array, or a non-string primitive.
        // For example, "format": 5 yields null, so extractBarcode reports an invalid format.
        if (propElem != null && propElem.isJsonPrimitive()) {
            JsonPrimitive primitive = propElem.getAsJsonPrimitive();
            if (primitive.isString())
            {
                return primitive.getAsString();
            }
        }
        return null;
    }

    private static PkPassResult failedResult(String errorMessage)
    {
        // Failed results carry no format or text, so isValid is false.
        return new PkPassResult(null, null, false, errorMessage);
    }

    public final static class PkPassResult {
        private final BarcodeFormat barcodeFormat;
        private final boolean valid;
        private final String pkPassFormat;
        private final String rawText;
        private final String errorMessage;

        public PkPassResult(String pkPassFormat, String rawText, boolean valid, String errorMessage) {
            this.pkPassFormat = pkPassFormat;
            this.barcodeFormat = BarcodeUtils.formatFromPassKitName(pkPassFormat);
            this.rawText = rawText;
            this.errorMessage = errorMessage;
            // Valid only when the caller passed true and text, format name and mapped
            // BarcodeFormat are all non-null. A message whose format name has no mapping therefore
            // comes out invalid.
            this.valid = valid && rawText != null && pkPassFormat != null && barcodeFormat != null;
        }

        public BarcodeFormat getBarcodeFormat() {
            return barcodeFormat;
        }

        public String getRawText() {
            return rawText;
        }

        public boolean isValid() {
            return valid;
        }

        @Override
        public String toString() {
            // The error message is not part of this text.
            return "Result{" +
                    "mRawBarcodeText='" + rawText + '\'' +
                    ", mPkPassBarcodeFormat='" + pkPassFormat + '\'' +
                    ", mBarcodeFormat=" + barcodeFormat +
                    ", isValid=" + valid +
                    '}';
        }
    }
}
