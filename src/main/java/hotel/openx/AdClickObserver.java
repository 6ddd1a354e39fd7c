/*
 * Observes the redirect-resolved ad URL and opens it once per pending click. URLs containing "pdf"
 * in any case go to the PDF viewer, and all others go to a web view with the caller's bundle.
 */
package hotel.openx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.galletix.cwttogo.R;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;
import com.welderel.ui.views_compose.PDFViewActivity;

class AdClickObserver implements Observer<String> {
    final Context context;
    final Bundle bundle;

    AdClickObserver(Context context, Bundle bundle){
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void onChanged(String url) {
        // Acts only while OpenXAdManager has a click pending and clears the flag after opening, so
        // later emissions of the same LiveData open nothing.
        if(OpenXAdManager.clickPending) {
            // Case-insensitive substring match, so a URL ending in "Offer.PDF" opens the PDF
            // viewer.
            if (url.toLowerCase().contains("pdf")) {
                Intent intent = new Intent(context, PDFViewActivity.class);
                intent.putExtra("urlPDF", url);
                intent.putExtra("title_bar", context.getString(R.string.promotion_hotel_webview_title));
                context.startActivity(intent);
            }
            else {
                WebviewSimpleActivity.startWebviewWithOptions(context, url, context.getString(R.string.promotion_hotel_webview_title), -1, false, true, bundle);
            }
            OpenXAdManager.clickPending = false;
        }
    }
}
