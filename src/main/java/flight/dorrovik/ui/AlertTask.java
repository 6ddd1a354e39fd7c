package flight.dorrovik.ui;

/**
 * Told once per showing of the card-authentication popup whether the user went on to the redirect
 * or left it.
 */
public interface AlertTask {
    void onRedirectConfirmed();

    void onRedirectCancelled();
}
