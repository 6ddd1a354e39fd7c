/*
 * Holds one payment option: a code, a display text, a default flag and a card-required flag,
 * persisted through externalize and internalize. The class defines no equals or hashCode, so
 * instances compare by identity. The stream order is code, defaultPaymentMode, cardRequired, text,
 * which differs from the field declaration order, and both methods must keep to it.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PaymentMode implements KeepPersistable, Cloneable {
    private boolean defaultPaymentMode;
    private boolean cardRequired;
    private String code;
    private String text;

    @Keep
    public PaymentMode() {
    }

    /**
     * The string code comes first and the text last, with the two booleans between them;
     * internalize reads them back in exactly this order.
     */
    @Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, code);
		out.writeBoolean(defaultPaymentMode);
		out.writeBoolean(cardRequired);
		DataStreams.writeNullableString(out, text);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		code = DataStreams.readNullableString(in);
		defaultPaymentMode = in.readBoolean();
		cardRequired = in.readBoolean();
		text = DataStreams.readNullableString(in);
	}

	public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isDefaultPaymentMode() {
        return defaultPaymentMode;
    }

    public void setDefaultPaymentMode(boolean defaultPaymentMode) {
        this.defaultPaymentMode = defaultPaymentMode;
    }

    public boolean isCardRequired() {
        return cardRequired;
    }

    public void setCardRequired(boolean cardRequired) {
        this.cardRequired = cardRequired;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
