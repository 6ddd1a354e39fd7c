/*
 * Shows a title-less dialog with a text field above a list bound to the given adapter. Each text
 * change runs the adapter's filter when the adapter is Filterable, and tapping a row passes the
 * dialog, the position and the adapter's item to the SuggestionPickListener. The soft keyboard
 * opens shortly after start only if the adapter was empty at construction, and
 * attachScrollListener makes scrolling hide it again.
 */
package com.utils.common.app.controllers.json_adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galletix.cwttogo.R;

public class SearchDialog extends Dialog {
    private final EditText searchInput;
    private final ListView resultList;
    private boolean showKeyboardOnStart = true;
    private Handler handler = new Handler();
    private ProgressBar progressBar;
    private View filterView;

    public SearchDialog(final Context context, final ListAdapter adapter,
            final SuggestionPickListener listener, final String hint) {
        // Starts with the first row selected.
        this(context, adapter, listener, hint, 0);
    }

    public SearchDialog(final Context context, final ListAdapter adapter,
                        final SuggestionPickListener listener, final String hint, int defaultPos) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_complete_dialog);
        // Decided once at construction; an adapter that already holds rows opens without the
        // keyboard.
        showKeyboardOnStart = adapter.getCount() == 0;
        setCancelable(true);
        resultList = (ListView) findViewById(R.id.city_list);
        searchInput = (EditText) findViewById(R.id.cityEDT);
        progressBar = (ProgressBar) findViewById(R.id.progress_title);
        filterView = findViewById(R.id.dialog_filter);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // A non-filterable adapter is shown as it is, and typing does not change it.
                if (adapter instanceof Filterable) {
                    ((Filterable) adapter).getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
                // don't care
            }

            @Override
            public void afterTextChanged(Editable s) {
                // don't care
            }
        });
        com.appdynamics.eumagent.runtime.c.B(searchInput, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the field shows the cursor again after a scroll has hidden it.
                        searchInput.setCursorVisible(true);
                    }
                });
        searchInput.setHint(hint);
        resultList.setAdapter(adapter);
        // Without a listener, row taps do nothing here.
        if (listener != null) {
            com.appdynamics.eumagent.runtime.c.D(resultList, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // The item is read from the adapter passed in, at the tapped position.
                    Object value = adapter.getItem(position);
                    listener.onSuggestionPicked(SearchDialog.this, position,
                            value);
                }
            });
        }
        resultList.setCacheColorHint(android.graphics.Color.TRANSPARENT);
        // Scrolls the list to defaultPos, which is 0 for the four-argument constructor.
        resultList.setSelection(defaultPos);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

    }

    public void attachScrollListener() {
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // Any state other than idle (0), a touch scroll or a fling, hides the keyboard and
                // the cursor.
                if (scrollState != 0) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
                            0);
                    searchInput.setCursorVisible(false);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showKeyboardOnStart) {
            // The 100 ms delay posts the keyboard request to run after onStart returns, not during
            // it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput, 0);
                }
            }, 100L);
        }
    }

    /**
     * Receives the dialog together with the tapped position and the adapter item at that position.
     */
    public interface SuggestionPickListener {
        void onSuggestionPicked(DialogInterface dialog, int position,
                                Object value);
    }
}
