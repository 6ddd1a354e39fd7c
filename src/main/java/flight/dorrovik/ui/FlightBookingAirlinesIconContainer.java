/*
 * Shows one icon for a flight's airlines. When there is exactly one airline code, it loads that
 * airline's logo with Glide. Otherwise it shows a fixed multiple-airline image. Either way the
 * icon can be desaturated to grayscale. Each showAirlines call first clears any Glide load left
 * from the previous call and hides the icon. It then either starts a load that makes the icon
 * visible only once the logo arrives, or shows the fixed image at once. The child image view is
 * looked up on first use, so the layout must already contain it.
 */
package flight.dorrovik.ui;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;

import java.util.ArrayList;

public class FlightBookingAirlinesIconContainer extends RelativeLayout {

    private ImageView airlineIcon;
    /**
     * Glide targets started by the last showAirlines call, cleared on the next call so a late logo
     * from an earlier set cannot replace the current image.
     */
    private ArrayList<Target> pendingRequests = new ArrayList<>();
    final ColorMatrixColorFilter grayscaleFilter;

    public FlightBookingAirlinesIconContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all color, so every pixel drawn through this filter comes out gray.
        matrix.setSaturation(0);
        grayscaleFilter = new ColorMatrixColorFilter(matrix);

    }

    private void initAirlineIcon() {
        if (airlineIcon == null) {
            // Cached after the first lookup, so later calls skip the search.
            airlineIcon = (ImageView) findViewById(R.id.out_in_flight_list_airline_single_image);
        }
    }


    private String getAirlineImageUrl(final String airlineCode) {
        return ServerEnvironments.getInstance().getAirlineLogoUrl(airlineCode);
    }

    private void hideAirlineIcon() {
        airlineIcon.setVisibility(GONE);
    }

    private void loadAirlineLogo(final String airlineUrlCode, final ImageView imageView) {
        ViewTarget request = Glide.with(getContext())
                .load(airlineUrlCode)
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(
                            final Object resource,
                            final Object model,
                            final Target target,
                            final DataSource dataSource,
                            final boolean isFirstResource) {
                        return onLogoReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(
                            final GlideException e,
                            final Object model,
                            final Target target,
                            final boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling; the icon
                        // stays hidden because only onLogoReady makes it visible.
                        return false;
                    }

                    // Shows the icon once the logo has loaded
                    public boolean onLogoReady(final Drawable resource, final Object model, final Target target, final DataSource dataSource, final boolean isFirstResource) {
                        imageView.setVisibility(VISIBLE);
                        // Returning false lets Glide still set the drawable on the image view and
                        // run the cross-fade.
                        return false;
                    }

                }).into(imageView);
        // Kept so the next showAirlines call can cancel this load.
        pendingRequests.add(request);
    }

    public void showAirlines(final ArrayList airlines, final Boolean isGrayscale) {

        // Cancel loads started for a previous set of airlines
        for (Target request : pendingRequests) {
            Glide.with(getContext()).clear(request);
        }
        // A fresh list, so it only ever holds loads from the current call.
        pendingRequests = new ArrayList<>();

        initAirlineIcon();

        // Hidden first so, in the single-airline case, the icon shows nothing until its logo
        // loads.
        hideAirlineIcon();

        // Any other size, including an empty list, shows the multiple-airline image; for example,
        // two codes give that image with no network load.
        if (airlines.size() == 1) {
            loadAirlineLogo(getAirlineImageUrl((String) airlines.get(0)),airlineIcon);
        } else {
            airlineIcon.setVisibility(VISIBLE);
            airlineIcon.setImageResource(R.drawable.flight_booking_multiple_airline);
        }

        // The filter is set before the logo arrives and stays on the view, so a logo loaded later
        // is grayed too.
        if (isGrayscale) {
            airlineIcon.setColorFilter(grayscaleFilter);
        } else {
            airlineIcon.clearColorFilter();
        }
    }
}
