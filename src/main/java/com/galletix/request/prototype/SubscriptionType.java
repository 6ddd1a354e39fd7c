/*
 * Describes the user's subscription from a response header: a numeric code, a message and an
 * optional expiration date. It can be persisted with externalize and internalize. The relevant
 * flag is not among the parsed children and stays false unless setRelevant or internalize changes
 * it.
 */
package com.galletix.request.prototype;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.xml.parser.XmlEntity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

@SuppressWarnings("UnusedDeclaration") // Set via reflection.
public final class SubscriptionType implements XmlEntity, KeepPersistable {
    public final static int SUBSCRIPTION_TYPE_FREE = 1;
    public final static int SUBSCRIPTION_TYPE_GOLD = 2;

    private Integer code;
    private String message;
    private Date expirationDate;
    private boolean relevant = false;

    /**
     * Only code 2 counts as gold, so null, 1 or any other code gives false.
     */
    public static boolean isGold(final Integer code) {
        return code != null && code == SUBSCRIPTION_TYPE_GOLD;
    }

    public boolean isGold() {
        return isGold(code);
    }

    @Keep
    public SubscriptionType() {
    }

    @Override
    public void externalize(final DataOutput out) throws IOException {
        // Field order here must match internalize: code, message, expiration date, then relevant
        // as a plain boolean.
        DataStreams.writeNullableInt(out, code);
        DataStreams.writeNullableString(out, message);
        DataStreams.writeDate(out, expirationDate);
        out.writeBoolean(relevant);
    }

    public Integer getCode() {
        return code;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        code = DataStreams.readNullableInt(in);
        message = DataStreams.readNullableString(in);
        expirationDate = DataStreams.readDate(in);
        relevant = in.readBoolean();
    }

    public boolean isRelevant() {
        return relevant;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRelevant(boolean relevant) {
        this.relevant = relevant;
    }
}
