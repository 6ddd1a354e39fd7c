package com.welderel.logic;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welderel.model.TextCollapsingContainerModel;

/**
 * A titled text block that a click on its header expands and collapses. The state starts from the
 * model and is written back to it, so a rebuilt screen opens the block as it was left.
 */
public class TextCollapsingViewModel extends BaseObservable {

    private final TextCollapsingContainerModel model;
    private final MutableLiveData<Boolean> expanded;

    public TextCollapsingViewModel(TextCollapsingContainerModel model) {
        this.model = model;
        this.expanded = new MutableLiveData<>(model != null && model.isExpanded());
    }

    public String getTitle() {
        return model == null ? null : model.getTitle();
    }

    public String getText() {
        return model == null ? null : model.getText();
    }

    public LiveData<Boolean> getExpanded() {
        return expanded;
    }

    public void onToggleClick(View view) {
        boolean value = !Boolean.TRUE.equals(expanded.getValue());
        if (model != null) {
            model.setExpanded(value);
        }
        expanded.setValue(value);
    }

    /**
     * The expand arrow points down when collapsed and up when expanded.
     */
    public static void animateRotation(View icon, boolean expanded) {
        icon.animate().rotation(expanded ? 180f : 0f).start();
    }

    public static void toggleView(View content, boolean expanded) {
        content.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
