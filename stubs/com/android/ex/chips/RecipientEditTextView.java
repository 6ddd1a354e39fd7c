// Stand-in for the Android "chips" recipient field (com.android.ex.chips), which no registry here
// serves: a MultiAutoCompleteTextView whose entries are email recipients, shown as plain text
// rather than chips.
package com.android.ex.chips;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

public class RecipientEditTextView extends MultiAutoCompleteTextView {

    private Tokenizer tokenizer;

    public RecipientEditTextView(Context context) {
        super(context);
    }

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTokenizer(Tokenizer t) {
        super.setTokenizer(t);
        tokenizer = t;
    }

    /**
     * Commits the recipient being typed at the cursor: it is ended as the tokenizer ends an entry
     * (", " for RFC 822), so the next one can be typed. Nothing happens when it is blank.
     */
    public void J() {
        Editable text = getText();
        if (tokenizer == null || text == null) {
            return;
        }
        int end = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
        int start = tokenizer.findTokenStart(text, end);
        String entry = text.subSequence(start, end).toString().trim();
        if (!entry.isEmpty()) {
            text.replace(start, end, tokenizer.terminateToken(entry));
        }
    }
}
