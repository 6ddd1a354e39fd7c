/*
 * Image view that, whenever a non-null bitmap is set, tells one optional listener whether that
 * bitmap's pixel size differs from 320 wide or 220 high. The bitmap is shown first, and the
 * listener then receives a fresh BitmapInfo whose two flags record which dimension differs. Images
 * set through other setters produce no report.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class ParallaxImageView extends androidx.appcompat.widget.AppCompatImageView {
    private OnImageChangeListener imageChangeListener;

    public interface OnImageChangeListener {
        public void onImageChanged(BitmapInfo bitmapInfo);
    }

    public ParallaxImageView(Context context) {
        super(context);

    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * A 320 by 300 bitmap yields only heightChanged true; a 320 by 220 bitmap leaves both flags
     * false.
     */
    private BitmapInfo createSizeInfo(Bitmap bitmap) {
        BitmapInfo bitmapInfo = new BitmapInfo();
        if (bitmap.getWidth() != 320) {
            bitmapInfo.setWidthChanged(true);
        }

        if (bitmap.getHeight() != 220) {
            bitmapInfo.setHeightChanged(true);
        }

        return bitmapInfo;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) 
    {
        // A null bitmap is ignored entirely: the shown image stays as it was and no listener is
        // called.
        if (bitmap != null) 
        {
            super.setImageBitmap(bitmap);
            
            BitmapInfo bitmapInfo = createSizeInfo(bitmap);
            if (this.imageChangeListener != null)
            {
            	this.imageChangeListener.onImageChanged(bitmapInfo);
            }
        }
    }
    
    public void setImageChangeListiner(OnImageChangeListener listiner) {
		this.imageChangeListener = listiner;
	}

    public class BitmapInfo {
        private boolean heightChanged;
        private boolean widthChanged;

        public boolean isHeightChanged() {
            return heightChanged;
        }

        public boolean isWidthChanged() {
            return widthChanged;
        }

        public void setHeightChanged(boolean heightChanged) {
            this.heightChanged = heightChanged;
        }

        public void setWidthChanged(boolean widthChanged) {
            this.widthChanged = widthChanged;
        }
    }
}
