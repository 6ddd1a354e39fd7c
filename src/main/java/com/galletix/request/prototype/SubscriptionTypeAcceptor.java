/*
 * Receiving side for SubscriptionType values delivered by SubscriptionTypeParser.
 */
package com.galletix.request.prototype;

public interface SubscriptionTypeAcceptor {
    void acceptSubscriptionType(SubscriptionType subscriptionType);
}
