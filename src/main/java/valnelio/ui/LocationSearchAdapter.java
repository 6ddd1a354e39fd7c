/*
 * Drives a ListView of city search results from an EditText. Each text change hides the waiting
 * view and runs the inherited filter against the search source. Each result row shows its text
 * with everything up to the first comma in bold and tinted, and its first key-length characters in
 * a second color. Tapping a row hands that row's item, cast to CityRecord, to the selection
 * listener given to the constructor. When a filter pass finds nothing for a key longer than three
 * characters, the waiting view appears until the next edit hides it.
 */
package valnelio.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.schemas.CityRecord;
import com.utils.common.app.controllers.json_adapter.CachingSearchSource;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.welderel.common.utils.StringUtils;

public class LocationSearchAdapter extends JsonAdapter
{
  private EditText searchInput;
  private View waitingView;

  public LocationSearchAdapter(Context context, CachingSearchSource source, ListView listView, View waitingView, EditText searchInput, final JsonAdapter.SelectionListener listener)
  {
    // The second argument is passed as null; the search source is put in the inherited source
    // field just below instead.
    super(context, null);

    searchInput.setLongClickable(false);

    this.source = source;
    this.waitingView = waitingView;
    this.searchInput = searchInput;

    searchInput.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Every edit clears the waiting view first; onNoResults may show it again if this filter
        // pass ends with no results.
        waitingView.setVisibility(View.GONE);
        LocationSearchAdapter.this.getFilter().filter(s);
      }

      @Override
      public void afterTextChanged(Editable s)
      {
      }
    });
    // The adapter binds itself to the list here, so rows are built by getView below from the
    // inherited results.
    listView.setAdapter(this);
    c.D(listView,new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The row's item is cast to CityRecord, so the results list must hold CityRecord objects
        // or this click throws.
        listener.onItemSelected((CityRecord) parent.getItemAtPosition(position));
      }
    });
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = LayoutInflater.from(context).inflate(R.layout.ping_auth_location_list_item, null);
    }
    String item = results.get(position).toString();

    // The key is read from the field at draw time and trimmed, so surrounding spaces do not count
    // toward the colored length.
    String key = searchInput.getText().toString().trim();

    SpannableString str = new SpannableString(item);

    int matchLength = key.length();

    // Example: item "Paris, France" gives commaIndex 5, so characters 0 to 5, "Paris," with its
    // comma, become bold and take color T15; an item with no comma gets neither span.
    int commaIndex = item.indexOf(",");
    if (commaIndex != -1)
    {
      str.setSpan(new StyleSpan(Typeface.BOLD), 0, commaIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      str.setSpan(new ForegroundColorSpan(searchInput.getResources().getColor(R.color.T15)), 0, commaIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Only the key's length sets the colored prefix; the characters are not compared. With key
    // "pa" and "Paris, France", characters 0 and 1 are colored. An empty key, or one as long as
    // the item or longer, colors nothing.
    if (matchLength > 0 && matchLength < item.length())
    {
      str.setSpan(new ForegroundColorSpan(searchInput.getResources().getColor(R.color.wpc02)), 0, matchLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    ((TextView) convertView.findViewById(R.id.text1)).setText(str);
    return convertView;
  }

  @Override
  protected void onNoResults(CharSequence key)
  {
    super.onNoResults(key);

    if (StringUtils.isNotBlank(key))
    {
      // Example: a blank key never shows the waiting view; "Lond" (4 characters) shows it, while
      // "Lon" leaves it hidden.
      if (key.length() > 3)
      {
        waitingView.setVisibility(View.VISIBLE);
      }
    }
  }
}
