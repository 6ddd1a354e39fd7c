package ssoauth.ui;

import ssoauth.models.UserStateResponse;

/**
 * Implemented by screens passed to ValneLioUiHandler.showPopup to receive SSO outcomes.
 */
public interface SsoFlowListener {
    void onSsoLoginReady(String popupType, UserStateResponse state);
    void onRegistrationEmailRequested();
    void onDismiss();
}
