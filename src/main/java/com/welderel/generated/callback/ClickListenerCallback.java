/*
 * Adapts a view click into a call on a shared handler. The call carries the position fixed at
 * construction, so one handler can serve many views.
 */
package com.welderel.generated.callback;

import android.view.View;

public final class ClickListenerCallback implements android.view.View.OnClickListener {
    final ClickHandler handler;
    final int position;

    public ClickListenerCallback(ClickHandler clickHandler, int position) {
        this.handler = clickHandler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.handler.onViewClicked(this.position, view);
    }

    public interface ClickHandler {
        void onViewClicked(int position, View view);
    }
}
