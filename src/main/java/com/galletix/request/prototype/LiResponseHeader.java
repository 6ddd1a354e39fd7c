/*
 * Collects the response header. The parser sets the scalar fields and the latest SubscriptionType,
 * and it gathers error and application messages into lists. Implementing both acceptor interfaces
 * lets ErrorMessagesParser and SubscriptionTypeParser deliver into it without knowing its concrete
 * type.
 */
package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.XmlEntity;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("UnusedDeclaration") // Set via reflection.
public final class LiResponseHeader implements XmlEntity, ErrorMessagesAcceptor, SubscriptionTypeAcceptor {
    private Date currentTime;
    private String protocolVersion;
    private String token;
    private SubscriptionType subscriptionType;
    /**
     * Both lists are created lazily by their getters, so the fields stay null until first use, but
     * the getters never return null.
     */
    private ArrayList errorMessages;
    private ArrayList applicationMessages;

    @Override
    public void acceptErrorMessages(ErrorMessages messages) {
        addErrorMessages(messages);
    }

    @Override
    public void acceptSubscriptionType(SubscriptionType subscriptionType) {
        setSubscriptionType(subscriptionType);
    }

    public void addApplicationMessages(ApplicationMessages messages) {
        // Null entries are skipped; otherwise the entity is appended through the getter, so the
        // list exists first.
        if (messages != null) {
            this.getApplicationMessages().add(messages);
        }
    }

    public void addErrorMessages(ErrorMessages errorMessages) {
        if (errorMessages != null) {
            this.getErrorMessages().add(errorMessages);
        }
    }

    public ArrayList<ApplicationMessages> getApplicationMessages() {
        // Returns the live list rather than a copy, so callers' changes alter the header.
        ArrayList applicationMessages = this.applicationMessages;

        if (applicationMessages == null) {
            this.applicationMessages = applicationMessages = new ArrayList<ApplicationMessages>();
        }

        return applicationMessages;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public ArrayList<ErrorMessages> getErrorMessages() {
        ArrayList errorMessages = this.errorMessages;

        if (errorMessages == null) {
            this.errorMessages = errorMessages = new ArrayList<ErrorMessages>();
        }

        return errorMessages;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public String getToken() {
        return token;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Replaces any earlier value, so if several Subscription elements are parsed only the last is
     * kept.
     */
    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
