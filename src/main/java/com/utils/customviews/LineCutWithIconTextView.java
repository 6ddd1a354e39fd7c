/*
 * Shows text next to an icon and reflows the text once the icon's size is known. The text comes
 * from a styled attribute and goes into an inflated layout. Any layout pass that changes size, or
 * that happens before the reflow has been done, posts applyLineBreak. That method measures the
 * icon and counts how many text lines its height covers. It wraps the text in an IndentSpan built
 * from that count and the icon width, then clears the text view's RIGHT_OF rule. setText resets
 * the flag, so the next layout runs the reflow again.
 */
package com.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galletix.cwttogo.R;
import com.utils.common.utils.IndentSpan;

public class LineCutWithIconTextView extends ConstraintLayout {

    private TextView firstLineText;
    private ImageView icon;
    private String text;
    /**
     * True once applyLineBreak has run for the current text. It stops onLayout from reposting
     * endlessly.
     */
    private boolean lineBreakApplied;

    public LineCutWithIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = getContext().obtainStyledAttributes(attrs, com.galletix.cwttogo.R.styleable.LineCutWithIconTextView);
        text = array.getString(0);
        array.recycle();

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.icon_with_line_break_text_layout, this);
        firstLineText = findViewById(R.id.tv_first_line);
        icon = findViewById(R.id.iv_icon);
        firstLineText.setText(text);
    }

    private void applyLineBreak() {
        // Measuring with UNSPECIFIED gives the icon's natural size, whatever its current bounds.
        icon.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int iconWidthInPixels = icon.getMeasuredWidth();
        // The int height is divided by a float text size, and the result is rounded up. Example: a
        // 48 px icon with 16 px text gives 3 lines, and a 40 px icon gives ceil(2.5) = 3.
        int linesAffected = (int) Math.ceil(icon.getMeasuredHeight() / firstLineText.getPaint().getTextSize());

        // Null text becomes an empty span rather than failing.
        SpannableString content = new SpannableString(text == null ? "" : text);
        content.setSpan(new IndentSpan(linesAffected - 1, iconWidthInPixels), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstLineText.setText(content);


        //Clears the first TextView's right-of rule
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstLineText.getLayoutParams();
        // Setting a rule slot to 0 removes that rule, so the text view is no longer placed to the
        // right of another view.
        params.getRules()[RelativeLayout.RIGHT_OF] = 0;
        firstLineText.setLayoutParams(params);
        lineBreakApplied = true;
    }

    private void postLineBreak() {
        final LineCutWithIconTextView thiz = this;
        // Posting defers the reflow until the current layout pass ends, because it measures, sets
        // text and changes layout params, which would otherwise happen inside onLayout.
        getHandler().post(thiz::applyLineBreak);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // After the posted reflow sets new layout params, the next layout usually has changed
        // false and the flag set, so no further post is made.
        if (changed || !lineBreakApplied) {
            postLineBreak();
        }
    }

    public void setText(String text) {
        this.text = text;
        // The plain text shown here has no indent span until the next onLayout posts the reflow
        // again.
        lineBreakApplied = false;
        firstLineText.setText(text);
        invalidate();
    }
}
