package com.galletix.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Text helpers for the app's views.
 */
public final class CWTUiUtils {

    private CWTUiUtils() {
    }

    /** A link that keeps its colour but is drawn without an underline. */
    public static class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
