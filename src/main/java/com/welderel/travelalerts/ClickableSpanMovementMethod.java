/*
 * Routes touches on a TextView's text to the ClickableSpan under the finger. On press it selects
 * that span's text range; on release it calls the span's onClick and clears the selection. Touch
 * points are shifted by padding and scroll into layout space, then mapped to a character offset
 * through the text Layout. Touches that hit no span clear the selection and fall through to
 * BaseMovementMethod, as do all other actions such as moves.
 */
package com.welderel.travelalerts;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends BaseMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {

        ClickableSpan[] link;
        int action;
        action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting padding and adding scroll turns view coordinates into layout
            // coordinates; without both, taps in padded or scrolled views would hit the wrong
            // characters.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line   = layout.getLineForVertical(y);
            int off    = layout.getOffsetForHorizontal(line, x);

            // Only the first span at the offset is used when spans overlap.
            link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP)
                {
                    link[0].onClick(widget);

                    Selection.removeSelection(buffer);
                }
                else if (action == MotionEvent.ACTION_DOWN)
                {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }

                return true;
            }
            else
                Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
