/*
 * Abstract data-binding base that holds final references to the views of a flight detail layout:
 * an included FloatingActionButtonBinding, fifteen info text views and their LinearLayout
 * container, five detail texts, an icon, an included OffChannelBinding, two more LinearLayouts and
 * four RelativeLayout rows. A concrete subclass resolves the views and passes them to the
 * protected constructor, which stores each one once. The fields are public, so callers read views
 * directly instead of looking them up.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFlightDetailBinding extends ViewDataBinding {

    /**
     * Nested binding for an included layout, filled from the constructor parameter named
     * bottomBar.
     */
    public final FloatingActionButtonBinding includedHeader;

    public final TextView infoText1;

    public final TextView infoText2;

    public final TextView infoText3;

    public final TextView infoText4;

    public final TextView infoText5;

    public final TextView infoText6;

    public final TextView infoText7;

    public final TextView infoText8;

    public final TextView infoText9;

    public final TextView infoText10;

    public final TextView infoText11;

    public final TextView infoText12;

    public final TextView infoText13;

    public final TextView infoText14;

    public final TextView infoText15;

    public final LinearLayout infoContainer;

    public final TextView detailText1;

    public final TextView detailText2;

    public final TextView detailText3;

    public final TextView detailText4;

    public final TextView detailText5;

    public final ImageView iconImage;

    public final LinearLayout actionsContainer;

    public final OffChannelBinding detailsSection;

    public final LinearLayout bottomContainer;

    public final RelativeLayout rowLayout1;

    public final RelativeLayout rowLayout2;

    public final RelativeLayout rowLayout3;

    public final RelativeLayout rowLayout4;

    protected AbstractFlightDetailBinding(Object component, View view, int localFieldCount,
        FloatingActionButtonBinding bottomBar, TextView infoText1, TextView infoText2,
        TextView infoText3, TextView infoText4, TextView infoText5, TextView infoText6,
        TextView infoText7, TextView infoText8, TextView infoText9, TextView infoText10,
        TextView infoText11, TextView infoText12, TextView infoText13, TextView infoText14,
        TextView infoText15, LinearLayout infoContainer, TextView detailText1,
        TextView detailText2, TextView detailText3, TextView detailText4, TextView detailText5,
        ImageView iconImage, LinearLayout detailsContainer, OffChannelBinding detailsSection,
        LinearLayout footerContainer, RelativeLayout rowLayout1, RelativeLayout rowLayout2,
        RelativeLayout rowLayout3, RelativeLayout rowLayout4) {
        // localFieldCount goes unchanged to ViewDataBinding, which sizes its table of observed
        // objects from it.
        super(component, view, localFieldCount);
        this.includedHeader = bottomBar;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.infoText8 = infoText8;
        this.infoText9 = infoText9;
        this.infoText10 = infoText10;
        this.infoText11 = infoText11;
        this.infoText12 = infoText12;
        this.infoText13 = infoText13;
        this.infoText14 = infoText14;
        this.infoText15 = infoText15;
        this.infoContainer = infoContainer;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.iconImage = iconImage;
        // Parameter and field names differ here and two lines below: detailsContainer is stored as
        // actionsContainer and footerContainer as bottomContainer. A subclass must therefore pass
        // views in parameter order, not by field name.
        this.actionsContainer = detailsContainer;
        this.detailsSection = detailsSection;
        this.bottomContainer = footerContainer;
        this.rowLayout1 = rowLayout1;
        this.rowLayout2 = rowLayout2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
    }
}
