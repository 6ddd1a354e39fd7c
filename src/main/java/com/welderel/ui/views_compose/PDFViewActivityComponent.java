/*
 * Injection entry point that Hilt_PDFViewActivity.inject() calls to fill PDFViewActivity.
 */
package com.welderel.ui.views_compose;

public interface PDFViewActivityComponent {
    void injectPDFViewActivity(PDFViewActivity activity);
}
