/*
 * Declares listener hooks for success, a RequestError, an opened flag, cancellation and text
 * messages.
 */
package valnelio.data;

import com.utils.common.utils.network.RequestError;

public interface ValneLioCallback {
    void onSuccess();
    void onResponse(RequestError error);
    void onStatusChanged(boolean opened);
    void onCancel();
    void onMessage(String msg);
}
