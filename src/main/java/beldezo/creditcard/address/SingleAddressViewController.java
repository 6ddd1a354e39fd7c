/*
 * Drives the single-address step. When the state has an address it can keep, two radio rows let
 * the user choose between keeping it and entering a new one; when it has none, the entry form is
 * shown straight away. attach binds one AddressFormController and, if the radios are shown, routes
 * row clicks and checked changes into onRadioChecked, which keeps the radios exclusive, toggles
 * the form container and refreshes scrolling. buildState validates the current choice, then builds
 * a primary or secondary option depending on the state's mode. If neither radio is picked at
 * validation time, a TranslationAnimator shakes both rows with springs.
 */
package beldezo.creditcard.address;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.galletix.cwttogo.R;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ViewHelper;

public class SingleAddressViewController extends AddressScrollController {

    /**
     * Set while onRadioChecked runs, so that the nested callback caused by unchecking the other
     * radio is recorded instead of handled.
     */
    private boolean updatingSelection;
    /**
     * Records that such a nested callback arrived during the current onRadioChecked pass. It is
     * cleared at the start and end of that pass.
     */
    private boolean pendingSelectionRefresh;

    private TranslationAnimator translationAnimator;
    private SingleAddressViews views;
    private AddressFormController personalAddressForm;
    private ScrollTransitionListener layoutTransitionListener;

    SingleAddressViewController(FlightPaymentMissingAddressState.SingleAddressState state) {
        super(state);
        updatingSelection = false;
        pendingSelectionRefresh = false;
    }

    /**
     * Called at the start of each radio change, so a shake that is still running gets stiffened
     * and damped.
     */
    private void updateAnimators() {
        if (translationAnimator != null) {
            translationAnimator.updateSprings();
        }
    }

    /**
     * Has three outcomes. If the form is in use (the state lacks an address, or enter-new is
     * checked), the form is validated. If use-current is checked, the step passes without
     * validation. If no choice was made, it fails, and when cancelable it also plays the shake.
     */
    private boolean validateSingleAddress(boolean cancelable) {
        if (isUsingCurrentAddress()) {
            AddressFormController form = personalAddressForm;
            return form != null && form.validateWithScrollRequest(cancelable);
        }
        if (views.isUseCurrentChecked()) {
            return true;
        }
        if (cancelable && !views.isEnterNewChecked()) {
            getTranslationAnimator().showOrUpdate();
        }
        return false;
    }

    /**
     * The form path returns null when the form has no validated address. The use-current path
     * passes the state's relevant address first, and as the second value passes the same address
     * only when the state has no other address. So a relevant address alone gives (relevant,
     * relevant), but with another address present it gives (relevant, null).
     */
    private FlightPaymentMissingAddressState.MissingAddressOption buildSingleResult() {
        FlightPaymentMissingAddressState.SingleAddressState state = (FlightPaymentMissingAddressState.SingleAddressState) getState();
        boolean useCurrent = isUsingCurrentAddress();
        if (useCurrent) {
            AddressFormController form = personalAddressForm;
            AddressValue address = form != null ? form.getValidatedAddress() : null;
            if (address != null) {
                return state.isPersonalMode()
                    ? state.createPrimaryOption(address, address)
                    : state.createSecondaryOption(address, address);
            }
        } else if (views.isUseCurrentChecked()) {
            AddressValue address = state.getRelevantAddress();
            AddressValue secondary = state.getOtherAddress() == null ? address : null;
            return state.isPersonalMode()
                ? state.createPrimaryOption(address, secondary)
                : state.createSecondaryOption(address, secondary);
        }
        return null;
    }

    private boolean isUsingCurrentAddress() {
        FlightPaymentMissingAddressState.SingleAddressState state = (FlightPaymentMissingAddressState.SingleAddressState) getState();
        // True when the state lacks an address, which forces the form, or when enter-new is
        // checked. updateFormVisibility uses the same expression to decide whether the form is
        // visible.
        return state.isMissingAddress() || views.isEnterNewChecked();
    }

    @Override
    public FlightPaymentMissingAddressState.MissingAddressOption buildState(boolean cancelable) {
        // Because of the short-circuit, buildSingleResult runs only after validation has passed.
        if (!hasContext() || !validateSingleAddress(cancelable)) {
            return null;
        }
        return buildSingleResult();
    }

    @Override
    public boolean canScrollTo(int requestCode) {
        // 1001 is the only code this controller issues, from the form listener's onFieldTapped.
        return requestCode == 1001;
    }

    @Override
    public boolean canScroll() {
        // The form panel is the only possible scroll target.
        return isPanelReady(personalAddressForm);
    }

    @Override
    public void attach(View rootView, Bundle savedInstanceState, ScrollHost callback) {
        super.attach(rootView, savedInstanceState, callback);
        personalAddressForm = new AddressFormController();
        views = new SingleAddressViews(rootView);
        FlightPaymentMissingAddressState.SingleAddressState state = (FlightPaymentMissingAddressState.SingleAddressState) getState();
        // Radios are offered only when the state has a relevant address that could be kept.
        boolean showRadios = state.hasRelevantAddress();
        Context context = requireHostContext();
        // The form starts from the state's other address, plus any saved field data when
        // restoring. Its listener forwards validity to the host only while the form is the active
        // choice.
        personalAddressForm.bind(views.singleContainer,
            ExtrasHelper.getBundle(savedInstanceState, "PaymentMissingAddressSingleViewController.address_data"),
            state.getOtherAddress(),
            new AddressFormController.AddressFormListener() {
                @Override
                public boolean isErrorShown() {
                    ScrollHost host = getCallback();
                    return host != null && host.isScrollAllowed();
                }

                @Override
                public void scrollToView(View view, AnimatedNestedScrollView.OnScrollFinishedListener listener) {
                    SingleAddressViewController.this.scrollToViewWithCallback(view, listener);
                }

                @Override
                public void onValidityChanged(AddressFormController controller, boolean valid) {
                    if (hasContext() && controller == personalAddressForm && isUsingCurrentAddress()) {
                        notifyCallback(valid);
                    }
                }

                @Override
                public void onFieldTapped(AddressFormController controller) {
                    if (controller == personalAddressForm) {
                        ScrollHost host = getCallback();
                        if (host != null) {
                            host.scrollTo(1001);
                        }
                    }
                }
            });
        views.title.setText(state.getPrompt(context));
        if (showRadios) {
            views.useCurrentMainTitle.setText(state.getActionText(context));
            views.useCurrentAddressTitle.setText(state.getAddressText(context));
            // On a fresh start neither radio is chosen, and the host is told the step is invalid
            // until the user picks one.
            if (savedInstanceState == null) {
                views.useCurrentRadio.setChecked(false);
                views.enterNewRadio.setChecked(false);
                notifyCallback(false);
            }
            // Shows the form without scrolling only if the state lacks an address or enter-new was
            // restored as checked.
            updateFormVisibility(false);
            views.radioContainer.setVisibility(View.VISIBLE);
            View.OnClickListener radioClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRadioClicked(v);
                }
            };
            com.appdynamics.eumagent.runtime.c.B(views.useCurrentContainer, radioClickListener);
            com.appdynamics.eumagent.runtime.c.B(views.enterNewContainer, radioClickListener);
            // Both radios share one listener, and onRadioChecked tells them apart by identity.
            CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onRadioChecked(buttonView, isChecked);
                }
            };
            views.useCurrentRadio.setOnCheckedChangeListener(checkListener);
            views.enterNewRadio.setOnCheckedChangeListener(checkListener);
        } else {
            // With no relevant address, the radios are hidden and the form is shown at once,
            // without a scroll request.
            views.radioContainer.setVisibility(View.GONE);
            setNewAddressVisible(true, false);
        }
        // The scroll listener joins the wrapper's layout transition, when there is one, so that
        // later schedule calls can hand it the form container.
        LayoutTransition transition = views.singleWrapper.getLayoutTransition();
        if (transition != null) {
            transition.addTransitionListener(getLayoutTransitionListener());
        }
    }

    void onRadioClicked(View view) {
        if (views == null) {
            return;
        }
        // A tap on a row only checks that row's radio. The checked-change listener does the rest.
        if (view == views.useCurrentContainer) {
            views.useCurrentRadio.setChecked(true);
        } else if (view == views.enterNewContainer) {
            views.enterNewRadio.setChecked(true);
        }
    }

    /**
     * Only the outermost call does the work. For example, with enter-new checked, a tap on
     * use-current makes the top call uncheck enter-new; that nested callback only sets
     * pendingSelectionRefresh and returns. updateFormVisibility(true) then hides the form with a
     * scheduled scroll, the pending pass finds the visibility already matching, and
     * refreshSelection requests a scroll with true.
     */
    void onRadioChecked(CompoundButton buttonView, boolean isChecked) {
        if (views == null) {
            return;
        }
        // This is the nested call from setChecked(false) below. It is dealt with after the outer
        // pass finishes.
        if (updatingSelection) {
            pendingSelectionRefresh = true;
            return;
        }
        updatingSelection = true;
        pendingSelectionRefresh = false;
        updateAnimators();
        // An unchecking event at the top level changes no visibility; only refreshSelection runs.
        if (isChecked) {
            CompoundButton useCurrent = views.useCurrentRadio;
            CompoundButton enterNew = views.enterNewRadio;
            if (useCurrent == buttonView) {
                enterNew.setChecked(false);
                updateFormVisibility(true);
            } else if (enterNew == buttonView) {
                useCurrent.setChecked(false);
                // Choosing enter-new shows the form through setNewAddressVisible, which also
                // resets the form's errors and reports the step as valid.
                setNewAddressVisible(true, true);
            }
        }
        // If a nested change arrived, the form container is brought back in line without
        // scrolling.
        if (pendingSelectionRefresh) {
            updateFormVisibility(false);
            pendingSelectionRefresh = false;
        }
        refreshSelection();
        updatingSelection = false;
    }

    /**
     * Resumes the form when it is the active choice, or requests a scroll with false if the form
     * is gone. Otherwise it asks the superclass to scroll, passing true only when use-current is
     * checked.
     */
    void refreshSelection() {
        if (!hasContext()) {
            return;
        }
        if (isUsingCurrentAddress()) {
            AddressFormController form = personalAddressForm;
            if (form != null) {
                form.onResume();
            } else {
                requestScroll(false);
            }
        } else if (views.isUseCurrentChecked()) {
            requestScroll(true);
        } else {
            requestScroll(false);
        }
    }

    /**
     * Visibility follows the rule in isUsingCurrentAddress and changes only when it differs.
     * Showing the form resumes it. The scroll is scheduled before setVisibility so it is ready for
     * the transition the change starts.
     */
    void updateFormVisibility(boolean shouldRequestScroll) {
        if (views == null) {
            return;
        }
        boolean visible = ((FlightPaymentMissingAddressState.SingleAddressState) getState()).isMissingAddress() || views.isEnterNewChecked();
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (views.singleContainer.getVisibility() != visibility) {
            if (visible) {
                AddressFormController form = personalAddressForm;
                if (form != null) {
                    form.onResume();
                }
            }
            if (shouldRequestScroll) {
                getLayoutTransitionListener().schedule(views.singleContainer);
            }
            views.singleContainer.setVisibility(visibility);
        }
    }

    /**
     * Unlike updateFormVisibility, the scheduling and setVisibility here run even when nothing
     * changes; only the error handling depends on a change. Showing the form hides its errors and
     * tells the host the step is valid, and hiding it disables error display.
     */
    private void setNewAddressVisible(boolean visible, boolean shouldRequestScroll) {
        if (views == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (visibility == views.singleContainer.getVisibility()) {
            // no change
        } else {
            AddressFormController form = personalAddressForm;
            if (form != null) {
                if (visible) {
                    form.hideErrors();
                    notifyCallback(true);
                } else {
                    form.disableErrorDisplay();
                }
            }
        }
        if (shouldRequestScroll) {
            getLayoutTransitionListener().schedule(views.singleContainer);
        }
        views.singleContainer.setVisibility(visibility);
    }

    @Override
    public void applyLocation(int dataId, JsonLocation newLocation) {
        // Location updates reach the form only for code 1001, the same code canScrollTo accepts.
        if (dataId == 1001) {
            pushLocation(personalAddressForm, newLocation);
        }
    }

    /**
     * Writes the form's saveState bundle under the key that attach reads back.
     */
    @Override
    protected void restoreState(Bundle outState) {
        AddressFormController form = personalAddressForm;
        if (form != null) {
            outState.putBundle("PaymentMissingAddressSingleViewController.address_data", form.saveState());
        }
    }

    @Override
    protected void clearReferences() {
        // Stops any shake and unbinds the form. With views null, the radio and visibility handlers
        // return without doing anything.
        super.clearReferences();
        if (translationAnimator != null) {
            translationAnimator.destroy();
            translationAnimator = null;
        }
        if (personalAddressForm != null) {
            personalAddressForm.unbind();
            personalAddressForm = null;
        }
        views = null;
    }

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        // Passes the bundle to the form's onRestoreState after the superclass.
        AddressFormController form = personalAddressForm;
        if (form != null) {
            form.onRestoreState(bundle);
        }
    }

    /**
     * Created lazily, the first time a failed validation needs the shake.
     */
    private TranslationAnimator getTranslationAnimator() {
        if (translationAnimator == null) {
            translationAnimator = new TranslationAnimator();
        }
        return translationAnimator;
    }

    private ScrollTransitionListener getLayoutTransitionListener() {
        if (layoutTransitionListener == null) {
            layoutTransitionListener = new ScrollTransitionListener();
        }
        return layoutTransitionListener;
    }

    /**
     * Views under the single-address layout. The title is looked up from the view passed in, and
     * each radio and its titles are found inside their own row container.
     */
    static class SingleAddressViews {
        final View rootView;
        final TextView title;
        final View radioContainer;
        final ViewGroup useCurrentContainer;
        final CompoundButton useCurrentRadio;
        final TextView useCurrentMainTitle;
        final TextView useCurrentAddressTitle;
        final ViewGroup enterNewContainer;
        final CompoundButton enterNewRadio;
        final ViewGroup singleWrapper;
        final View singleContainer;

        SingleAddressViews(View view) {
            this.rootView = ViewHelper.requireViewById(view, R.id.flight_payment_missing_address_single_layout);
            View titleContainer = ViewHelper.requireViewById(view, R.id.flight_payment_missing_address_title);
            this.title = (TextView) ViewHelper.requireViewOfType(titleContainer, TextView.class, R.id.flight_payment_missing_address_title_textview);
            this.radioContainer = ViewHelper.requireViewById(this.rootView,
                R.id.flight_payment_missing_address_radio_selection_container);
            this.useCurrentContainer = (ViewGroup) ViewHelper.requireViewOfType(this.radioContainer,
                ViewGroup.class,
                R.id.flight_payment_missing_address_radio_use_current_container);
            this.useCurrentRadio = (CompoundButton) ViewHelper.requireViewOfType(this.useCurrentContainer,
                CompoundButton.class,
                R.id.flight_payment_missing_address_radio_use_current);
            this.useCurrentMainTitle = (TextView) ViewHelper.requireViewOfType(this.useCurrentContainer,
                TextView.class,
                R.id.flight_payment_missing_address_radio_use_current_main_title_text_view);
            this.useCurrentAddressTitle = (TextView) ViewHelper.requireViewOfType(this.useCurrentContainer,
                TextView.class,
                R.id.flight_payment_missing_address_radio_use_current_address_title_text_view);
            this.enterNewContainer = (ViewGroup) ViewHelper.requireViewOfType(this.radioContainer,
                ViewGroup.class,
                R.id.flight_payment_missing_address_radio_enter_new_container);
            this.enterNewRadio = (CompoundButton) ViewHelper.requireViewOfType(this.enterNewContainer,
                CompoundButton.class,
                R.id.flight_payment_missing_address_radio_enter_new);
            this.singleWrapper = (ViewGroup) ViewHelper.requireViewOfType(this.rootView,
                ViewGroup.class,
                R.id.flight_payment_missing_address_address_component_single_container_wrapper);
            this.singleContainer = ViewHelper.requireViewById(this.singleWrapper,
                R.id.flight_payment_missing_address_address_component_single_container);
        }

        boolean isEnterNewChecked() {
            return this.enterNewRadio.isChecked();
        }

        boolean isUseCurrentChecked() {
            return this.useCurrentRadio.isChecked();
        }
    }

    // Springs that shake both radio options to prompt the user to pick one.
    class TranslationAnimator {
        /**
         * personalSpring moves the use-current row along X and billingSpring moves the enter-new
         * row. Each field is null when no spring is running for its row.
         */
        private SpringAnimation personalSpring;
        private SpringAnimation billingSpring;

        void destroy() {
            cancel();
        }

        /**
         * Stiffens and damps a spring that still has the initial shake settings: stiffness 200
         * becomes 500, and damping 0.2 becomes 0.3. A second call sees the new values and changes
         * nothing, and null springs are skipped.
         */
        private void configureSpring(SpringAnimation spring) {
            if (spring == null) {
                return;
            }
            SpringForce spec = spring.getSpring();
            if (spec == null) {
                return;
            }
            float stiffness = spec.getStiffness();
            float damping = spec.getDampingRatio();
            if (stiffness == 200.0f) {
                spec.setStiffness(500.0f);
            }
            if (damping == 0.2f) {
                spec.setDampingRatio(0.3f);
            }
        }

        private void cancelSprings() {
            if (personalSpring != null) {
                personalSpring.cancel();
                personalSpring = null;
            }
            if (billingSpring != null) {
                billingSpring.cancel();
                billingSpring = null;
            }
        }

        private void startSlideAnimation() {
            // Any earlier shake is cancelled first, so only one pair of springs exists at a time.
            cancelSprings();
            // Each spring rests at translation 0 and is started with a velocity, so its row swings
            // out and settles back.
            SpringAnimation personalSpring = new SpringAnimation(views.useCurrentContainer, DynamicAnimation.TRANSLATION_X, 0.0f);
            this.personalSpring = personalSpring;
            personalSpring.getSpring().setDampingRatio(0.2f);
            personalSpring.getSpring().setStiffness(200.0f);
            // Converts 190 dp per second to pixels; at a density of 2.0 this gives 380 px per
            // second. Both rows use this start velocity.
            float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                190.0f,
                requireHostContext().getResources().getDisplayMetrics());
            personalSpring.setStartVelocity(distance);
            personalSpring.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    // Ignores an end event from a spring that has since been replaced. Otherwise
                    // it clears the field and snaps the row back to 0.
                    if (SingleAddressViewController.TranslationAnimator.this.personalSpring != null && SingleAddressViewController.TranslationAnimator.this.personalSpring != animation) {
                        return;
                    }
                    SingleAddressViewController.TranslationAnimator.this.personalSpring = null;
                    if (views != null) {
                        views.useCurrentContainer.setTranslationX(0.0f);
                    }
                }
            });
            SpringAnimation billingSpringRef = new SpringAnimation(views.enterNewContainer, DynamicAnimation.TRANSLATION_X, 0.0f);
            this.billingSpring = billingSpringRef;
            billingSpringRef.getSpring().setDampingRatio(0.2f);
            billingSpringRef.getSpring().setStiffness(200.0f);
            billingSpringRef.setStartVelocity(distance);
            billingSpring.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    // Same rule for the enter-new row: stale springs are ignored, and the current
                    // one clears its field and resets the translation.
                    if (SingleAddressViewController.TranslationAnimator.this.billingSpring != null && SingleAddressViewController.TranslationAnimator.this.billingSpring != animation) {
                        return;
                    }
                    SingleAddressViewController.TranslationAnimator.this.billingSpring = null;
                    if (views != null) {
                        views.enterNewContainer.setTranslationX(0.0f);
                    }
                }
            });
            // The billing spring is started from the personal spring's update callbacks, not here.
            // This happens only while it is still the current billing spring, billingSpringRef.isRunning()
            // is false, and at least 200 ms have passed since this time was taken.
            long startTime = AnimationUtils.currentAnimationTimeMillis();
            // The second spring starts 200 ms after the first one.
            personalSpring.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                @Override
                public void onAnimationUpdate(DynamicAnimation animation, float value, float velocityPerFrame) {
                    // Skips a billing spring that has been replaced. Once its end listener clears
                    // the field, this check also prevents it from being started again.
                    if (SingleAddressViewController.TranslationAnimator.this.billingSpring != billingSpringRef) {
                        return;
                    }
                    // Stops start from being called on every frame once the billing spring is
                    // running.
                    if (billingSpringRef.isRunning()) {
                        return;
                    }
                    if (AnimationUtils.currentAnimationTimeMillis() - startTime < 200L) {
                        return;
                    }
                    billingSpringRef.start();
                }
            });
            personalSpring.start();
        }

        void cancel() {
            cancelSprings();
        }

        void updateSprings() {
            // Does nothing when the controller has no context.
            if (!hasContext()) {
                return;
            }
            configureSpring(personalSpring);
            configureSpring(billingSpring);
        }

        /**
         * Starts a new shake only when neither row has a spring in flight. Otherwise the running
         * springs are stiffened, so repeated failed validations do not restart the shake.
         */
        void showOrUpdate() {
            if (!hasContext()) {
                return;
            }
            SpringAnimation personal = personalSpring;
            SpringAnimation billing = billingSpring;
            if (personal == null && billing == null) {
                startSlideAnimation();
            } else {
                configureSpring(personal);
                configureSpring(billing);
            }
        }
    }
}
