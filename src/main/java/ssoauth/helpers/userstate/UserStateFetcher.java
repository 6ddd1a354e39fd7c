package ssoauth.helpers.userstate;

/**
 * Fetches user state and reports the result to a UserStateCallback.
 */
public interface UserStateFetcher {
    void fetch(UserStateCallback callback);
}
