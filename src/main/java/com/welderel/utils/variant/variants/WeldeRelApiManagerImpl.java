/*
 * Connects the common API manager interface to TelneTia user data. User lookups, fetches and the
 * wait state go through the TelneTiaController singleton. Trip clearing goes through
 * ArrangerLogic, and the current arrangee comes from Arrangee.
 */
package com.welderel.utils.variant.variants;

import android.content.Context;

import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.utils.common.utils.variants.variant.IWeldeRelApiManager;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.model.ArrangerLogic;

public class WeldeRelApiManagerImpl implements IWeldeRelApiManager {

    private final Context mAppContext;

    public WeldeRelApiManagerImpl(Context context)
    {
        // The field holds AppContext's context, not the constructor argument.
        mAppContext = AppContext.getContext();
    }

    @Override
    public boolean isTelneTiaWaited() {
        return TelneTiaController.getInstance().isTelneTiaWaited();
    }

    @Override
    public boolean callFetchUsersApi(boolean waitForUserApi) {
        TelneTiaController.getInstance().fetchUsers(waitForUserApi);
        // Returns true whatever happens; the result says nothing about whether the fetch
        // succeeded.
        return true;
    }

    @Override
    public final void checkUpcomingTrips() {
        boolean locallyMandated = true;
        ArrangerLogic.clearAllTrips(1, locallyMandated);
    }
    @Override
    public UserInfo getUser() {
        return TelneTiaController.getInstance().getUser();
    }

    @Override
    public UserInfo getUser(String user) {
        // Returns Arrangee's current arrangee for any argument value.
        return Arrangee.getCurrentArrange();
    }

    @Override
    public User getUserWaited() {
        return TelneTiaController.getInstance().getUserWaited();
    }
}
