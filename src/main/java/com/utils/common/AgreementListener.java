package com.utils.common;

/**
 * Hears the user's answer to an agreement dialog.
 */
public interface AgreementListener {

    void onAccepted();

    void onRejected();
}
