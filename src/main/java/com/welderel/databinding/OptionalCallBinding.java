/*
 * Wraps a RelativeLayout row with a phone TextView, a right-hand booking TextView and a
 * LinearLayout call button. bind looks the three views up under the given root in a fixed order.
 * It returns a binding only when all three exist; otherwise it throws, naming the first id that
 * was missing.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class OptionalCallBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView callAgentPhone;

  @NonNull
  public final TextView bookingTvRight;

  @NonNull
  public final LinearLayout callButtonLayout;

  @NonNull
  public final RelativeLayout container;

  private OptionalCallBinding(@NonNull RelativeLayout rootView, @NonNull TextView callAgentPhone,
      @NonNull TextView bookingTvRight, @NonNull LinearLayout callButtonLayout,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.callAgentPhone = callAgentPhone;
    this.bookingTvRight = bookingTvRight;
    this.callButtonLayout = callButtonLayout;
    this.container = container;
  }

  @NonNull
  public static OptionalCallBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found. The code after the block turns that id into a resource name for the message.
    missingId: {
      id = R.id.call_agent_phone;
      TextView callAgentPhone = ViewBindings.findChildViewById(rootView, id);
      if (callAgentPhone == null) {
        break missingId;
      }

      id = R.id.optional_btn_bookin_tv_right;
      TextView bookingTvRight = ViewBindings.findChildViewById(rootView, id);
      if (bookingTvRight == null) {
        break missingId;
      }

      id = R.id.optional_item_view_call_btn;
      LinearLayout callButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (callButtonLayout == null) {
        break missingId;
      }

      // container and rootView are the same object. If the root is not a RelativeLayout, this cast
      // throws ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      return new OptionalCallBinding((RelativeLayout) rootView, callAgentPhone, bookingTvRight,
          callButtonLayout, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if call_agent_phone is found but the right-hand text is not, id is left at
    // optional_btn_bookin_tv_right, and that view's full resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
