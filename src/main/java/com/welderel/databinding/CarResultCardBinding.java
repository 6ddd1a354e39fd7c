/*
 * Binds one car offer card: the selection item fills the car details, prices, bags and deposit
 * views, and the callback model fills the price label, fuel type, emission block and included
 * header. Each setter sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and
 * clears those bits, then refreshes only the view groups whose bits are set. The two included
 * layouts are contained bindings that run at the end of every pass. A tap on the card goes to the
 * viewModel's onOfferClicked with the current position.
 */
package com.welderel.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.CarOfferViewModel;
import com.welderel.car.logic.CarRentalViewModel;
import com.welderel.car.model.CarOfferItem;
import com.welderel.generated.callback.ClickListenerCallback;

public class CarResultCardBinding extends CarBookingDetailsBinding implements ClickListenerCallback.ClickHandler {

    /**
     * Describes the 25 binding slots. Slot 1, the inner ConstraintLayout, hosts two included
     * layouts placed in slots 20 and 21. The super call casts those to the header
     * CarDetailsBinding and the SpannableTextBinding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(1
                , new String[]{"car_amenities_info", "car_carbon_emission_layout"}
                , new int[]{20, 21}
                , new int[]{com.galletix.cwttogo.R.layout.car_amenities_info,
                        com.galletix.cwttogo.R.layout.car_carbon_emission_layout});
        // Views that have an id but no binding expression: the two barriers and the upper
        // separator. They fill slots 22 to 24 so the superclass can receive them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galletix.cwttogo.R.id.barrier, 22);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.car_result_card_car_upper_separator, 23);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.horizontal_barrier, 24);
    }

    private final CardView cardView;
    private final ConstraintLayout rootLayout;
    /**
     * Created once with id 1 and never replaced, so it only needs to be attached on a full rebind.
     */
    private final View.OnClickListener clickCallback;
    /**
     * Bits: 1 header include changed, 2 emission include changed, 4 selection set, 8 callback set,
     * 16 position set, 32 viewModel set, 64 full rebind.
     */
    private long mDirtyFlags;

    public CarResultCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private CarResultCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 reserves observer slots 0 and 1 for the two included bindings,
        // matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
                , (CarDetailsBinding) bindings[20]
                , (Barrier) bindings[22]
                , (TextView) bindings[14]
                , (TextView) bindings[10]
                , (ImageView) bindings[5]
                , (ImageView) bindings[9]
                , (View) bindings[11]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (View) bindings[23]
                , (TextView) bindings[7]
                , (ImageView) bindings[16]
                , (SpannableTextBinding) bindings[21]
                , (TextView) bindings[4]
                , (Barrier) bindings[24]
                , (TextView) bindings[2]
                , (View) bindings[15]
                , (TextView) bindings[6]
                , (TextView) bindings[19]
                , (TextView) bindings[17]
                , (View) bindings[18]
        );
        // Sets every bit until invalidateAll, at the end of this constructor, replaces the value
        // with 64.
        mDirtyFlags = -1L;
        // The header and emission bindings become contained bindings, which executeBindings later
        // runs through executeBindingsOn after updating this card's own views.
        setContainedBinding(headerBinding);
        // Each bound view's tag is cleared once mapBindings has used it to find the view. The
        // id-only views in sViewsWithIds are left as they are.
        priceView.setTag(null);
        typeView.setTag(null);
        modelImage.setTag(null);
        emptyBagsView.setTag(null);
        bagsView.setTag(null);
        seatsView.setTag(null);
        categoryView.setTag(null);
        totalPriceView.setTag(null);
        totalPriceTitleView.setTag(null);
        doorTypeView.setTag(null);
        extraFeesImage.setTag(null);
        setContainedBinding(carbonEmissionBinding);
        priceTextView.setTag(null);
        fuelTypeView.setTag(null);
        cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        priceContainer.setTag(null);
        modelTextView.setTag(null);
        priceLabelView.setTag(null);
        depositView.setTag(null);
        taxView.setTag(null);

        setRootTag(root);
        // The id 1 comes back as i in onViewClicked. It is ignored there because this card has
        // only one click callback.
        clickCallback = new ClickListenerCallback(this, 1);
        invalidateAll();
    }

    @Override
    public final void onViewClicked(int i, View view) {
        // Position and viewModel are read when the tap happens, not in executeBindings. That is
        // why no binding block tests their bits 16 and 32. A null viewModel makes the tap do
        // nothing.
        int position = this.position;
        CarBookingViewModel vm = CarResultCardBinding.this.viewModel;
        if (vm != null) {
            vm.onOfferClicked(view, position);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Replaces all pending bits with 64 rather than OR-ing them. Bit 64 alone passes every
        // mask in executeBindings (68, 72 and 64), so all view groups are refreshed.
        synchronized (this) {
            mDirtyFlags = 64L;
        }
        // Both includes are invalidated as well, so their own views are rebuilt in the same pass.
        headerBinding.invalidateAll();
        carbonEmissionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work counts if this card has dirty bits or if either included binding reports
        // pending bindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (carbonEmissionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the header include and 1 the emission include. Any other id is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderBinding((CarDetailsBinding) object, fieldId);
            case 1:
                return onChangeCarbonEmissionBinding((SpannableTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeaderBinding(CarDetailsBinding headerBinding, int fieldId) {
        // Only fieldId 0 marks bit 1 and returns true. Other field ids change nothing and return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCarbonEmissionBinding(SpannableTextBinding carbonEmissionBinding, int fieldId) {
        // Same rule as the header: fieldId 0 sets bit 2, and anything else is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setCallback(CarOfferViewModel callback) {
        // All four setters follow this order: store the value, set its dirty bit under the lock,
        // notify observers with the property id (22 here), then request a rebind.
        this.callback = callback;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setSelection(CarOfferItem selection) {
        this.selection = selection;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setViewModel(CarBookingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int imageVisibility = 0;
        String typeLabel = null;
        String doorType = null;
        int extraFeeVisibility = 0;
        int totalPriceTitle = 0;
        String extraFeesText = null;
        String formattedPrice = null;
        int seats = 0;
        int smallBags = 0;
        String carModelText = null;
        int emptyBagsVisibility = 0;
        String formattedTotal = null;
        String category = null;
        int noticeVisibility = 0;
        int bagsVisibility = 0;
        String sizeLabel = null;
        String imageUrl = null;
        int largeBags = 0;
        String depositText = null;
        // The bits are copied and cleared under the lock. A setter that runs during this pass then
        // sets fresh bits and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Fields are read once into locals, so the whole pass uses a single selection and a single
        // callback even if a setter runs in the middle.
        CarOfferItem selection = CarResultCardBinding.this.selection;
        CarOfferViewModel callback = CarResultCardBinding.this.callback;
        int callbackDistanceVisibility = 0;
        String callbackFuelTypeLabel = null;
        SpannableString callbackEmissionText = null;
        String callbackPriceText = null;
        int callbackEmissionVisibility = 0;
        int callbackPriceVisibilty = 0;
        String callbackPriceLabel = null;
        int callbackEvVisibility = 0;
        CarRentalViewModel callbackHeaderLocationInfo = null;
        int callbackPriceColor = 0;
        int callbackPriceLabelTextColor = 0;
        int callbackTaxVisibility = 0;

        // 4: selection changed, 8: callback changed, 64: full rebind
        if ((dirtyFlags & 68L) != 0L) {
            // With a null selection the locals keep null and 0 and are still written below. Texts
            // are cleared and those visibilities become 0, which is View.VISIBLE.
            if (selection != null) {
                imageVisibility = selection.getImageVisibility();
                typeLabel = selection.getTypeLabel();
                doorType = selection.getDoorType();
                extraFeeVisibility = selection.getExtraFeesVisibility();
                totalPriceTitle = selection.getTotalPriceTitle();
                extraFeesText = selection.getExtraFeesText();
                // The formatted price, model text and total need a Context, which is taken from
                // the root view.
                formattedPrice = selection.getFormattedPrice(getRoot().getContext());
                seats = selection.getSeats();
                smallBags = selection.getSmallBags();
                carModelText = selection.getModelText(getRoot().getContext());
                emptyBagsVisibility = selection.getEmptyBagsVisibility();
                depositText = selection.getDepositText();
                formattedTotal = selection.getFormattedTotal(getRoot().getContext());
                category = selection.getCategory();
                noticeVisibility = selection.getNoticeVisibility();
                bagsVisibility = selection.getBagsVisibility();
                sizeLabel = selection.getSizeLabel();
                imageUrl = selection.getModelImageUrl();
                largeBags = selection.getLargeBags();
            }
        }

        // Example: after setCallback alone the flags are 8. 8 & 72 = 8, so this block runs, while
        // 8 & 68 = 0 skips the selection block.
        if ((dirtyFlags & 72L) != 0L) {
            if (callback != null) {
                callbackPriceLabelTextColor = callback.getPriceLabelTextColor();
                callbackDistanceVisibility = callback.getDistanceVisibility();
                callbackPriceColor = callback.getPriceValue();
                callbackFuelTypeLabel = callback.getFuelTypeLabel();
                callbackEmissionText = callback.getEmissionText();
                callbackPriceText = callback.getPriceText();
                callbackEmissionVisibility = callback.getEmissionVisibility();
                callbackTaxVisibility = callback.getTaxVisibility();
                callbackHeaderLocationInfo = callback.getLocationInfo();
                callbackPriceVisibilty = callback.getPriceVisibility();
                callbackPriceLabel = callback.getPriceLabel();
                callbackEvVisibility = callback.getEvVisibility();
            }
        }

        // Only the full-rebind bit 64 passes clickCallback to c.B for cardView, because the
        // callback object never changes after construction.
        if ((dirtyFlags & 64L) != 0L) {
            com.appdynamics.eumagent.runtime.c.B(cardView, clickCallback);
        }

        if ((dirtyFlags & 72L) != 0L) {
            // The header include gets its model from the callback's location info, or null when
            // there is no callback.
            headerBinding.setViewModel(callbackHeaderLocationInfo);
            // The emission layout is shown or hidden through its root view, and its text is then
            // set through the include's own setter.
            carbonEmissionBinding.getRoot().setVisibility(callbackEmissionVisibility);
            carbonEmissionBinding.setText(callbackEmissionText);
            TextViewBindingAdapter.setText(priceTextView, callbackPriceText);
            priceTextView.setTextColor(callbackPriceColor);
            priceTextView.setVisibility(callbackDistanceVisibility);
            TextViewBindingAdapter.setText(fuelTypeView, callbackFuelTypeLabel);
            fuelTypeView.setVisibility(callbackEvVisibility);
            priceContainer.setVisibility(callbackPriceVisibilty);
            TextViewBindingAdapter.setText(priceLabelView, callbackPriceLabel);
            priceLabelView.setTextColor(callbackPriceLabelTextColor);
            priceLabelView.setVisibility(callbackTaxVisibility);
            taxView.setVisibility(callbackTaxVisibility);
        }

        // Same mask as the read block above, so views get fresh values only when those values were
        // just read.
        if ((dirtyFlags & 68L) != 0L) {
            TextViewBindingAdapter.setText(priceView, formattedPrice);
            TextViewBindingAdapter.setText(typeView, typeLabel);
            typeView.setVisibility(largeBags);
            CarOfferItem.loadImage(modelImage, imageUrl, noticeVisibility);
            emptyBagsView.setVisibility(emptyBagsVisibility);
            bagsView.setVisibility(bagsVisibility);
            TextViewBindingAdapter.setText(seatsView, sizeLabel);
            seatsView.setVisibility(seats);
            TextViewBindingAdapter.setText(categoryView, category);
            TextViewBindingAdapter.setText(totalPriceView, formattedTotal);
            totalPriceTitleView.setText(totalPriceTitle);
            TextViewBindingAdapter.setText(doorTypeView, doorType);
            extraFeesImage.setVisibility(smallBags);
            CarOfferItem.loadImage(extraFeesImage, extraFeesText, 0);
            TextViewBindingAdapter.setText(modelTextView, carModelText);
            modelTextView.setVisibility(imageVisibility);
            TextViewBindingAdapter.setText(depositView, depositText);
            depositView.setVisibility(extraFeeVisibility);
        }

        // Both includes run on every pass. No block above tests bits 1 and 2, so a change inside
        // an include is applied only here.
        ViewDataBinding.executeBindingsOn(headerBinding);
        ViewDataBinding.executeBindingsOn(carbonEmissionBinding);
    }

}
