package com.welderel;

import android.text.TextPaint;

import com.galletix.utils.CWTUiUtils;

/**
 * Span helpers for the booking screens' texts.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** A link drawn bold in the given colour, without an underline. */
    public static class BoldColoredURLSpanNoUnderline extends CWTUiUtils.URLSpanNoUnderline {

        private final int color;

        public BoldColoredURLSpanNoUnderline(String url, int color) {
            super(url);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setFakeBoldText(true);
        }
    }
}
