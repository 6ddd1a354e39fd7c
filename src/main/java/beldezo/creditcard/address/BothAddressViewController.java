/*
 * Manages a personal address form and an optional billing address form, with a checkbox that
 * decides whether billing uses a different address. attach finds the views, creates two
 * AddressFormController instances and binds each one to its container with any saved bundle and
 * the address the state supplies. It also wires the checkbox and its row so that a toggle shows or
 * hides the billing container and schedules a scroll. buildState validates the personal form first
 * and then the billing form, and builds an option from the validated addresses, reusing the
 * personal address for billing when the box is unchecked. Callbacks from both forms reach the host
 * through the shared view and form fields, which clearReferences sets to null.
 */
package beldezo.creditcard.address;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ViewHelper;

public class BothAddressViewController extends AddressScrollController {

    private BothAddressViews views;
    private AddressFormController personalAddressForm;
    private AddressFormController billingAddressForm;
    private ScrollTransitionListener layoutTransitionListener;

    BothAddressViewController(FlightPaymentMissingAddressState.DualAddressState state) {
        super(state);
    }

    /**
     * Returns true only if the personal form exists and passes, so a null personal form makes the
     * result false. When the box is checked the billing form must also pass: a valid personal form
     * with an invalid billing form gives false, and the billing form is the one allowed to request
     * the scroll.
     */
    private boolean validateAddresses(boolean cancelable) {
        AddressFormController personalForm = personalAddressForm;
        boolean isValid = personalForm != null && personalForm.validateWithScrollRequest(cancelable);
        AddressFormController billingForm = billingAddressForm;
        if (billingForm != null) {
            if (views.isUseDifferentChecked()) {
                // The billing form is always validated; scrolling only happens if the personal form passed.
                isValid = billingForm.validateWithScrollRequest(isValid && cancelable) && isValid;
            } else {
                // With the box unchecked, the billing form's result is not part of the return
                // value. It only has error display enabled, so the result comes from the personal
                // form alone.
                billingForm.enableErrorDisplay();
            }
        }
        return isValid;
    }

    /**
     * Returns null unless both addresses are non-null. The option receives each address twice:
     * personal for the first pair and billing for the second.
     */
    private FlightPaymentMissingAddressState.MissingAddressOption buildPaymentState() {
        FlightPaymentMissingAddressState.DualAddressState state = (FlightPaymentMissingAddressState.DualAddressState) getState();
        AddressFormController personalForm = personalAddressForm;
        AddressValue personalAddress = personalForm != null ? personalForm.getValidatedAddress() : null;
        AddressValue billingAddress;
        if (views.isUseDifferentChecked()) {
            billingAddress = billingAddressForm.getValidatedAddress();
        } else {
            // When unchecked, billing shares the personal address, so the option carries identical
            // personal and billing values.
            billingAddress = personalAddress;
        }
        if (personalAddress != null && billingAddress != null) {
            return state.createOption(personalAddress, personalAddress, billingAddress, billingAddress);
        }
        return null;
    }

    @Override
    public FlightPaymentMissingAddressState.MissingAddressOption buildState(boolean cancelable) {
        // A missing context or any failed validation makes this return null instead of an option.
        if (!hasContext() || !validateAddresses(cancelable)) {
            return null;
        }
        return buildPaymentState();
    }

    @Override
    public boolean canScrollTo(int requestCode) {
        // Accepts only the two codes that onFieldTapped issues: 2001 for the personal form and
        // 2002 for the billing form.
        return requestCode == 2001
                || requestCode == 2002;
    }

    @Override
    public boolean canScroll() {
        if (hasContext()) {
            // A ready personal panel is enough. The billing panel counts only while the box is
            // checked, because setBillingSectionVisible hides its container otherwise.
            if (isPanelReady(personalAddressForm)) {
                return true;
            }
            return views.isUseDifferentChecked() && isPanelReady(billingAddressForm);
        }
        return false;
    }

    @Override
    public void attach(View rootView, Bundle savedInstanceState, ScrollHost callback) {
        super.attach(rootView, savedInstanceState, callback);
        personalAddressForm = new AddressFormController();
        billingAddressForm = new AddressFormController();
        views = new BothAddressViews(rootView);
        FlightPaymentMissingAddressState.DualAddressState state = (FlightPaymentMissingAddressState.DualAddressState) getState();
        Context context = requireHostContext();
        views.personalTitle.setText(state.getSummary(context));
        views.billingTitle.setText(state.getBillingMessage(context));
        // On a fresh start the box is forced off. On restore, the current checked state is left as
        // it is.
        if (savedInstanceState == null) {
            views.useDifferentCheckBox.setChecked(false);
        }
        // Passing false brings the billing container in line with the checkbox without scheduling
        // a scroll, so opening the screen does not jump.
        setBillingSectionVisible(false);
        // A tap anywhere on the row toggles the checkbox. The checked-change listener then
        // refreshes the section with a scroll request.
        com.appdynamics.eumagent.runtime.c.B(views.useDifferentContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBillingContainerClick(v);
            }
        });
        views.useDifferentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshBillingSection();
            }
        });
        BothAddressListener listener = new BothAddressListener();
        // Both forms share one listener, which tells them apart by comparing identity with the two
        // form fields.
        personalAddressForm.bind(views.personalContainer, ExtrasHelper.getBundle(savedInstanceState, "PaymentMissingAddressBothViewController.personal_address_data"), state.getPersonalAddress(), listener);
        billingAddressForm.bind(views.billingContainer, ExtrasHelper.getBundle(savedInstanceState, "PaymentMissingAddressBothViewController.billing_address_data"), state.getBillingAddress(), listener);
        // The scroll listener is added only when the wrapper has a LayoutTransition, so that the
        // scheduling done in setBillingSectionVisible can follow the wrapper's animated changes.
        LayoutTransition transition = views.billingWrapper.getLayoutTransition();
        if (transition != null) {
            transition.addTransitionListener(getLayoutTransitionListener());
        }
    }

    void onBillingContainerClick(View view) {
        // Ignores clicks after clearReferences has nulled views, and clicks from any view other
        // than the row.
        if (views != null && view == views.useDifferentContainer) {
            views.useDifferentCheckBox.toggle();
        }
    }

    /**
     * Always asks for a scroll, unlike the initial sync in attach.
     */
    void refreshBillingSection() {
        setBillingSectionVisible(true);
    }

    @Override
    public void applyLocation(int dataId, JsonLocation newLocation) {
        // The ids match canScrollTo and onFieldTapped. Any other id is ignored.
        if (dataId == 2001) {
            pushLocation(personalAddressForm, newLocation);
        } else if (dataId == 2002) {
            pushLocation(billingAddressForm, newLocation);
        }
    }

    /**
     * Writes each form's saveState bundle into outState under the keys attach reads back. A form
     * that has already been cleared is skipped.
     */
    @Override
    protected void restoreState(Bundle outState) {
        AddressFormController personalForm = personalAddressForm;
        if (personalForm != null) {
            outState.putBundle("PaymentMissingAddressBothViewController.personal_address_data", personalForm.saveState());
        }
        AddressFormController billingForm = billingAddressForm;
        if (billingForm != null) {
            outState.putBundle("PaymentMissingAddressBothViewController.billing_address_data", billingForm.saveState());
        }
    }

    @Override
    protected void clearReferences() {
        // Pending scroll work is cancelled before the forms are unbound and the views dropped.
        // Afterwards, the null checks in the other methods make them do nothing.
        super.clearReferences();
        if (layoutTransitionListener != null) {
            layoutTransitionListener.cancelPending();
            layoutTransitionListener = null;
        }
        if (personalAddressForm != null) {
            personalAddressForm.unbind();
            personalAddressForm = null;
        }
        if (billingAddressForm != null) {
            billingAddressForm.unbind();
            billingAddressForm = null;
        }
        views = null;
    }

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        // Passes the same bundle to each form's onRestoreState after the superclass has handled
        // it.
        AddressFormController personalForm = personalAddressForm;
        if (personalForm != null) {
            personalForm.onRestoreState(bundle);
        }
        AddressFormController billingForm = billingAddressForm;
        if (billingForm != null) {
            billingForm.onRestoreState(bundle);
        }
    }

    private ScrollTransitionListener getLayoutTransitionListener() {
        if (layoutTransitionListener == null) {
            layoutTransitionListener = new ScrollTransitionListener();
        }
        return layoutTransitionListener;
    }

    /**
     * Acts only when the container's visibility differs from the checkbox, so repeated calls do
     * nothing. Showing the container resumes the billing form, and hiding it resumes the personal
     * form. For example, with the box checked and the container GONE, the billing form is resumed,
     * a scroll is scheduled, and the container becomes VISIBLE. The scroll is scheduled before
     * setVisibility so it is in place when the change starts the transition.
     */
    void setBillingSectionVisible(boolean shouldRequestScroll) {
        if (views == null) {
            return;
        }
        boolean checked = views.isUseDifferentChecked();
        int visibility = checked ? View.VISIBLE : View.GONE;
        if (views.billingContainer.getVisibility() != visibility) {
            if (checked) {
                AddressFormController billingForm = billingAddressForm;
                if (billingForm != null) {
                    billingForm.onResume();
                }
            } else {
                AddressFormController personalForm = personalAddressForm;
                if (personalForm != null) {
                    personalForm.onResume();
                }
            }
            if (shouldRequestScroll) {
                getLayoutTransitionListener().schedule(views.billingContainer);
            }
            views.billingContainer.setVisibility(visibility);
        }
    }

    /**
     * Holds the views found under the both-address layout. The checkbox is looked up inside its
     * row, and the billing container inside its wrapper.
     */
    static class BothAddressViews {
        final View rootView;
        final TextView personalTitle;
        final View personalContainer;
        final TextView billingTitle;
        final View useDifferentContainer;
        final CheckBox useDifferentCheckBox;
        final ViewGroup billingWrapper;
        final View billingContainer;

        BothAddressViews(View rootView) {
            this.rootView = ViewHelper.requireViewById(rootView, R.id.flight_payment_missing_address_both_layout);
            this.personalTitle = findTextView(this.rootView,
                    R.id.flight_payment_missing_address_title,
                    R.id.flight_payment_missing_address_title_textview);
            this.personalContainer = ViewHelper.requireViewById(this.rootView, R.id.flight_payment_missing_address_address_component_personal_container);
            this.billingTitle = findTextView(this.rootView,
                    R.id.flight_payment_missing_address_billing_address_for_title,
                    R.id.flight_payment_missing_address_billing_address_for_title_text);
            this.useDifferentContainer = ViewHelper.requireViewById(this.rootView,
                    R.id.flight_payment_missing_address_billing_address_use_different_container);
            this.useDifferentCheckBox = (CheckBox) ViewHelper.requireViewOfType(useDifferentContainer, CheckBox.class, R.id.flight_payment_missing_address_billing_use_a_different_address_check_box);
            this.billingWrapper = (ViewGroup) ViewHelper.requireViewOfType(this.rootView, ViewGroup.class, R.id.flight_payment_missing_address_address_component_billing_container_wrapper);
            this.billingContainer = ViewHelper.requireViewById(this.billingWrapper, R.id.flight_payment_missing_address_address_component_billing_container);
        }

        /**
         * Finds the container by its id, then the text view with the second id inside that
         * container.
         */
        static TextView findTextView(View rootView, int containerId, int textViewId) {
            View container = ViewHelper.requireViewById(rootView, containerId);
            return (TextView) ViewHelper.requireViewOfType(container, TextView.class, textViewId);
        }

        boolean isUseDifferentChecked() {
            return this.useDifferentCheckBox.isChecked();
        }
    }

    class BothAddressListener implements AddressFormController.AddressFormListener {

        /**
         * Errors count as shown only while a host is attached and allows scrolling.
         */
        @Override
        public boolean isErrorShown() {
            ScrollHost callback = getCallback();
            return callback != null && callback.isScrollAllowed();
        }

        @Override
        public void scrollToView(View view, AnimatedNestedScrollView.OnScrollFinishedListener listener) {
            BothAddressViewController.this.scrollToViewWithCallback(view, listener);
        }

        @Override
        public void onValidityChanged(AddressFormController controller, boolean valid) {
            if (!hasContext()) {
                return;
            }
            // With the box checked, the host hears at once when a form turns invalid, but hears of
            // a form turning valid only when the other form is valid too. For example, if personal
            // turns valid while billing is still invalid, nothing is sent. With the box unchecked,
            // only the personal form's changes reach the host.
            if (views.isUseDifferentChecked()) {
                AddressFormController relatedPanel = null;
                if (controller == personalAddressForm) {
                    relatedPanel = billingAddressForm;
                } else if (controller == billingAddressForm) {
                    relatedPanel = personalAddressForm;
                }
                if (controller != null && relatedPanel != null && (!valid || relatedPanel.isValid())) {
                    notifyCallback(valid);
                }
            } else if (controller == personalAddressForm) {
                notifyCallback(valid);
            }
        }

        @Override
        public void onFieldTapped(AddressFormController controller) {
            ScrollHost callback = getCallback();
            if (callback != null) {
                // Maps each form to the scroll code that canScrollTo and applyLocation accept.
                if (controller == personalAddressForm) {
                    callback.scrollTo(2001);
                } else if (controller == billingAddressForm) {
                    callback.scrollTo(2002);
                }
            }
        }
    }
}
