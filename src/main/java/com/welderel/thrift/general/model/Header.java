/*
 * Holds the status fields of a server response (trxId, ctx, status code, reason, message and
 * behavior) as nullable strings, where null means a field is unset and every isSet, unset and
 * setXIsSet method only tests or clears that null. Instances are built from a parsed JSON header,
 * from six explicit values or by copying another Header. They are saved and restored through
 * externalize and internalize, which must handle the same fields in the same order. equals
 * compares field by field with null matching only null, and hashCode is a constant so it stays
 * consistent with that comparison.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.request.json.parser.JsonResponseHeader;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.serverapi.ResponseHeader;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Header implements KeepPersistable, Cloneable, ResponseHeader {

    /**
     * Every field uses null to mean unset, and the isSet methods, equals, the copy constructor and
     * toString all branch on that null test.
     */
    private String trxId;
    private String ctx;
    private String statusCode;
    private String statusReason;
    private String statusMessage;
    private String behavior;

    /**
     * Leaves every field null. The Keep annotation keeps this constructor in the build after
     * minification, so a blank instance can still be created and later filled by internalize.
     */
    @Keep
    public Header() {
    }

    /**
     * Stores the six values as given, with the last parameter going into behavior; any null
     * argument leaves that field unset.
     */
    public Header(String trxId, String ctx, String statusCode, String statusReason, String statusMessage, String behaviour) {
        this();
        this.trxId = trxId;
        this.ctx = ctx;
        this.statusCode = statusCode;
        this.statusReason = statusReason;
        this.statusMessage = statusMessage;
        this.behavior = behaviour;
    }

    /**
     * Sends any Header argument to the typed overload below; null and objects of other types give
     * false.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof Header) {
            return this.equals((Header) that);
        }
        return false;
    }

    /**
     * Compares the six fields in declaration order and returns false at the first mismatch. For
     * each field, both null counts as equal, one null counts as different, and otherwise
     * String.equals decides. So a header with trxId "a" differs from one whose trxId is null,
     * while two headers with every field null are equal.
     */
    public boolean equals(Header that) {
        if (that == null) {
            return false;
        }
        if (that == this) {
            return true;
        }


        boolean this_present_trxId = this.isSetTrxId();
        boolean that_present_trxId = that.isSetTrxId();
        // Entered only when at least one side holds trxId; the inner test turns one-sided presence
        // into a mismatch, which also keeps the equals call below from running on a null receiver.
        if (this_present_trxId || that_present_trxId) {
            if (!(this_present_trxId && that_present_trxId)) {
                return false;
            }
            if (!this.trxId.equals(that.trxId)) {
                return false;
            }
        }

        boolean this_present_ctx = this.isSetCtx();
        boolean that_present_ctx = that.isSetCtx();
        if (this_present_ctx || that_present_ctx) {
            if (!(this_present_ctx && that_present_ctx)) {
                return false;
            }
            if (!this.ctx.equals(that.ctx)) {
                return false;
            }
        }

        boolean this_present_statusCode = this.isSetStatusCode();
        boolean that_present_statusCode = that.isSetStatusCode();
        if (this_present_statusCode || that_present_statusCode) {
            if (!(this_present_statusCode && that_present_statusCode)) {
                return false;
            }
            if (!this.statusCode.equals(that.statusCode)) {
                return false;
            }
        }

        boolean this_present_statusReason = this.isSetStatusReason();
        boolean that_present_statusReason = that.isSetStatusReason();
        if (this_present_statusReason || that_present_statusReason) {
            if (!(this_present_statusReason && that_present_statusReason)) {
                return false;
            }
            if (!this.statusReason.equals(that.statusReason)) {
                return false;
            }
        }

        boolean this_present_statusMessage = this.isSetStatusMessage();
        boolean that_present_statusMessage = that.isSetStatusMessage();
        if (this_present_statusMessage || that_present_statusMessage) {
            if (!(this_present_statusMessage && that_present_statusMessage)) {
                return false;
            }
            if (!this.statusMessage.equals(that.statusMessage)) {
                return false;
            }
        }

        // behavior takes part in equality too, so two headers that differ only in behavior are
        // unequal.
        boolean this_present_behaviour = this.isSetBehaviour();
        boolean that_present_behaviour = that.isSetBehaviour();
        if (this_present_behaviour || that_present_behaviour) {
            if (!(this_present_behaviour && that_present_behaviour)) {
                return false;
            }
            if (!this.behavior.equals(that.behavior)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Takes its values from a parsed JSON header. ctx is not read from it and stays null, and a
     * null argument yields a header with every field unset. The status code is stored as its
     * String.valueOf text, so a code of 200 becomes "200".
     */
    public Header(JsonResponseHeader jsonRh) {
        if (jsonRh != null) {
            this.trxId = jsonRh.trxId;
            this.statusCode = String.valueOf(jsonRh.statusCode);
            this.statusReason = jsonRh.statusReason;
            this.statusMessage = jsonRh.statusMessage;
            this.behavior = jsonRh.behaviour;
        }
    }

    /**
     * Copies each field only when the source has it set; since unset means null, the result
     * matches the source field for field. The strings are shared rather than duplicated, which is
     * harmless because String is immutable. A null argument throws NullPointerException at the
     * first isSet call.
     */
    public Header(Header other) {
        if (other.isSetTrxId()) {
            this.trxId = other.trxId;
        }
        if (other.isSetCtx()) {
            this.ctx = other.ctx;
        }
        if (other.isSetStatusCode()) {
            this.statusCode = other.statusCode;
        }
        if (other.isSetStatusReason()) {
            this.statusReason = other.statusReason;
        }
        if (other.isSetStatusMessage()) {
            this.statusMessage = other.statusMessage;
        }
        if (other.isSetBehaviour()) {
            this.behavior = other.behavior;
        }
    }

    /**
     * Returns a separate Header built by the copy constructor, so later setter calls on either
     * object do not change the other.
     */
    public Header deepCopy() {
        return new Header(this);
    }

    /**
     * Writes five nullable strings in the order trxId, ctx, statusCode, statusReason,
     * statusMessage. internalize reads them back in exactly this order, so any change here must be
     * mirrored there, or values land in the wrong fields.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, this.trxId);
        DataStreams.writeNullableString(out, this.ctx);
        DataStreams.writeNullableString(out, this.statusCode);
        DataStreams.writeNullableString(out, this.statusReason);
        DataStreams.writeNullableString(out, this.statusMessage);
    }

    @Override
    public String getBehavior() {
        return this.behavior;
    }

    public String getCtx() {
        return this.ctx;
    }

    @Override
    public String getStatusCode() {
        return this.statusCode;
    }

    @Override
    public String getStatusMessage() {
        return this.statusMessage;
    }

    @Override
    public String getStatusReason() {
        return this.statusReason;
    }

    public String getTrxId() {
        return this.trxId;
    }

    /**
     * A constant hash keeps the contract with equals: headers that compare equal always share the
     * hash, whatever their fields hold or later become.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Overwrites the same five fields in the order externalize wrote them, so it expects a stream
     * produced by that method.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
        this.trxId = DataStreams.readNullableString(in);
        this.ctx = DataStreams.readNullableString(in);
        this.statusCode = DataStreams.readNullableString(in);
        this.statusReason = DataStreams.readNullableString(in);
        this.statusMessage = DataStreams.readNullableString(in);
    }


    // Returns true if field trxId is set (has been assigned a value) and false
    // otherwise
    public boolean isSetTrxId() {
        return this.trxId != null;
    }

    // Returns true if field ctx is set (has been assigned a value) and false
    // otherwise
    public boolean isSetCtx() {
        return this.ctx != null;
    }

    // Returns true if field statusCode is set (has been assigned a value) and
    // false otherwise
    public boolean isSetStatusCode() {
        return this.statusCode != null;
    }

    // Returns true if field statusReason is set (has been assigned a value) and
    // false otherwise
    public boolean isSetStatusReason() {
        return this.statusReason != null;
    }

    // Returns true if field statusMessage is set (has been assigned a value)
    // and false otherwise
    public boolean isSetStatusMessage() {
        return this.statusMessage != null;
    }

    public boolean isSetBehaviour() {
        return this.behavior != null;
    }

    public void setBehavior(final String behavior) {
        this.behavior = behavior;
    }

    /**
     * Passing false clears behavior to null. Passing true does nothing, because a field counts as
     * set only when it holds a value, so setBehaviourIsSet(true) on a null field still leaves
     * isSetBehaviour false.
     */
    public void setBehaviourIsSet(final boolean value) {
        if (!value) {
            this.behavior = null;
        }
    }

    public void setCtx(final String ctx) {
        this.ctx = ctx;
    }

    /**
     * Same rule as setBehaviourIsSet: false clears ctx, true has no effect.
     */
    public void setCtxIsSet(final boolean value) {
        if (!value) {
            this.ctx = null;
        }
    }

    public void setStatusCode(final String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * false clears statusCode; true leaves it unchanged, set or not.
     */
    public void setStatusCodeIsSet(final boolean value) {
        if (!value) {
            this.statusCode = null;
        }
    }

    public void setStatusMessage(final String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * false clears statusMessage; true leaves it unchanged.
     */
    public void setStatusMessageIsSet(final boolean value) {
        if (!value) {
            this.statusMessage = null;
        }
    }

    public void setStatusReason(final String statusReason) {
        this.statusReason = statusReason;
    }

    /**
     * false clears statusReason; true leaves it unchanged.
     */
    public void setStatusReasonIsSet(final boolean value) {
        if (!value) {
            this.statusReason = null;
        }
    }

    public void setTrxId(final String trxId) {
        this.trxId = trxId;
    }

    /**
     * false clears trxId; true leaves it unchanged.
     */
    public void setTrxIdIsSet(final boolean value) {
        if (!value) {
            this.trxId = null;
        }
    }

    /**
     * Builds a text opening with "ResponseHeader(" that lists trxId, ctx, statusCode, statusReason
     * and statusMessage, printing null for each unset one. For example, trxId "t1" with the rest
     * unset gives ResponseHeader(trxId:t1, ctx:null, statusCode:null, statusReason:null,
     * statusMessage:null).
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResponseHeader(");
        sb.append("trxId:");
        if (this.trxId == null) {
            sb.append("null");
        } else {
            sb.append(this.trxId);
        }
        sb.append(", ").append("ctx:");
        if (this.ctx == null) {
            sb.append("null");
        } else {
            sb.append(this.ctx);
        }
        sb.append(", ").append("statusCode:");
        if (this.statusCode == null) {
            sb.append("null");
        } else {
            sb.append(this.statusCode);
        }
        sb.append(", ").append("statusReason:");
        if (this.statusReason == null) {
            sb.append("null");
        } else {
            sb.append(this.statusReason);
        }
        sb.append(", ").append("statusMessage:");
        if (this.statusMessage == null) {
            sb.append("null");
        } else {
            sb.append(this.statusMessage);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Clears ctx so isSetCtx returns false; this has the same effect as setCtxIsSet(false).
     */
    public void unsetCtx() {
        this.ctx = null;
    }

    public void unsetStatusCode() {
        this.statusCode = null;
    }

    public void unsetStatusMessage() {
        this.statusMessage = null;
    }

    public void unsetStatusReason() {
        this.statusReason = null;
    }

    /**
     * Clears trxId so isSetTrxId returns false and equals treats it as absent.
     */
    public void unsetTrxId() {
        this.trxId = null;
    }

}
