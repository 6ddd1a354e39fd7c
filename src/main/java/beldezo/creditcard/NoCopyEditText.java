package beldezo.creditcard;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Card number field: the card number can be typed and pasted in, but not copied or cut out.
 */
public class NoCopyEditText extends TextInputEditText
{
	public NoCopyEditText(Context context)
	{
		super(context);
	}

	public NoCopyEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NoCopyEditText(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTextContextMenuItem(int id)
	{
		if (id == android.R.id.copy || id == android.R.id.cut)
		{
			return false;
		}
		return super.onTextContextMenuItem(id);
	}
}
