/*
 * Shows the expired-account screen by loading a shared layout and adding UserExpiredFragment to
 * its content frame. It reports the login module and the userAccountExpired view names through the
 * BaseActivity hooks. Pressing back exits the application instead of returning to a previous
 * screen.
 */
package valnelio.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.utils.common.app.AppController;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants.modules;
import com.utils.common.reporting.internal.reporting.ReportingConstants.views;

public class UserExpiredActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_something_went_wrong);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, new UserExpiredFragment());
        transaction.addToBackStack("");
        // Allowing state loss lets the commit run even after state has been saved, but the added
        // fragment may then be missing on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public String getBIModuleName() {
        return modules.login.toString();
    }

    @Override
    public String getBIViewName() {
        return views.userAccountExpired.toString();
    }

    @Override
    public void onBackPressed() {
        AppController.exitApplication();
        finish();
    }
}
