/*
 * Works out the app's current Locale by taking the app_current_locale string resource and
 * reconciling it with the device configuration locale, and reads locale strings meant for a server
 * from resources. The static LocaleResolver keeps one cached locale shared by every caller. It
 * rebuilds that locale only when the resource name changes, or when the configuration locale the
 * cached result depends on changes. parseDateOrder turns a SimpleDateFormat pattern into a packed
 * int that getDayOrder, getMonthOrder and isDayBeforeMonth unpack. DateOrderCache stores one such
 * code together with the locale it came from, so callers can invalidate it and refresh it when the
 * configuration locale moves.
 */
package com.utils.common.utils.commons;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * Locales utils class
 * 
 */
public abstract class LocaleUtils {

    /**
     * Date order used when none could be resolved.
     * The packed value holds the day position in bits 4-7, the month position
     * in bits 8-11 and the year position in bits 12-15.
     */
    public static final int DEFAULT_DATE_ORDER = packDateOrder(2, 1, 3);

    /**
     * Each position keeps only its low four bits and goes into its own nibble, so a 0 means that
     * field is absent. The default (2, 1, 3) packs to 0x20 | 0x100 | 0x3000 = 0x3120.
     */
    private static int packDateOrder(int day, int month, int year) {
        return ((day & 0x0f) << 4) | ((month & 0x0f) << 8) | ((year & 0x0f) << 12);
    }

    /**
     * Delegates to the shared resolver, so every caller gets the same cached locale. A null
     * context is replaced there by the application-wide one.
     */
    public static Locale getCurrentLocale(Context cntx) {
        return localeResolver.getCurrentLocale(cntx);
    }

    /**
     * Reads the deprecated Configuration.locale field. With a null context or no configured locale
     * it falls back to the JVM default, so the result is never null.
     */
    public static Locale getConfigLocale(Context context) {
        Locale locale = null;
        if (context != null) {
            Configuration config = context.getResources().getConfiguration();
            if (config != null) {
                locale = config.locale;
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Returns "" for a null context instead of throwing, and the server-string getters below
     * follow the same rule.
     */
    public static String getCurrentLocaleName(Context cntx) {
        return (cntx == null) ? "" : cntx.getResources().getString(R.string.app_current_locale);
    }

    public static String getFullLocaleStringForServer(Context cntx) {
        return (cntx == null) ? "" : cntx.getResources().getString(R.string.full_locale_string_for_server);
    }

    public static String getServerLocaleString(Context cntx) {
        String locale = getFullLocaleStringForServer(cntx);
        // Blank covers both the "" returned for a null context and an empty resource, and either
        // one yields "en_US".
        return StringUtils.isBlank(locale) ? "en_US" : locale;
    }

    public static String getShortLocaleStringForServer(Context cntx) {
        return (cntx == null) ? "" : cntx.getResources().getString(R.string.short_locale_string_for_server);
    }

    public static boolean isChineseLocale(Context cntx) {
        Locale locale = getCurrentLocale(cntx);
        // Compares only the language code, so a locale with Chinese as its language matches
        // whatever its country. isJapaneseLocale works the same way.
        return locale != null && Locale.CHINA.getLanguage().equals(locale.getLanguage());
    }

    public static boolean isJapaneseLocale(Context cntx) {
        Locale locale = getCurrentLocale(cntx);
        return locale != null && Locale.JAPAN.getLanguage().equals(locale.getLanguage());
    }

    /**
     * Parse a date order code from a {@link java.text.SimpleDateFormat} pattern.
     * @param pattern a date format pattern, may be null.
     * @return a packed date order code, or 0 if the pattern is null.
     */
    public static int parseDateOrder(CharSequence pattern) {
        if (pattern == null) {
            return 0;
        }
        // Each rank starts at 0 and is set only at the first letter of its kind, so repeated
        // letters such as "yyyy" or "MMMM" do not change it.
        int dayOrder = 0;
        int monthOrder = 0;
        int yearOrder = 0;
        // The formulas rank fields by where they first appear: in a pattern holding all three
        // fields, the first gets 3, the second 2 and the last 1. Tracing "dd/MM/yyyy": d gives 2+1
        // = 3, M gives 1+1 = 2 and y gives 1+0 = 1. Letters other than y, M, d and the quote are
        // passed over one at a time.
        for (int i = 0, N = pattern.length(); i < N;) {
            char c = pattern.charAt(i);
            switch (c) {
                case 'y':
                    if (yearOrder == 0) {
                        yearOrder = (dayOrder != 0 ? 1 : 2) + (monthOrder == 0 ? 1 : 0);
                    }
                    ++i;
                    break;
                case 'M':
                    if (monthOrder == 0) {
                        monthOrder = (dayOrder != 0 ? 1 : 2) + (yearOrder == 0 ? 1 : 0);
                    }
                    ++i;
                    break;
                case 'd':
                    if (dayOrder == 0) {
                        dayOrder = (monthOrder != 0 ? 1 : 2) + (yearOrder == 0 ? 1 : 0);
                    }
                    ++i;
                    break;
                case '\'':
                    // Skips a quoted literal as one unit, so its letters are not read as fields.
                    // In "d 'de' MMMM" the d and e inside 'de' are ignored.
                    i += skipQuotedText(pattern, i, N);
                    break;
                default:
                    ++i;
                    break;
            }
        }

        // A pattern with none of y, M or d packs to 0, the same as null. DateOrderCache treats 0
        // as unresolved.
        return packDateOrder(dayOrder, monthOrder, yearOrder);
    }

    public static int getDayOrder(int dateOrder) {
        // Reads bits 4-7, the day slot of packDateOrder, so 0x3120 yields 2. getMonthOrder reads
        // bits 8-11 and yields 1 for the same value.
        return (dateOrder >>> 4) & 0x0f;
    }

    public static int getMonthOrder(int dateOrder) {
        return (dateOrder >>> 8) & 0x0f;
    }

    public static boolean isDayBeforeMonth(int dateOrder) {
        int dayOrder = getDayOrder(dateOrder);
        int monthOrder = getMonthOrder(dateOrder);
        // A larger rank means the field comes earlier in the pattern, so the day precedes the
        // month when its rank is higher. "dd/MM/yyyy" ranks day 3 and month 2, giving true. When
        // both fields are absent the result is false.
        return ((dayOrder | monthOrder) != 0) && dayOrder > monthOrder;
    }

    public static String getDeviceLanguageTag() {
        // Lowercases the whole language tag, so en-US comes back as en-us.
        return Locale.getDefault().toLanguageTag().toLowerCase();
    }

    /**
     * Returns the number of characters in a quoted region in <code>pattern</code>, beginning
     * at pattern[index]. index is the index of the opening quote.
     */
    private static int skipQuotedText(CharSequence pattern, int index, int length) {
        // The count includes the opening quote.
        int count = 1;
        ++index;
        // A quote directly followed by another quote is an escaped quote outside a quoted run, and
        // both characters are consumed.
        if (index < length && pattern.charAt(index) == '\'') {
            return 2;
        }
        while (index < length) {
            if (pattern.charAt(index) != '\'') {
                ++index;
                ++count;
                continue;
            }
            ++count;
            // Inside a run, a doubled quote is an escaped quote and scanning goes on; any other
            // quote closes the run. Tracing "'de' y" from 0: d and e bring the count to 3, and the
            // closing quote makes it 4, so the caller resumes at the space. An unterminated quote
            // counts through to the end of the pattern.
            if (++index >= length || pattern.charAt(index) != '\'') {
                break;
            }
        }
        return count;
    }

    /**
     * The single resolver behind getCurrentLocale, shared by the whole process.
     */
    private static final LocaleResolver localeResolver = new LocaleResolver();

    /**
     * Caches one resolved locale, keyed by its resource name and by the configuration locale it
     * depends on. All state is read and written in synchronized methods.
     */
    static final class LocaleResolver {

        /**
         * When true, the resolved locale was taken over from the configuration locale, and any
         * later difference between the two forces a new resolution.
         */
        private boolean trackSystemLocale;
        private Locale resolvedLocale;
        private String localeName;
        /**
         * The configuration locale recorded at resolution time. It is null when the resolved
         * locale simply fell back to it, and otherwise a change away from it forces a new
         * resolution.
         */
        private Locale systemLocale;

        /**
         * Returns null for a null language or when no constant matches. Otherwise it returns one
         * of the predefined Locale constants, tried in the order written below.
         */
        public Locale findLocale(String languageCode, String countryCode) {
            Locale result = null, systemLocale;
            if (languageCode == null) {
                return null;
            }

            systemLocale = Locale.US;
            // Normalises case using Locale.US rules so the comparison does not depend on the
            // default locale. In this method systemLocale only holds the constant being tested.
            languageCode = languageCode.toLowerCase(systemLocale);
            // A null country becomes "", so a bare language such as "en" never matches any of the
            // language-and-country constants above ENGLISH.
            countryCode = countryCode != null ? countryCode.toUpperCase(systemLocale) : "";

            if (countryCode.equals(systemLocale.getCountry()) &&
                    languageCode.equals(systemLocale.getLanguage())) {
                result = systemLocale;
            } else   {
                if ((systemLocale = Locale.UK) != null) {
                    if (countryCode.equals(systemLocale.getCountry()) && languageCode.equals(systemLocale.getLanguage())) {
                        result = systemLocale;
                    } else if ((systemLocale = Locale.CANADA) != null) {
                        if (countryCode.equals(systemLocale.getCountry()) && languageCode.equals(systemLocale.getLanguage())) {
                            result = systemLocale;
                        } else if ((systemLocale = Locale.CANADA_FRENCH) != null) {
                            if (countryCode.equals(systemLocale.getCountry()) && languageCode.equals(systemLocale.getLanguage())) {
                                result = systemLocale;
                            } else if ((systemLocale = Locale.FRANCE) != null) {
                                if (countryCode.equals(systemLocale.getCountry()) && languageCode.equals(systemLocale.getLanguage())) {
                                    result = systemLocale;
                                } else if ((systemLocale = Locale.GERMANY) != null) {
                                    if (countryCode.equals(systemLocale.getCountry()) && languageCode.equals(systemLocale.getLanguage())) {
                                        result = systemLocale;
                                    } else if ((systemLocale = Locale.ITALY) != null) {
                                        if (countryCode.equals(systemLocale.getCountry()) && languageCode.equals(systemLocale.getLanguage())) {
                                            result = systemLocale;
                                        } else if ((systemLocale = Locale.ENGLISH) != null) {
                                            // ENGLISH matches on language alone, so an English
                                            // code with any other country, for example "en_AU",
                                            // resolves to Locale.ENGLISH and loses its country.
                                            if (languageCode.equals(systemLocale.getLanguage())) {
                                                result = systemLocale;
                                            } else if ((systemLocale = Locale.FRENCH) != null) {
                                                if (countryCode.equals(systemLocale.getLanguage())) {
                                                    result = systemLocale;
                                                } else if ((systemLocale = Locale.GERMAN) != null) {
                                                    if (countryCode.equals(systemLocale.getLanguage())) {
                                                        result = systemLocale;
                                                    } else if ((systemLocale = Locale.ITALIAN) != null) {
                                                        if (countryCode.equals(systemLocale.getLanguage())) {
                                                            result = systemLocale;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }

        private synchronized Locale resolveLocale(Context cntx, String name) {
            Locale locale, systemLocale;

            // See if we have already determined the locale.

            if ((locale = resolvedLocale) == null || localeName == null || !localeName.equals(name)
                    || (trackSystemLocale ? !locale.equals(getConfigLocale(cntx))
                        : this.systemLocale != null && !this.systemLocale.equals(getConfigLocale(cntx)))) {

                // Splits the name on '_' into at most language, country and variant. A missing
                // part stays "", and anything after the third part is ignored.
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('_');
                splitter.setString(name);
                String language = "", country = "", variant = "";

                if (splitter.hasNext()) {
                    language = splitter.next();
                    if (splitter.hasNext()) {
                        country = splitter.next();
                        if (splitter.hasNext()) {
                            variant = splitter.next();
                        }
                    }
                }

                // If no variant, look the locale up among the predefined constants.

                if (variant.length() == 0) {
                    locale = findLocale(language, country);
                }

                // The configuration locale is read here and serves two purposes: it can be adopted
                // as the result, and it is stored as the dependency of the cached entry.
                systemLocale = getConfigLocale(cntx);

                // Construct the locale directly if we couldn't find it.

                if (locale == null) {
                    try {
                            locale = new Locale(language, country, variant);
                    } catch (Exception e) {
                    }
                }

                // Decide whether the resolved locale follows the system locale,
                // in which case it is re-resolved whenever the system locale changes.

                boolean checkLanguageForSystemLocale = true;
                // Tracing name "en" with configuration en_GB: findLocale gives Locale.ENGLISH, and
                // the languages match. Its country is empty while GB is not, so en_GB is adopted
                // and tracking stays on.
                if (locale == null) {
                    // With nothing resolved, the configuration locale itself becomes the result
                    // and the stored dependency is cleared. Tracking stays true, so later checks
                    // compare against the configuration locale directly.
                    locale = systemLocale;
                    systemLocale = null;
                }
                else if (!locale.equals(systemLocale)) {
                    String localeLanguage = locale.getLanguage();
                    String systemLanguage = systemLocale.getLanguage();
                    if (localeLanguage.length() == 0 && systemLanguage.length() > 0) {
                        locale = systemLocale;
                    }
                    else if (localeLanguage.equals(systemLanguage)) {
                        String localeCountry = locale.getCountry();
                        String systemCountry = systemLocale.getCountry();
                        if (localeCountry.length() == 0 && systemCountry.length() > 0) {
                            locale = systemLocale;
                        }
                        else if (localeCountry.equals(systemCountry) && locale.getVariant().length() == 0) {
                            locale = systemLocale;
                        }
                        else
                            checkLanguageForSystemLocale = false;
                    }
                    else {
                        // A different language is kept as requested, and only the system country
                        // is borrowed when the requested locale has none. Tracing "de" under
                        // fr_FR: no constant matches, the built de locale becomes de_FR, and
                        // tracking is off.
                        String localeCountry = locale.getCountry();
                        String systemCountry = systemLocale.getCountry();
                        if (localeCountry.length() == 0 && systemCountry.length() > 0) {
                            // Take the system country for a locale that has none
                            try {
                                locale = locale.getVariant().length() == 0
                                        ? new Locale(localeLanguage, systemCountry, systemLocale.getVariant())
                                        : new Locale(localeLanguage, systemCountry);
                            } catch (Exception e) {
                            }
                        }
                        checkLanguageForSystemLocale = false;
                    }
                }
                else {
                    // An exact match is pinned rather than tracked. The recorded systemLocale
                    // still forces a new resolution if the configuration changes.
                    checkLanguageForSystemLocale = false;
                }
                // All four cache fields are written together inside this synchronized method, so a
                // name is never paired with a locale resolved for another name.
                trackSystemLocale = checkLanguageForSystemLocale;
                localeName = name;
                resolvedLocale = locale;
                this.systemLocale = systemLocale;
            }
            return locale;
        }

        /**
         * Prefers the application context. If the argument is null or has no application context,
         * it falls back to AppContext.getContext and logs a warning when warnings are enabled.
         */
        private static Context resolveAppContext(Context context) {
            if (context != null)
                context = context.getApplicationContext();
            if (context == null) {
                if (AppLog.isWarnEnabled())
                    AppLog.warn("com.galletix", "Using ApplicationHolder in LocaleUtils");
                context = AppContext.getContext();
            }
            return context;
        }

        /**
         * Cache fields are read under the lock. Every mismatch goes through the synchronized
         * resolveLocale, which checks the name again before resolving.
         */
        public synchronized Locale getCurrentLocale(Context context) {
            Locale cachedLocale = this.resolvedLocale;

            context = resolveAppContext(context);
            String cachedLocaleName = this.localeName;
            // The cache key is read from the application context's resources on every call, so the
            // result follows that resource as well as the configuration locale.
            String configLocaleName = context.getResources().getString(R.string.app_current_locale);

            // Three cases force a new resolution: no cache or a different name, a tracked locale
            // that no longer equals the configuration locale, or a pinned locale whose recorded
            // configuration locale has changed. resolveLocale repeats this test itself.
            if (cachedLocale == null || cachedLocaleName == null || !cachedLocaleName.equals(configLocaleName)) {
                cachedLocale = resolveLocale(context, configLocaleName);
            }
            else if (trackSystemLocale) {
                if (!cachedLocale.equals(getConfigLocale(context)))
                    cachedLocale = resolveLocale(context, configLocaleName);
            }
            else if (systemLocale != null && !systemLocale.equals(getConfigLocale(context))) {
                // OS Locale changed since previous call.
                cachedLocale = resolveLocale(context, configLocaleName);
            }

            return cachedLocale;
        }
    }

    /**
     * Simple date order cache that is invalidated when the current locale is changed.
     */
    public static final class DateOrderCache {

        /**
         * Volatile so the unlocked fast-path checks see the latest writes, while writes happen
         * under the instance lock. A dateOrder of 0 means not yet resolved, and a null locale
         * means not resolved or invalidated.
         */
        private volatile int dateOrder;
        private volatile Locale locale;

        public DateOrderCache() {
        }

        /**
         * Returns 0 before the first refresh. After invalidateIfLocaleChanged it still returns the
         * old code, because only the locale is cleared.
         */
        public int getDateOrder() {
            return dateOrder;
        }

        /**
         * Tries the locale's FULL date pattern, then the system "date_format" setting, then
         * DEFAULT_DATE_ORDER, so the stored code is never 0. For a pattern "EEEE, MMMM d, y" it
         * resolves month 3, day 2 and year 1, which packs to 0x1320.
         */
        private int resolveDateOrder(Context context, Locale locale) {
            int dateOrder = 0;
            try {
                // try the full date pattern of the locale first
                DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.FULL, locale);
                if (dateInstance instanceof SimpleDateFormat) {
                    String pattern = ((SimpleDateFormat) dateInstance).toPattern();
                    dateOrder = LocaleUtils.parseDateOrder(pattern);
                }
                // A null or field-less setting parses to 0 and leaves the default below to apply.
                if (dateOrder == 0) {
                    // fall back to the system date format setting
                    dateOrder = parseDateOrder(Settings.System.getString(context.getContentResolver(), "date_format"));
                }
            } catch (Exception e) {
                // Any failure, including one from the content resolver, is only logged at debug
                // level before the default applies.
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debugWithThrowable("com.galletix", "Failed to resolve DMY", e);
                }
            }
            if (dateOrder == 0) {
                dateOrder = DEFAULT_DATE_ORDER;
            }
            // Stored with the locale that refreshDateOrder compared against, so the next check
            // tests that same locale.
            storeDateOrder(dateOrder, locale);
            return dateOrder;
        }

        /**
         * Synchronized so this pair of writes shares a lock with the double-checked blocks below.
         */
        private synchronized void storeDateOrder(int dateOrder, Locale locale) {
            this.dateOrder = dateOrder;
            this.locale = locale;
        }

        /**
         * Determine if locale has changed since last cached result.
         * If so:
         * Invalidate value of date order in cache.
         *
         * @return true if locale changed.
         */
        public boolean invalidateIfLocaleChanged(Context context) {
            // Returns false when nothing has been cached yet. The test is repeated under the lock,
            // so only one of two racing callers reports the invalidation. Clearing just the locale
            // makes needsRefresh recompute on its next call.
            Objects.requireNonNull(context);

            boolean invalidated = false;
            Locale cachedLocale = locale;
            if (cachedLocale != null) {
                Locale newLocale = getConfigLocale(context);
                // The identity comparison is a cheap shortcut before equals.
                if (newLocale != cachedLocale && !newLocale.equals(cachedLocale)) {
                    synchronized (this) {
                        cachedLocale = locale;
                        if (cachedLocale != null && newLocale != cachedLocale && !newLocale.equals(cachedLocale)) {
                            invalidated = true;
                            // Overall result will be refreshed if and when needed.
                            locale = null;
                        }
                    }
                }
            }
            return invalidated;
        }

        /**
         * Refresh the date order if not yet available.
         *
         * @return true if the date order value has changed.
         */
        public boolean needsRefresh(Context context) {
            Objects.requireNonNull(context);

            // Refreshes only when the cache is empty or invalidated. It never compares with the
            // current configuration locale, so a locale change is noticed only after
            // invalidateIfLocaleChanged or a direct refreshDateOrder.
            return dateOrder == 0 || locale == null ? refreshDateOrder(context) : false;
        }

        public boolean refreshDateOrder(Context context) {
            Objects.requireNonNull(context);

            boolean changed = false;
            Locale newLocale = getConfigLocale(context);
            // If everything is the same, don't bother with the test.
            int cachedDateOrder = this.dateOrder;
            Locale cachedLocale = locale;
            // The unlocked test skips the lock when the cache already matches. The locked test
            // stops two threads from resolving the same change twice.
            if (cachedLocale == null || cachedDateOrder == 0 || (newLocale != cachedLocale && !newLocale.equals(cachedLocale))) {
                synchronized (this) {
                    cachedDateOrder = this.dateOrder;
                    cachedLocale = locale;
                    if (cachedLocale == null || cachedDateOrder == 0 || (newLocale != cachedLocale && !newLocale.equals(cachedLocale))) {
                        int currentDateOrder = resolveDateOrder(context, newLocale);
                        // Compares codes, not locales. The first fill, from 0 to a nonzero code,
                        // reports true. A locale switch that keeps the same order stores the new
                        // locale but reports false.
                        if (cachedDateOrder != currentDateOrder) {
                            changed = true;
                        }
                    }
                }
            }
            return changed;
        }

    }

}
