/*
 * Handles the resend button of the expired-link dialog: it tracks the click, then asks the
 * fragment held by the task to resend the registration email to the username the user typed.
 */
package ssoauth.ui;

import android.content.DialogInterface;

class ResendLinkClickListener implements DialogInterface.OnClickListener {
    final RegistrationDoneTask task;

    ResendLinkClickListener(RegistrationDoneTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        (task.outer).trackEvent(ValneLioRegisterUserAndPasswordFragment.UsernameAndPasswordEventType.RegistrationEmailLinkExpiredResendLinkClick);

        task.outer.resendRegistrationEmail(task.username);

    }

}
