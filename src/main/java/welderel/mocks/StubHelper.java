/*
 * Provides static entry points that ignore their arguments and hand back fixed results. Each
 * method returning Object or a generic type returns null, each boolean method returns false, and
 * each void method, including those in the nested menu helper, does nothing. The context method
 * returns its input context unchanged. No state is kept between calls, so call order does not
 * matter, and any caller using a returned Object must handle null.
 */
package welderel.mocks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.network.ResponseCallback;
import com.welderel.OnlineCheckinWebViewFragment;

import java.util.Locale;

/**
 * Stub implementations that do nothing and return default values.
 */
public abstract class StubHelper
{
    /**
     * The configuration and locale are never applied, so the returned context keeps whatever
     * locale it already had; a null context comes back as null.
     */
    public static Context createLocalizedContext(Context context, Configuration configuration, Locale locale)
    {
        return context;
    }

    /**
     * The index is not read, so any class and any index, even a negative one, yield null.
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

    /**
     * The Gson instance is never used, so no JSON is parsed and no Gson exception can arise here.
     */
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

    /**
     * Neither gson nor index is read, so like the non-indexed variant this yields null for every
     * input.
     */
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

    public static Object obtainIndexedResponse(Class clazz, int index)
    {
        return null;
    }

    /**
     * The null result passes as any reference type T, but unboxing it into a primitive, such as
     * assigning obtainMock(Integer.class) to an int, throws NullPointerException.
     */
    public static <T> T obtainMock(Class<T> clazz)
    {
        return null;
    }

    public static Object load(Class clazz)
    {
        return null;
    }

    public static Object getMockResponse(Class clazz)
    {
        return null;
    }

    public static Object getMockResult(Class clazz)
    {
        return null;
    }

    /**
     * This and every following auth and server error case ignore the class and return null, so no
     * error object is ever produced.
     */
    public static Object mockAuthErrorCase1(Class clazz)
    {
        return null;
    }

    public static Object mockAuthErrorCase2(Class clazz)
    {
        return null;
    }

    public static Object mockAuthErrorCase3(Class clazz)
    {
        return null;
    }

    public static Object mockAuthErrorCase4(Class clazz)
    {
        return null;
    }

    public static Object mockServerErrorCase1(Class clazz)
    {
        return null;
    }

    public static Object mockServerErrorCase2(Class clazz)
    {
        return null;
    }

    public static Object mockServerErrorCase3(Class clazz)
    {
        return null;
    }

    public static Object mockServerErrorCase4(Class clazz)
    {
        return null;
    }

    public static Object mockServerErrorCase5(Class clazz)
    {
        return null;
    }

    public static Object mockServerErrorCase41(Class clazz)
    {
        return null;
    }

    /**
     * Mock mode is off: callers take their real network branches.
     */
    public static boolean isMockEnabled()
    {
        return false;
    }

    /**
     * Returns false just as isMockEnabled and isEnabled do, so the three flags can never disagree.
     */
    public static boolean isMockMode()
    {
        return false;
    }

    public static boolean isEnabled()
    {
        return false;
    }

    /**
     * The activity is never inspected, so a visible activity and a null one both give false.
     */
    public static boolean isActivityVisible(Activity activity)
    {
        return false;
    }

    /**
     * Both connectivity checks return false without looking at any network, and isLoggedIn below
     * also returns false unconditionally.
     */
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
     * No download begins and the callback is never invoked, so it receives neither a success call
     * nor a failure call.
     */
    public static void startJsonDownload(Gson gson, Class clazz, boolean shouldGetClientId, ObjectCallback callback)
    {
    }

    public static void fetchJsonDownload(Gson gson, Class clazz, ObjectCallback callback)
    {
    }

    /**
     * The url is never contacted and the callback is never called.
     */
    public static void postJsonRequest(Gson gson, String url, Class clazz, ResponseCallback callback)
    {
    }

    /**
     * Groups the options-menu hooks that take the check-in fragment; none of them reads the
     * fragment, menu, inflater or item.
     */
    public abstract static class OnlineCheckinMenuHelper
    {
        public static void createOptionsMenu(OnlineCheckinWebViewFragment fragment, Menu menu, MenuInflater inflater)
        {
        }

        /**
         * Returns false for every item, including null.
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
