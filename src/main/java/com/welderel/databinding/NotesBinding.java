/*
 * Binds a RelativeLayout root holding the notes_title and notes_value TextViews; bind() looks both
 * up and fails fast if either is absent.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class NotesBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView notesTitle;

  @NonNull
  public final TextView notesValue;

  private NotesBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout,
      @NonNull TextView notesTitle, @NonNull TextView notesValue) {
    this.rootView = rootView;
    this.layout = layout;
    this.notesTitle = notesTitle;
    this.notesValue = notesValue;
  }

  @NonNull
  public static NotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as layout; a root that is not a RelativeLayout throws ClassCastException
      // before any lookup.
      RelativeLayout layout = (RelativeLayout) rootView;

      // Lookups run in this order, so if both views are missing the exception names notes_title.
      id = R.id.notes_title;
      TextView notesTitle = ViewBindings.findChildViewById(rootView, id);
      if (notesTitle == null) {
        break missingId;
      }

      id = R.id.notes_value;
      TextView notesValue = ViewBindings.findChildViewById(rootView, id);
      if (notesValue == null) {
        break missingId;
      }

      return new NotesBinding((RelativeLayout) rootView, layout, notesTitle, notesValue);
    }
    // id holds the id of the failed lookup here, and the NullPointerException message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
