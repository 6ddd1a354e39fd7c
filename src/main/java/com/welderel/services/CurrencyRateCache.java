/*
 * Process-wide cache of currency descriptions and exchange rates. Names, symbols and codes come
 * from a bundled pipe-delimited raw resource and are sorted by name. Rates come from a private
 * file, which is parsed again only when its modification time changes. Every public read first
 * checks that file, and checkVersion reloads the currency list when the locale name changes.
 * updateRates asks CurrencyRateUpdater to fetch if needed, then checks the file again before
 * calling back. Loading and file checks are synchronized on the instance, and all data lives in
 * one RateSnapshot.
 */
package com.welderel.services;

import android.content.Context;

import com.galletix.currency.CurrencyRateDownloader;
import com.galletix.currency.CurrencyRateUpdater;
import com.galletix.currency.RateUpdateCallback;
import com.galletix.currency.RatesCsvParser;
import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.log.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CurrencyRateCache {

  private CurrencyRateUpdater refreshScheduler;
  private RatesCsvParser rateSource;
  private static CurrencyRateCache instance = null;
  private static final String LOG_TAG = "com.welderel.services.a";
  /**
   * Single mutable holder; the loaders replace its maps and list as whole objects rather than
   * editing them in place.
   */
  private final RateSnapshot snapshot = new RateSnapshot();
    /**
     * fileModified is the last file time seen, even when parsing failed. lastUpdated is the file
     * time of the last successful parse. Zero in either field means never.
     */
    static final class RateSnapshot {
        private Map<String, com.galletix.currency.Currency> currencyByCode = new HashMap<String, com.galletix.currency.Currency>();
        private List<com.galletix.currency.Currency> currencyList = new ArrayList<com.galletix.currency.Currency>();
        private Map<String, BigDecimal> rateByCode = new HashMap<String, BigDecimal>();
        private long fileModified = 0;
        private long lastUpdated = 0;
        private String version;
    }

    private CurrencyRateCache(Context context) {
      rateSource = new RatesCsvParser();
      // The same parser instance is shared by the downloader and by readRatesFile.
      refreshScheduler = new CurrencyRateUpdater(new CurrencyRateDownloader(rateSource), 900000L);
      initialize(context, getDataVersion(context));
  }

  private void initialize(Context context, String version) {
      // Currency list first, then rates. The rates step is skipped when the file time is
      // unchanged, so a locale change alone keeps the existing rates.
      loadRates(context, version);
      refreshIfStale(context);
  }

  private void readRatesFile(Context context, RateSnapshot snapshot, long lastModified) {
      Map<String, BigDecimal> fileData = null;
      try {
          // Reads from app-private storage; a missing or unreadable file throws here and is only
          // logged.
          FileInputStream input = context.openFileInput("currency2008.dat");
          try {
              fileData = rateSource.parse(input);
          } finally {
              DataStreams.closeQuietly(input);
          }
      } catch (Exception e) {
          AppLog.infoWithThrowable(LOG_TAG, "error updating currency rates", e);
      }
      // When parsing fails, the old rates and lastUpdated are kept. fileModified is still advanced
      // below, so the same broken file is not parsed again on every read.
      if(fileData != null) {
          CurrencyRateUpdater.logDebug("rates updated");
          snapshot.rateByCode = fileData;
          snapshot.lastUpdated = lastModified;
      }
      snapshot.fileModified = lastModified;
  }

  private static String getDataVersion(Context context) {
      // the cached currency data is tied to the current locale
       return LocaleUtils.getCurrentLocaleName(context);
  }

  private Map<String, BigDecimal> getRateMap(Context context) {
    refreshIfStale(context);
    return snapshot.rateByCode;
  }
  
  public static synchronized CurrencyRateCache getInstance(Context context) {
    // A null context is rejected up front, because the first call builds the whole cache from it.
    if (context == null) throw new NullPointerException();
    if (instance == null) {
      instance = new CurrencyRateCache(context);
    }
    return instance;
  }

  private synchronized void loadRates(Context context, String version) {
      final String FIELD_DELIMITER = "|";
      final int EXPECTED_FIELD_COUNT = 5;
      InputStream is = null;
      try {
          Map<String, com.galletix.currency.Currency> currencyMap = new HashMap<String, com.galletix.currency.Currency>();
          List<com.galletix.currency.Currency> currencyList = new ArrayList<com.galletix.currency.Currency>();
          is = context.getResources().openRawResource(R.raw.currency);

          BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 0x2000);

          String line;
          // Each line must split into exactly five non-empty fields: country, name, an ignored
          // field, symbol, code. StringTokenizer merges adjacent delimiters, so a line with an
          // empty field yields fewer tokens and is skipped. For example, "US|Dollar|x|$|USD" is
          // stored under code USD.
          while ((line = reader.readLine()) != null) {
              StringTokenizer st = new StringTokenizer(line, FIELD_DELIMITER, false);
              int numFields = st.countTokens();
              if (numFields == EXPECTED_FIELD_COUNT) {
                  String country = st.nextToken();
                  String name = st.nextToken();
                  // third field is not used
                  st.nextToken();
                  String symbol = st.nextToken();
                  String code = st.nextToken();
                  com.galletix.currency.Currency currency = new com.galletix.currency.Currency(name, symbol, code, country);
                  // A repeated code keeps only the last entry in the map, but the list holds both.
                  currencyMap.put(code, currency);
                  currencyList.add(currency);
              }
          }

          Collator collator = Collator.getInstance();
          // Primary strength compares base letters only, so differences in case and accents do not
          // affect the order.
          collator.setStrength(Collator.PRIMARY);
          CurrencyCollator comparator = new CurrencyCollator(collator);

          Collections.sort(currencyList, comparator);

          // These are published only after the whole file is read and sorted; an IOException
          // leaves the previous list, map and version in place.
          snapshot.currencyByCode = currencyMap;
          snapshot.currencyList = currencyList;
          snapshot.version = version;

      } catch (IOException ioe) {
          AppLog.errorWithThrowable(LOG_TAG, "init IO error", ioe);
      }
      finally {
          DataStreams.closeQuietly(is);
      }
  }

  /**
   * Orders currencies by display name with the supplied collator; as a raw Comparator it casts
   * each element to Currency.
   */
  class CurrencyCollator implements Comparator {
      Collator c;
      public CurrencyCollator (Collator c) {
          this.c = c;
      }

      public int compareCurrencies(com.galletix.currency.Currency currency1, com.galletix.currency.Currency currency2) {
          return c.compare(currency1.getName(), currency2.getName());
      }
      public int compare(Object currency1, Object currency2) {
          return compareCurrencies((com.galletix.currency.Currency)currency1, (com.galletix.currency.Currency)currency2);
      }
  }

  private void refreshIfStale(Context context) {
      reloadIfModified(context, snapshot);
  }

  private synchronized void reloadIfModified(Context context, RateSnapshot snapshot) {
      File file = context.getFileStreamPath("currency2008.dat");
      // With no file there are no rates to load. Any change in modification time, newer or older,
      // triggers a new parse.
      if (file.exists() && snapshot != null) {
          final long lastModified = file.lastModified();
          if (lastModified != snapshot.fileModified) {
              readRatesFile(context, snapshot, lastModified);
          }
      }
  }

  public static void refreshAll(Context context) {
      // Does nothing before the first getInstance call, so it never builds the cache itself.
      if (instance != null) {
          CurrencyRateCache rateCache = getInstance(context);
          rateCache.checkVersion(context);
      }
  }

  public void checkVersion(Context context) {
      String version = getDataVersion(context);
      synchronized (this) {
          // Null-tolerant comparison with the locale name recorded by the last successful
          // loadRates.
          if (!StringUtils.equalsNullable(version, snapshot.version)) {
              initialize(context, version);
          }
      }
  }

  public double convert(Context context, double amount, String fromCurrency, String toCurrency) {
      Map<String, BigDecimal> rateMap = getRateMap(context);

      // Rates are looked up by currency code in the map produced by the last successful parse.
      BigDecimal fromRate = rateMap.get(fromCurrency);
      BigDecimal toRate = rateMap.get(toCurrency);
      // An unknown code, or an empty map, gives 0 instead of an exception.
      if (fromRate == null || toRate == null) return 0;

      double usdAmt = 0;
      double toRateValue = fromRate.doubleValue();
      // Divides by the source rate, then multiplies by the target rate: 10 with from-rate 2 and
      // to-rate 3 gives 10 / 2 * 3 = 15. A zero source rate leaves the intermediate amount at 0,
      // so the result is 0.
      if (toRateValue != 0) {
          usdAmt = amount / toRateValue;
      }
      return usdAmt * toRate.doubleValue();
  }

  public com.galletix.currency.Currency getCurrency(Context context, String code) {
    return getCurrency(context, code, true);
  }
  
  /**
   * Passing false skips the file check and uses whatever code map is already loaded.
   */
  public com.galletix.currency.Currency getCurrency(Context context, String code, boolean shouldRefresh) {
    if (shouldRefresh) {
      refreshIfStale(context);
    }
      return snapshot.currencyByCode.get(code);
  }
  
  public List<com.galletix.currency.Currency> getCurrencies(Context context) {
    refreshIfStale(context);
      // Returns the sorted list held by the snapshot itself, not a copy.
      return snapshot.currencyList;
  }

  public long getLastUpdated() {
      return snapshot.lastUpdated;
  }

  /**
   * True only for positive values; zero is the never-updated marker that lastUpdated uses.
   */
  public boolean hasTimestamp(long timestamp) {
      return timestamp > 0;
  }

  public void updateRates(final Context context, final RateUpdateCallback callback) {
    // The updater decides from the last successful parse time and the current time whether to
    // fetch. Once it finishes, a changed file is parsed before the caller's callback runs, and
    // that callback may be null.
    refreshScheduler.updateIfNeeded(getLastUpdated(), System.currentTimeMillis(), new RateUpdateCallback() {
      @Override
      public void onComplete(boolean didUpdate) {
          refreshIfStale(context);
          if(callback != null) callback.onComplete(didUpdate);
      }
    });
  }

}
