package welderel.mocks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.utils.common.utils.download.happydownload.interfaces.DownloadCallback;
import com.utils.common.utils.network.NetworkCallback;
import com.welderel.OnlineCheckinWebViewFragment;

import java.util.Locale;

/**
 * Stub implementations that do nothing and return default values.
 */
public abstract class StubHelper
{
    /**
     * Returns the given context unchanged; configuration and locale are ignored, so callers keep
     * the context's current resources and language.
     */
    public static Context createLocalizedContext(Context context, Configuration configuration, Locale locale)
    {
        return context;
    }

    /**
     * Every obtain and parse method returns null for any class and index, so callers must handle
     * null.
     */
    public static Object obtainIndexedInstance(Class clazz, int index)
    {
        return null;
    }

    public static Object obtainDefaultC(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultD(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultE(Class clazz)
    {
        return null;
    }

    public static Object obtainIndexedF(Class clazz, int index)
    {
        return null;
    }

    public static Object obtainDefaultG(Class clazz)
    {
        return null;
    }

    public static Object parseJsonInstance(Gson gson, Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultI(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultJ(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultK(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultL(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultM(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultN(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultO(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultP(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultQ(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultR(Class clazz)
    {
        return null;
    }

    public static Object parseJsonIndexed(Gson gson, Class clazz, int index)
    {
        return null;
    }

    public static Object obtainDefaultT(Class clazz)
    {
        return null;
    }

    public static Object obtainDefaultU(Class clazz)
    {
        return null;
    }

    /**
     * Always false, so callers take their not-visible, offline and logged-out branches.
     */
    public static boolean isActivityVisible(Activity activity)
    {
        return false;
    }

    public static boolean isNetworkAvailable()
    {
        return false;
    }

    public static boolean isOnline()
    {
        return false;
    }

    public static boolean isLoggedIn()
    {
        return false;
    }

    /**
     * Never invokes the callback, so code waiting on it for a result or a failure gets neither.
     */
    public static void startJsonDownload(Gson gson, Class clazz, boolean shouldGetClientId, DownloadCallback callback)
    {
    }

    public static void fetchJsonDownload(Gson gson, Class clazz, DownloadCallback callback)
    {
    }

    /**
     * Sends nothing and never calls the callback; the url is unused.
     */
    public static void postJsonRequest(Gson gson, String url, Class clazz, NetworkCallback callback)
    {
    }

    public abstract static class OnlineCheckinMenuHelper
    {
        /**
         * Adds no items; the fragment's menu stays as inflated elsewhere.
         */
        public static void createOptionsMenu(OnlineCheckinWebViewFragment fragment, Menu menu, MenuInflater inflater)
        {
        }

        /**
         * Returning false tells Android the item was not consumed, so normal menu handling
         * continues.
         */
        public static boolean handleOptionsItemSelected(OnlineCheckinWebViewFragment fragment, MenuItem item)
        {
            return false;
        }

        public static void prepareOptionsMenu(OnlineCheckinWebViewFragment fragment, Menu menu)
        {
        }
    }
}
