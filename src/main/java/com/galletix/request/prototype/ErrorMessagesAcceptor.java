/*
 * Receiving side for parsed ErrorMessages; ErrorMessagesParser requires its parent result to
 * implement it.
 */
package com.galletix.request.prototype;

public interface ErrorMessagesAcceptor {
    void acceptErrorMessages(ErrorMessages value);
}
