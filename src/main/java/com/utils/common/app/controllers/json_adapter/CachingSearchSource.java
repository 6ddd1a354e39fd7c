/*
 * Looks up search results for a typed query, serving exact repeats from an in-memory list of
 * query/result pairs and otherwise fetching them with a download task built by a subclass. search
 * blocks its calling thread until the task ends, caches what came back, and keeps the last
 * non-empty list as a fallback for queries too short to send. The network listener passed to
 * search hears when a request starts and finishes. cancelPending and the synchronized
 * current-download accessors let a caller stop the request of an earlier search before starting a
 * new one.
 */
package com.utils.common.app.controllers.json_adapter;

import com.galletix.utils.AppContext;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public abstract class CachingSearchSource implements RequestListener, StreamParser {
    protected static final String TAG = "com.utils.common.app.controllers.json_adapter.a";
    protected String baseUrl;
    /**
     * Base number of results requested; buildUrl doubles it for queries longer than five
     * characters, and subclasses may use it as a cap.
     */
    protected int pageLimit = 20;
    protected String limitParam = "&limit=";
    protected String queryParam = "&q=";
    /**
     * Queries shorter than this are never sent; the constructor sets it to 1 under a Japanese or
     * Chinese locale and to 3 otherwise.
     */
    private int minQueryLength = 3;
    private List cache = new ArrayList();
    private RequestDownload.RequestTask currentDownload;
    /**
     * Last non-empty result list, returned for short uncached queries; null until the first
     * non-empty result arrives.
     */
    private List cachedResults;

    public CachingSearchSource(String url) {
        if (!LocaleUtils.isJapaneseLocale(AppContext.getContext()) && !LocaleUtils.isChineseLocale(AppContext.getContext())) {
            minQueryLength = 3;
        } else {
            minQueryLength = 1;
        }
        baseUrl = url;
    }

    /**
     * Only a task that is running and not yet cancelled is cancelled; a finished or absent task is
     * left alone.
     */
    public void cancelPending() {
        final RequestDownload.RequestTask download = getCurrentDownload();
        if (download != null && !download.isCancelled() && download.getStatus() == RequestDownload.Status.RUNNING) {
            download.cancel(true);
        }
    }

    public void clearCache() {
        // Both lists are replaced rather than nulled, so after clearing, a short query gets an
        // empty list instead of null.
        cache = new ArrayList();
        cachedResults = new ArrayList();
    }

    /**
     * Example with a minimum of 3: uncached "pa" returns the fallback list, while uncached "par"
     * starts a request and blocks until it ends.
     */
    public List search(String word, JsonAdapter.NetworkRequestListener listener) {
        List resultsToReturn = getFromCache(word);
        boolean isResultFound = resultsToReturn != null;
        if (word.length() >= minQueryLength && !isResultFound) {
            if (listener != null) {
                listener.onRequestStarted();
            }

            // Stored before it runs so cancelPending can reach it while this thread waits on
            // get().
            RequestDownload.RequestTask download = createDownload(buildUrl(word), word);
            setCurrentDownload(download);


            try {
                download.setRetryOnFailure(true);
                resultsToReturn = (List) download.executeOnPool().get();
                if (resultsToReturn != null) {
                    // Empty lists are cached too, so repeating a query with no hits does not go to
                    // the network again; only non-empty lists replace the fallback.
                    cache.add(new CacheEntry(word, resultsToReturn));
                    if (!resultsToReturn.isEmpty()) {
                        cachedResults = resultsToReturn;
                    }
                }
            } catch (final Exception e) {
                // get() rethrows the future's checked exceptions undeclared; others go on up.
                if (e instanceof InterruptedException) {
                    // On interruption or a failed download the error is only logged;
                    // resultsToReturn stays null, so the caller gets null and nothing is cached.
                    AppLog.warn(TAG, " :InterruptedException " + e);
                } else if (e instanceof ExecutionException) {
                    AppLog.warn(TAG, " :ExecutionException " + e);
                } else {
                    throw e;
                }
            } finally {
                // Runs on every outcome, a rethrown exception included, so onRequestStarted is
                // always paired with onRequestFinished.
                if (listener != null) {
                    listener.onRequestFinished();
                }
            }

        } else if (isResultFound) {
            // A cached empty list is returned as is but does not replace the fallback.
            if (!resultsToReturn.isEmpty()) {
                cachedResults = resultsToReturn;
            }
        } else {
            resultsToReturn = cachedResults;
        }
        return resultsToReturn;
    }

    /**
     * Returns the cached results of an exact match. An entry of the same length
     * but different text ends the lookup and is dropped from the cache.
     */
    private List getFromCache(String word) {
        List resultsToReturn = null;
        CacheEntry matchEntry = null;
        int staleIndex = -1;

        // The scan stops at the first stale entry or exact match. Example: cache holds "par" then
        // "pari"; looking up "pam" hits "par" (same length, other text), removes it and returns
        // null, while "pari" skips "par" on length and matches the second entry.
        for (int index = 0; index < cache.size(); index++) {
            final CacheEntry current = (CacheEntry) cache.get(index);
            if (current.isDifferentFrom(word)) {
                staleIndex = index;
                break;
            }
            matchEntry = current.findMatch(word);
            if (matchEntry != null) {
                break;
            }
        }
        if (staleIndex != -1) {
            cache.remove(staleIndex);
            final String a = TAG;
            final StringBuilder b = new StringBuilder();
            b.append("Remove From Cache: cashsize = ");
            b.append(cache.size());
            AppLog.debug(a, b.toString());
        }
        if (matchEntry != null) {
            resultsToReturn = matchEntry.results;
            final String a = TAG;
            final StringBuilder b = new StringBuilder();
            b.append("GetFrom Cache: cashsize = ");
            b.append(cache.size());
            AppLog.debug(a, b.toString());
        }

        return resultsToReturn;
    }

    /**
     * Both accessors synchronize on this instance, so a read sees the task most recently stored by
     * setCurrentDownload.
     */
    public synchronized RequestDownload.RequestTask getCurrentDownload() {
        return this.currentDownload;
    }

    /**
     * search marks the returned task retry-on-failure, runs it and casts its result to List.
     */
    protected abstract RequestDownload.RequestTask createDownload(String url, String word);


    /**
     * Example with base URL B and the default limit: "london" (6 characters) gives B +
     * "&limit=40&q=london", and "paris" gives B + "&limit=20&q=paris".
     */
    protected String buildUrl(String word) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(limitParam);
        sb.append(getResultLimit(word.length()));
        sb.append(queryParam);
        sb.append(UrlEncoder.encode(word));
        return sb.toString();
    }

    private int getResultLimit(int queryLength) {
        return queryLength > 5 ? pageLimit * 2 : pageLimit;
    }

    public synchronized void setCurrentDownload(RequestDownload.RequestTask download) {
        this.currentDownload = download;
    }

    private class CacheEntry {
        private String query;
        private List results;

        CacheEntry(String query, List results) {
            this.query = query;
            this.results = results;
        }

        public boolean isDifferentFrom(String word) {
            // True only for equal length and different text; entries of any other length never
            // count as stale.
            return query.length() == word.length() && !query.equals(word);
        }

        public CacheEntry findMatch(String word) {
            CacheEntry result = null;
            if (word.equals(query)) {
                result = this;
            }
            return result;
        }
    }
}
