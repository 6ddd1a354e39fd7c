/*
 * A list item of kind 0 whose icon can be shown or hidden by a LiveData flag; setVisibility must
 * be called before observeVisibility, which otherwise does nothing.
 */
package com.welderel.home.services.items;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.galletix.utils.AppContext;

public class ItemWithVisibility extends TypedItem {
    private final int order;
    private final int code;
    private final String title;
    private LiveData visibility = null;

    public ItemWithVisibility(final int key, final int title, final int order) {
        super(0, key);

        // The title argument is a string resource id: it is kept as the code and resolved once
        // into display text here.
        this.code = title;
        this.order = order;
        this.title = AppContext.getString(title);

    }

    public void setVisibility(final LiveData visibility) {
        this.visibility = visibility;
    }

    private static void applyVisibility(final ImageView view, final Boolean visible) {
        // False hides the icon with INVISIBLE, so it keeps its layout space.
        if(visible)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.INVISIBLE);
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public int getCode() {
        return code;
    }

    public void observeVisibility(final FragmentActivity activity, final ImageView view) {
        if(visibility == null)
            return;

        visibility.observe(activity,
                isVisible -> applyVisibility(view, (Boolean) isVisible));
    }

}
