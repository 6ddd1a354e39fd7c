/*
 * Fragment that shows the enhanced choose-user layout with no options menu and no view setup of
 * its own. It shows the action bar menu on resume and hides it on pause. It also declares the
 * SimpleUser entry and the UserSelectionListener callback used to report a chosen user.
 */
package com.utils.common.app;

import android.view.View;

import com.galletix.cwttogo.R;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.ui.fragments.RootFragment;

public class CredentialsChooserListDialog extends RootFragment {

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_choose_user_enhanced;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // getActionBar can return null, so both lifecycle hooks check before changing menu
        // visibility.
        if (getActionBar() != null) {
            getActionBar().dispatchMenuVisibilityChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActionBar() != null) {
            getActionBar().dispatchMenuVisibilityChanged(true);
        }
    }

    /**
     * Inner, non-static class, so creating a SimpleUser needs an enclosing dialog instance.
     */
    public class SimpleUser implements Comparable<SimpleUser>, LoadedInRuntime {

        public String name;
        public String password;
        public boolean telneTia;
        public boolean flightBooking;
        public boolean hotelBooking;

        public SimpleUser(String name, String password) {
            this.name = name;
            this.password = password;
        }

        @Override
        public int compareTo(SimpleUser another) {
            // Orders users by name ignoring case, so "bob" sorts between "Alice" and "Carol".
            return ObjectUtils.compareIgnoreCase(this.name, another.name);
        }

    }

    public interface UserSelectionListener {
        void onUserSelected(SimpleUser simpleUser);
    }

}
