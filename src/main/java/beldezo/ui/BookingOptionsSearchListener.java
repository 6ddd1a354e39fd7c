/*
 * Search box listener that lists checkout option labels matching the typed text. Each query builds
 * a URL from the server environment's format using the session GUID, trip GUID and URL-encoded
 * query, then sends a GET whose JSON is parsed into BookingCdrOptions[]. Results are applied on
 * the UI thread, and a request counter throws away responses that arrive after a newer query was
 * sent.
 */
package beldezo.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import beldezo.BookingCdrOptions;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * On each onQueryTextChange() call, fetches checkout options for the query and replaces the list contents with
 * their labels.
 */
public class BookingOptionsSearchListener implements SearchView.OnQueryTextListener {
   /**
    * Replaced by each accepted result list; a null list passed to the constructor becomes an empty
    * one.
    */
   private List optionLabels;
   private String tripGuid;
   private String sessionGuid;
   private ListView listView;
   /**
    * Raised on each query and compared on the UI thread, so only the newest request's response is
    * shown.
    */
   private int latestRequest;

   public BookingOptionsSearchListener(List optionLabels, String tripGuid, String sessionGuid, ListView listView) {
      this.optionLabels = optionLabels;
      if (this.optionLabels == null) {
         this.optionLabels = new ArrayList();
      }

      this.tripGuid = tripGuid;
      this.sessionGuid = sessionGuid;
      this.listView = listView;
   }

   @Override
   public boolean onQueryTextChange(String query) {
      // Example: typing "a" then "ab" sends requests 1 and 2; if response 1 arrives after request
      // 2 was sent, it is dropped.
      final int request = ++this.latestRequest;
      // The format receives the session GUID, then the trip GUID, then the encoded query, in that
      // order.
      String url = String.format(ServerEnvironments.getInstance().getCheckoutOptionsUrl(), this.sessionGuid, this.tripGuid, UrlEncoder.encode(query));
      ((OkBodyRequest) ((OkBodyRequest) ((OkBodyRequest) (new OkBodyRequest()).setUrl(url)).method(
            HappyDownloadHelper.RequestMethod.GET
         ))
         .build())
         .setJsonCallback(new ObjectCallback() {
            @Override
            public void onError(Throwable throwable, HappyBaseError error, String message, ResponseBody body) {
            }

            @Override
            public void onObject(Object result) {
               this.showOptions((BookingCdrOptions[]) result);
            }

            public void showOptions(BookingCdrOptions[] options) {
               final ArrayList labels = new ArrayList();

               // Options without data are skipped, and labels keep the server's order.
               for(int index = 0; index < options.length; ++index) {
                  BookingCdrOptions option = options[index];
                  if (option.data != null) {
                     labels.add(option.data.label);
                  }
               }

               ((Activity)BookingOptionsSearchListener.this.listView.getContext()).runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     if (request != BookingOptionsSearchListener.this.latestRequest) {
                        return;
                     }
                     BookingOptionsSearchListener.this.optionLabels = labels;
                     ArrayAdapter adapter = new ArrayAdapter(
                        BookingOptionsSearchListener.this.listView.getContext(), R.layout.simple_list_item_1, BookingOptionsSearchListener.this.optionLabels
                     );
                     adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                     BookingOptionsSearchListener.this.listView.setAdapter(adapter);
                  }
               });
            }
         }, BookingCdrOptions[].class);
      // Returning false lets SearchView carry out its default handling of the text change.
      return false;
   }

   @Override
   public boolean onQueryTextSubmit(String query) {
      // Submitting starts no search of its own; the default submit handling applies.
      return false;
   }
}
