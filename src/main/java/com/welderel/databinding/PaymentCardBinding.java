/*
 * Wraps a RelativeLayout payment-card block that holds an add-card image, a title image and a
 * title text. bind checks the three ids in order. It builds the binding only when all three are
 * present; otherwise it throws with the name of the first missing view.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class PaymentCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addNewCardImage;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  private PaymentCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addNewCardImage, @NonNull ImageView titleImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addNewCardImage = addNewCardImage;
    this.titleImage = titleImage;
    this.titleText = titleText;
  }

  @NonNull
  public static PaymentCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.id_add_new_card;
      ImageView addNewCardImage = ViewBindings.findChildViewById(rootView, id);
      // On a miss, the break leaves id set to the id just tried, so the message below names that
      // view.
      if (addNewCardImage == null) {
        break missingId;
      }

      id = R.id.payment_booking_title_image;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.payment_booking_title_textview;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is only cast here, after all three lookups have succeeded. A root of another type
      // fails at this point with ClassCastException.
      return new PaymentCardBinding((RelativeLayout) rootView, addNewCardImage, titleImage,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
