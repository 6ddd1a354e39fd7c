package com.galletix.schemas;

import com.galletix.request.prototype.SubscriptionType;

/**
 * Error state comes from BaseResponse; subscriptionType stays null until it is set.
 */
public class SubscriptionResponse extends BaseResponse  {

    private SubscriptionType subscriptionType;

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }
}
