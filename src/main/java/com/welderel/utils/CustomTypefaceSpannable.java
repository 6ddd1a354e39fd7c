/*
 * A TypefaceSpan that draws and measures its text with a given Typeface object rather than only a
 * family name. updateDrawState and updateMeasureState both go through applyTypeface, so measured
 * and drawn widths match. CREATOR restores spans from a Parcel through the Parcel constructor.
 */
package com.welderel.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpannable extends TypefaceSpan {
    public static final Parcelable.Creator<CustomTypefaceSpannable> CREATOR = new Parcelable.Creator<CustomTypefaceSpannable>() {
        @Override
        public CustomTypefaceSpannable createFromParcel(Parcel parcel) {
            return new CustomTypefaceSpannable(parcel);
        }

        @Override
        public CustomTypefaceSpannable[] newArray(int i) {
            return new CustomTypefaceSpannable[i];
        }
    };
    private final Typeface typeface;

    public CustomTypefaceSpannable(String str, Typeface typeface) {
        super(str);
        this.typeface = typeface;
    }

    /**
     * Only the family name survives parcelling. The typeface is recreated from that family name.
     */
    public CustomTypefaceSpannable(Parcel parcel) {
        super(parcel);
        this.typeface = Typeface.create(getFamily(), Typeface.NORMAL);
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        int style;
        Typeface typeface2 = paint.getTypeface();
        if (typeface2 == null) {
            style = 0;
        } else {
            style = typeface2.getStyle();
        }
        // Styles the current paint has but the new typeface lacks are faked
        int i = (~typeface.getStyle()) & style;
        // Typeface.BOLD is bit 1 and ITALIC bit 2. With the paint at BOLD_ITALIC (3) and a BOLD
        // (1) typeface, i = ~1 & 3 = 2, so only italic is faked by a -0.25 skew. A null paint
        // typeface gives style 0, so nothing is faked.
        if ((i & 1) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((i & 2) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint, this.typeface);
    }
}
