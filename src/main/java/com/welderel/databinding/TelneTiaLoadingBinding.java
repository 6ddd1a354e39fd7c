/*
 * Abstract base binding exposing the four views of a loading layout: the root ConstraintLayout, a
 * progress bar and two texts. The constructor takes the sub-text before the main text, so a
 * subclass must pass its views in that order.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TelneTiaLoadingBinding extends ViewDataBinding {

    
    public final ConstraintLayout rootLayout;

    
    public final ProgressBar imgLoadingProgress;

    
    public final TextView loadingSubText;

    
    public final TextView loadingText;

    protected TelneTiaLoadingBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ProgressBar imgLoadingProgress, TextView loadingSubText, TextView loadingText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.imgLoadingProgress = imgLoadingProgress;
        this.loadingSubText = loadingSubText;
        this.loadingText = loadingText;
    }

}
