package com.galletix.schemas;

import com.galletix.request.prototype.SubscriptionType;

/**
 * Error state comes from BaseResponse2; subscriptionType stays null until it is set.
 */
public class SubscriptionResponse extends BaseResponse2  {

    private SubscriptionType subscriptionType;

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }
}
