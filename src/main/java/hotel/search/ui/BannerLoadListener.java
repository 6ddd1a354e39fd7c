/*
 * Glide request listener that reveals the fragment's promotion banner once its image has loaded.
 * On success it makes the banner visible and attaches a 500 ms appear animation; on failure it
 * does nothing. Both callbacks return false, so Glide still does its default handling and puts the
 * drawable into the target itself.
 */
package hotel.search.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galletix.cwttogo.R;

class BannerLoadListener implements RequestListener<Drawable> {
    /**
     * Fragment whose package-private promotionBanner is shown; kept as a strong final reference
     * for as long as this listener lives.
     */
    final HotelSearchControllerBaseFragment fragment;
    BannerLoadListener(HotelSearchControllerBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        fragment.promotionBanner.setVisibility(View.VISIBLE);
        Animation appear = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.appear);
        appear.setDuration(500);
        fragment.promotionBanner.setAnimation(appear);
        fragment.promotionBanner.animate();
        return false;
    }
}
