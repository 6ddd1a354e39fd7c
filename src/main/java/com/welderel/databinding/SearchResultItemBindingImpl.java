/*
 * Binds a LobbyItem to a search-result lobby cell. setModel stores the item, sets dirty bit 0 and
 * requests a rebind. executeBindings then reads the item's icon, title, availability, order,
 * visibility and content description and pushes them into the badge image, title, subtitle,
 * background and root layout. The dirty mask is read and cleared under synchronized(this).
 * invalidateAll sets a bit that forces every value to be recomputed and rewritten.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.welderel.newsearch.model.LobbyItem;
import com.welderel.ui.ErrorDrawableUtils;

public class SearchResultItemBindingImpl extends SearchResultItemBinding {
    private static final ViewDataBinding.IncludedLayouts placeholder = null;
    private static final SparseIntArray sViewsWithIds;
    // Bit 0: model changed; bit 1: full rebind requested.
    private long dirtyFlags;
    private final View lobbyCellBackground;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lobby_cell_container, 5);
        sViewsWithIds.put(R.id.lobby_cell_arrow, 6);
    }

    public SearchResultItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Seven slots, numbered 0 to 6. sViewsWithIds maps the container and arrow ids to slots 5
        // and 6, and the other views are found by tag.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, placeholder, sViewsWithIds));
    }

    private SearchResultItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView)bindings[6], (View)bindings[5], (ImageView)bindings[1], (TextView)bindings[2], (TextView)bindings[3]);
        this.dirtyFlags = -1L;
        this.badgeView.setTag((Object)null);
        this.titleView.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        // Slot 4 is kept as a private field of this class so executeBindings can set its
        // visibility.
        this.lobbyCellBackground = (View)bindings[4];
        this.lobbyCellBackground.setTag((Object)null);
        this.subtitleView.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void setModel(LobbyItem model) {
        this.model = model;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        // Observers are notified, and then executeBindings is scheduled rather than run
        // immediately.
        this.notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String subtitle;
        int order;
        Drawable badgeDrawable = null;
        int titleRes = 0;
        int visibility;
        int availableVisibility;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LobbyItem model = this.model;
        // Either dirty bit selects recomputation. Otherwise subtitle, order and both visibilities
        // fall back to null and 0, while badgeDrawable and titleRes keep their initial null and 0.
        if ((dirtyFlags & 3L) != 0L) {
            int iconRes;
            boolean isAvailable;
            // A null model yields defaults: no subtitle, title and icon resource 0, not available,
            // and order and visibility 0.
            if (model != null) {
                iconRes = model.getIconRes();
                isAvailable = model.isAvailable();
                order = model.getOrder();
                subtitle = model.getContentDescription();
                visibility = model.getVisibility();
                titleRes = model.getTitleRes();
            } else {
                subtitle = null;
                titleRes = 0;
                iconRes = 0;
                isAvailable = false;
                order = 0;
                visibility = 0;
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (isAvailable) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // The drawable is resolved against the root view's context on every recomputation,
            // even for a null model, in which case iconRes is 0.
            badgeDrawable = ErrorDrawableUtils.getErrorDrawable(this.getRoot().getContext(), iconRes);
            // 0 and 8 are View.VISIBLE and View.GONE. An unavailable item therefore hides the
            // subtitle view: isAvailable false gives 8.
            availableVisibility = isAvailable ? 0 : 8;
        } else {
            subtitle = null;
            availableVisibility = 0;
            order = 0;
            visibility = 0;
        }

        // OR-ing 0 leaves the value unchanged, so this repeats the test above: view setters run
        // only when the values were recomputed.
        if ((dirtyFlags & 3L | 0L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.badgeView, badgeDrawable);
            this.titleView.setText(titleRes);
            this.rootLayout.setVisibility(visibility);
            this.lobbyCellBackground.setVisibility(order);
            this.subtitleView.setVisibility(availableVisibility);
            // The content description, held here in subtitle, is applied to the title only when
            // getBuildSdkInt reports 4 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.titleView.setContentDescription(subtitle);
            }
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 1 is set. Because the mask test accepts either bit, the next
            // executeBindings re-reads the model in full.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding is built with localFieldCount 0, so there are no observed fields to report
        // changes for.
        return false;
    }
}
