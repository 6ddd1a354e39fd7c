/*
 * Keeps an address entry form of six text fields (country, two address lines, city, state, postal
 * code) in step with an AddressValue, and checks each field through
 * AddressComponentValidationHelper. bind must come first: it builds the AddressFieldViews holder,
 * restores or seeds the values, and attaches focus, text and click listeners. unbind drops the
 * views, cancels pending scrolls and springs and clears the listener; after that, hasContext is
 * false and most validation calls return early. Each validation pass copies view text into
 * addressValue, updates the cached validationStatus, shows or clears per-field errors depending on
 * showErrors, and reports validity to AddressFormListener. validateWithScrollRequest can also ask
 * the listener to scroll to the first invalid field, and ScrollAnimator gives that field a
 * sideways spring once scrolling finishes.
 */
package beldezo.creditcard.address;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import beldezo.creditcard.PaymentMethodController;
import beldezo.creditcard.address.AddressComponentValidationHelper.ValidationStatus;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galletix.cwttogo.R;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.ViewHelper;
import com.welderel.common.utils.StringUtils;

import java.util.Collection;
import java.util.HashMap;

public class AddressFormController
{
	/**
	 * Supplies the field list, the required fields, the fields for a country code, and each
	 * field's status.
	 */
	private final AddressComponentValidationHelper validationHelper = new AddressComponentValidationHelper();
	/**
	 * Working model of the form; country is set directly, and other fields change only through
	 * copyFieldToValue or writeValueToViews.
	 */
	private final AddressValue addressValue = new AddressValue();
	private AddressFieldViews fieldViews;
	/**
	 * Decides whether invalid fields display error text; saved in saveState and read back in bind.
	 */
	private boolean showErrors = false;
	private AddressFormListener listener;
	private ScrollAnimator scrollAnimator;
	/**
	 * Cached overall result: set to VALID only by a full pass in findFirstInvalid that finds
	 * nothing invalid, and lowered to UNKNOWN by any failing field check, so isValid can skip a
	 * pass; reset to null on bind.
	 */
	private ValidationStatus validationStatus;

	AddressFormController()
	{
	}

	public void bind(View rootView, Bundle savedState, AddressValue initialAddress, AddressFormListener inListener)
	{
		AddressFieldViews viewHolder = new AddressFieldViews(rootView);
		fieldViews = viewHolder;
		validationStatus = null;
		setListener(inListener);
		// A fresh start seeds every field from initialAddress; a restored start reads only the
		// country and the error flag from the bundle, using the keys written by saveState.
		if (savedState == null)
		{
			// Runs before the listeners below are attached, so setting the field text here
			// triggers no validation callbacks.
			setAddressIfAttached(initialAddress);
		}
		else
		{
			addressValue.setCountry((CountryValue) ExtrasHelper.getObject(savedState, "SELECTED_COUNTRY", CountryValue.class));
			showErrors = ExtrasHelper.getBoolean(savedState, "SHOW_VALIDATION_ERRORS", showErrors);
			viewHolder.countryEdit.setText(addressValue.getCountryName());
		}
		// Must follow the country setup because which fields get a "required" hint depends on the
		// country code.
		refreshHints();
		OnFocusChangeListener focusListener = new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				if (hasFocus)
				{
					onFieldFocused(view);
				}
				// A silent check comes first and the error state is only redrawn when the field
				// passes, so leaving an empty field does not flag it at once; isValid is therefore
				// always true on this path.
				if (validateView(view, false))
				{
					boolean isValid = validateView(view, true);
					AddressFormController.this.onValidityChanged(isValid);
				}
			}
		};
		attachFocusListener(viewHolder.countryEdit, focusListener);
		attachFocusListener(viewHolder.line1Edit, focusListener);
		attachFocusListener(viewHolder.line2Edit, focusListener);
		attachFocusListener(viewHolder.cityEdit, focusListener);
		attachFocusListener(viewHolder.stateEdit, focusListener);
		attachFocusListener(viewHolder.zipEdit, focusListener);
		// Taps on the country container or on the country field itself are forwarded to the
		// listener's onFieldTapped.
		OnClickListener clickListener = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onFieldTapped(AddressFormController.this);
				}
			}
		};
		com.appdynamics.eumagent.runtime.c.B(viewHolder.countryContainer, clickListener);
		com.appdynamics.eumagent.runtime.c.B(viewHolder.countryEdit, clickListener);
	}

	public void unbind()
	{
		if (fieldViews != null)
		{
			fieldViews.cancelPending();
			fieldViews = null;
		}
		if (scrollAnimator != null)
		{
			scrollAnimator.reset();
			scrollAnimator = null;
		}
		listener = null;
	}

	/**
	 * Only re-tunes a spring that is already running.
	 */
	void onFieldFocused(View focused)
	{
		if (scrollAnimator != null)
		{
			scrollAnimator.onFieldFocusedScroll();
		}
	}

	/**
	 * Unlike disableErrorDisplay, also runs a full pass so errors already on screen are cleared
	 * now instead of at the next validation.
	 */
	public void hideErrors()
	{
		showErrors = false;
		if (hasContext()) validateAll();
	}

	public void disableErrorDisplay()
	{
		showErrors = false;
	}

	public void enableErrorDisplay()
	{
		showErrors = true;
	}

	public void onRestoreState(Bundle savedState)
	{
		// Re-runs a full pass so the error display matches the restored flag.
		revalidate();
	}

	public void onResume()
	{
		revalidate();
	}

	Bundle saveState()
	{
		Bundle extras = new Bundle();
		ExtrasHelper.getExternalizable(extras, "SELECTED_COUNTRY", addressValue.getCountry());
		extras.putBoolean("SHOW_VALIDATION_ERRORS", showErrors);
		return extras;
	}

	/**
	 * Example: a blank placeId with country code "FR" and a blank country name takes "FR" from
	 * location.country and then asks the resolver for a name; a non-blank placeId is used as the
	 * code with location.name as the name. A null location ends in setCountry(null, null), which
	 * clears the country.
	 */
	protected final void setLocation(JsonLocation location, CountryNameResolver countryNameResolver)
	{
		String countryCode = null;
		String countryName = null;
		if (location != null)
		{
			String suggestedName = location.name;
			countryCode = location.placeId;
			if (StringUtils.isBlank(countryCode))
			{
				JsonLocation.Country country = location.country;
				if (country != null)
				{
					countryCode = country.code;
					countryName = country.name;
				}
			}
			else
			{
				countryName = suggestedName;
			}
			if (StringUtils.isBlank(countryName) && countryCode != null && countryNameResolver != null)
			{
				countryName = countryNameResolver.getCountryName(countryCode);
			}
		}
		setCountry(countryCode, countryName);
	}

	/**
	 * Without bound views, only the model changes; otherwise hints and validation are refreshed
	 * because the country-specific fields follow the new code.
	 */
	public void setCountry(String code, String name)
	{
		addressValue.setCountryCodeAndName(code, name);
		AddressFieldViews localViewHolder = fieldViews;
		if (localViewHolder != null)
		{
			CharSequence countryName = addressValue.getCountryName();
			localViewHolder.countryEdit.setText(countryName);
			refreshHints();
			revalidate();
		}
	}

	public void setListener(AddressFormListener inListener)
	{
		listener = inListener;
	}

	public final boolean errorsEnabled()
	{
		return showErrors;
	}

	/**
	 * Turns error display on even when unbound, in which case it returns false. The earlier flag
	 * goes to requestScroll: if errors were already on, the scroll is immediate; if not, a first
	 * invalid field whose error layout is visible on screen is scrolled to after a delay. Returns
	 * true only when every field passes.
	 */
	public boolean validateWithScrollRequest(boolean requestScroll)
	{
		boolean prev = showErrors;
		showErrors = true;
		if (!hasContext()) return false;
		PaymentMethodController.Fields firstInvalid = validateAll();
		if (requestScroll && firstInvalid != null)
		{
			fieldViews.requestScroll(firstInvalid, this, prev);
		}
		return firstInvalid == null;
	}

	/**
	 * Returns the result of addressValue.copy(), not the working model; null when unbound or when
	 * any field fails.
	 */
	public AddressValue getValidatedAddress()
	{
		if (!hasContext()) return null;
		return getValidAddress();
	}

	/**
	 * The cached VALID result skips work; otherwise a silent full pass runs, with no error
	 * display.
	 */
	public boolean isValid()
	{
		if (validationStatus == ValidationStatus.VALID) return true;
		if (!hasContext()) return false;
		return findFirstInvalid(false) == null;
	}

	public final boolean areErrorsEnabled()
	{
		return errorsEnabled();
	}

	/**
	 * With listAll set, the loop keeps going past the first failure so every field's status is
	 * drawn; the cached status is updated either way.
	 */
	private PaymentMethodController.Fields findFirstInvalid(boolean listAll)
	{
		PaymentMethodController.Fields firstInvalid = null;
		for (PaymentMethodController.Fields field : validationHelper.getAllFields())
		{
			ValidationStatus status = validateFieldStatus(field);
			if (firstInvalid == null && status != ValidationStatus.VALID)
			{
				firstInvalid = field;
			}
			if (listAll)
			{
				showFieldStatus(field, status);
			}
		}
		validationStatus = firstInvalid == null ? ValidationStatus.VALID : ValidationStatus.UNKNOWN;
		return firstInvalid;
	}

	/**
	 * A full pass runs only when the listener's shown-error state equals isValid. Example: a field
	 * becomes valid while an error is shown (true == true), so the errors are redrawn. An invalid
	 * result with errors hidden does nothing.
	 */
	private void onValidityChanged(boolean isValid)
	{
		if (isValid || showErrors)
		{
			if (listener != null && listener.isErrorShown() != isValid)
			{
				validateAll();
			}
		}
	}

	/**
	 * Views without the field tag set in createField count as valid.
	 */
	private boolean validateView(View field, boolean showStatus)
	{
		PaymentMethodController.Fields model = ViewHelper.getTagById(field, R.id.address_component_field_tag_key, PaymentMethodController.Fields.class);
		if (model == null) return true;
		return validateField(model, showStatus);
	}

	private PaymentMethodController.Fields getFirstInvalidShowingErrors()
	{
		return findFirstInvalid(true);
	}

	/**
	 * A passing field does not set the cache to VALID, because other fields may still fail.
	 */
	private boolean validateField(PaymentMethodController.Fields field, boolean showStatus)
	{
		if (!hasContext()) return false;
		ValidationStatus status = validateFieldStatus(field);
		if (status != ValidationStatus.VALID)
		{
			validationStatus = ValidationStatus.UNKNOWN;
		}
		if (showStatus)
		{
			showFieldStatus(field, status);
		}
		return status == ValidationStatus.VALID;
	}

	/**
	 * Reads the field's current text into the model before checking it, so the model always
	 * reflects the screen.
	 */
	private ValidationStatus validateFieldStatus(PaymentMethodController.Fields field)
	{
		copyFieldToValue(field, addressValue);
		return validationHelper.validateField(field, addressValue);
	}

	private AddressValue getValidAddress()
	{
		PaymentMethodController.Fields currentValue = findFirstInvalid(false);
		return currentValue == null ? addressValue.copy() : null;
	}

	private void showFieldStatus(PaymentMethodController.Fields field, ValidationStatus status)
	{
		TextInputLayout layout = fieldViews.getLayout(field);
		if (layout != null)
		{
			showFieldError(layout, status, getErrorText(status));
		}
	}

	private String getErrorText(ValidationStatus status)
	{
		// requireContext throws when unbound; callers reach this point only after their own
		// hasContext check.
		return status == ValidationStatus.VALID ? null : requireContext().getString(R.string.this_field_is_required);
	}

	/**
	 * Error text appears only when errors are enabled and the status is not VALID; otherwise the
	 * error is cleared and disabled.
	 */
	private void showFieldError(TextInputLayout layout, ValidationStatus status, String text)
	{
		if (layout != null)
		{
			if (showErrors && status != ValidationStatus.VALID)
			{
				layout.setErrorEnabled(true);
				layout.setError(text);
			}
			else
			{
				layout.setError(null);
				layout.setErrorEnabled(false);
			}
		}
	}

	/**
	 * Writes each value to its view and into the model; fieldViews must be non-null.
	 */
	private void writeValueToViews(AddressValue value)
	{
		AddressFieldViews views = fieldViews;
		views.countryEdit.setText(value.getCountryName());
		addressValue.setCountry(value.getCountry());
		String addressLine1 = value.getAddressLine1();
		views.line1Edit.setText(addressLine1);
		addressValue.setAddressLine1(addressLine1);
		String addressLine2 = value.getAddressLine2();
		views.line2Edit.setText(addressLine2);
		addressValue.setAddressLine2(addressLine2);
		String city = value.getCity();
		views.cityEdit.setText(city);
		addressValue.setCity(city);
		String state = value.getStateProvinceCode();
		views.stateEdit.setText(state);
		addressValue.setStateProvinceCode(state);
		String zipCode = value.getPostalCode();
		views.zipEdit.setText(zipCode);
		addressValue.setPostalCode(zipCode);
	}

	private void setAddressIfAttached(AddressValue sourceValue)
	{
		if (sourceValue != null && hasContext())
		{
			writeValueToViews(sourceValue);
		}
	}

	/**
	 * COUNTRY falls to the default branch; the country lives in addressValue through setCountry
	 * instead of the text.
	 */
	private void copyFieldToValue(PaymentMethodController.Fields field, AddressValue address)
	{
		AddressFieldViews forms = fieldViews;
		switch (field)
		{
			case ADDR1:
				address.setAddressLine1(textOf(forms.line1Edit));
				break;
			case ADDR2:
				address.setAddressLine2(textOf(forms.line2Edit));
				break;
			case CITY:
				address.setCity(textOf(forms.cityEdit));
				break;
			case STATE:
				address.setStateProvinceCode(textOf(forms.stateEdit));
				break;
			case ZIP:
				address.setPostalCode(textOf(forms.zipEdit));
				break;
			default:
				break;
		}
	}

	/**
	 * Every text edit re-checks that field with its status drawn, so typing sets or clears its
	 * error right away, subject to showErrors.
	 */
	private void attachFocusListener(TextView target, OnFocusChangeListener listener)
	{
		com.appdynamics.eumagent.runtime.c.C(target, listener);
		target.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				boolean isValid = validateView(target, true);
				onValidityChanged(isValid);
			}
		});
	}

	/**
	 * A full pass with error display, then a report to the listener.
	 */
	private PaymentMethodController.Fields validateAll()
	{
		PaymentMethodController.Fields firstInvalid = getFirstInvalidShowingErrors();
		notifyListener(firstInvalid == null);
		return firstInvalid;
	}

	/**
	 * Globally required fields are left alone. A field required only for the current country gets
	 * the "required" hint when its hint is empty, and any other field's hint is cleared. The hint
	 * string is loaded at most once per pass.
	 */
	private void refreshHints()
	{
		if (!hasContext()) return;
		Collection<PaymentMethodController.Fields> requiredFields = validationHelper.getRequiredFields();
		Collection<PaymentMethodController.Fields> countrySpecificFields = validationHelper.getFieldsFor(getCountryCode());
		String requiredHint = null;
		for (PaymentMethodController.Fields field : validationHelper.getAllFields())
		{
			EditText target = fieldViews.getEditText(field);
			if (target == null || requiredFields.contains(field))
				continue;
			if (countrySpecificFields.contains(field))
			{
				if (StringUtils.isEmpty(target.getHint()))
				{
					if (requiredHint == null)
					{
						requiredHint = requireContext().getString(R.string.required);
					}
					target.setHint(requiredHint);
				}
			}
			else if (StringUtils.isNotEmpty(target.getHint()))
			{
				target.setHint(null);
			}
		}
	}

	private void revalidate()
	{
		if (hasContext())
		{
			validateAll();
		}
	}

	/**
	 * Returns null for a missing view or missing text; otherwise the text with surrounding
	 * whitespace trimmed.
	 */
	private static String textOf(TextView target)
	{
		String result = null;
		if (target != null)
		{
			CharSequence charSequence = target.getText();
			if (charSequence != null)
			{
				String value = charSequence.toString();
				if (value != null)
				{
					result = value.trim();
				}
			}
		}
		return result;
	}

	/**
	 * The context comes from the bound root view, so null here means unbound, and that gates most
	 * of the work above.
	 */
	private Context getContext()
	{
		AddressFieldViews viewHolder = fieldViews;
		return viewHolder == null ? null : viewHolder.rootView.getContext();
	}

	private Context requireContext()
	{
		Context context = getContext();
		if (context == null)
		{
			throw new IllegalStateException("Context is null");
		}
		return context;
	}

	private String getCountryCode()
	{
		return addressValue.getCountryCode();
	}

	private boolean hasContext()
	{
		return getContext() != null;
	}

	/**
	 * Valid results are always reported, but invalid ones only while errors are displayed.
	 */
	private void notifyListener(boolean isValid)
	{
		if (listener != null && (showErrors || isValid))
		{
			listener.onValidityChanged(this, isValid);
		}
	}

	/**
	 * Created lazily and kept until unbind resets it.
	 */
	private ScrollAnimator getScrollAnimator()
	{
		ScrollAnimator animator = scrollAnimator;
		if (animator == null)
		{
			scrollAnimator = animator = new ScrollAnimator();
		}
		return animator;
	}

	/**
	 * Passed to the listener's scrollToView; when onScrollFinished is invoked, it starts a spring
	 * on the target field's view.
	 */
	class ScrollAnimator implements AnimatedNestedScrollView.OnScrollFinishedListener
	{
		private androidx.dynamicanimation.animation.SpringAnimation springAnimation;
		private FieldViewHolder targetHolder;

		/**
		 * Only a spring still at its starting values (stiffness 200, damping 0.2) is changed, to
		 * 500 and 0.3 so it settles sooner; a spring already tuned is left as is.
		 */
		private void tuneSpring(androidx.dynamicanimation.animation.SpringAnimation animator)
		{
			if (animator != null)
			{
				androidx.dynamicanimation.animation.SpringForce spring = animator.getSpring();
				if (spring != null)
				{
					float stiffness = spring.getStiffness();
					float damping = spring.getDampingRatio();
					if (stiffness == 200.0F) spring.setStiffness(500.0F);
					if (damping == 0.2F) spring.setDampingRatio(0.3F);
				}
			}
		}

		private void cancelSpring()
		{
			androidx.dynamicanimation.animation.DynamicAnimation spring = springAnimation;
			if (spring != null)
			{
				spring.cancel();
				springAnimation = null;
			}
		}

		/**
		 * A spring on TRANSLATION_X toward 0 with a start velocity of 190 dp/s (380 px/s at
		 * density 2); with damping 0.2 it overshoots back and forth before settling.
		 */
		private void startSpring(final View target)
		{
			cancelSpring();
			androidx.dynamicanimation.animation.SpringAnimation createdSpring = new androidx.dynamicanimation.animation.SpringAnimation(target, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_X, 0f);
			springAnimation = createdSpring;
			createdSpring.getSpring().setDampingRatio(0.2F);
			createdSpring.getSpring().setStiffness(200.0F);
			Context context = requireContext();
			Resources resources = context.getResources();
			float minValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190f, resources.getDisplayMetrics());
			createdSpring.setStartVelocity(minValue);
			createdSpring.addEndListener(new androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener()
			{
				@Override
				public void onAnimationEnd(androidx.dynamicanimation.animation.DynamicAnimation animation, boolean canceled, float value, float velocity)
				{
					// Ignores end callbacks from a spring that has since been replaced; the
					// translation is reset only while views are bound.
					if (springAnimation == null || springAnimation == animation)
					{
						springAnimation = null;
						if (fieldViews != null)
						{
							target.setTranslationX(0f);
						}
					}
				}
			});
			createdSpring.start();
		}

		View getTargetView()
		{
			FieldViewHolder holder = targetHolder;
			return holder == null ? null : holder.getView();
		}

		/**
		 * A second call while a spring runs tunes it instead of restarting it.
		 */
		void scrollToTarget()
		{
			if (!hasContext()) return;
			View view = getTargetView();
			if (view != null)
			{
				if (springAnimation == null)
				{
					startSpring(view);
				}
				else
				{
					tuneSpring(springAnimation);
				}
			}
		}

		@Override
		public void onScrollFinished(AnimatedNestedScrollView scrollView)
		{
			scrollToTarget();
		}

		void onFieldFocusedScroll()
		{
			if (hasContext())
			{
				tuneSpring(springAnimation);
			}
		}

		void reset()
		{
			targetHolder = null;
			cancelSpring();
		}

		/**
		 * A new target cancels the running spring; setting the same target again keeps it.
		 */
		void setTarget(FieldViewHolder newTarget)
		{
			if (targetHolder != newTarget)
			{
				targetHolder = newTarget;
				cancelSpring();
			}
		}
	}

	/**
	 * isErrorShown feeds onValidityChanged, and scrollToView receives the ScrollAnimator as its
	 * finish listener.
	 */
	public interface AddressFormListener
	{
		boolean isErrorShown();
		void scrollToView(View view, AnimatedNestedScrollView.OnScrollFinishedListener listener);
		void onValidityChanged(AddressFormController controller, boolean isValid);
		void onFieldTapped(AddressFormController controller);
	}

	/**
	 * Looks up each field's title, layout and edit views once, and maps each field to its
	 * FieldViewHolder.
	 */
	static class AddressFieldViews
	{
		final View rootView;
		final View countryContainer;
		final TextInputLayout countryLayout;
		final TextInputEditText countryEdit;
		final TextInputLayout line1Layout;
		final TextInputEditText line1Edit;
		final TextInputLayout line2Layout;
		final TextInputEditText line2Edit;
		final TextInputLayout cityLayout;
		final TextInputEditText cityEdit;
		final TextInputLayout stateLayout;
		final TextInputEditText stateEdit;
		final TextInputLayout zipLayout;
		final TextInputEditText zipEdit;
		private final HashMap fieldMap = new HashMap(6);
		private PendingScroll pendingScroll;

		private PendingScroll getPendingScroll()
		{
			PendingScroll pendingScroll2 = pendingScroll;
			if (pendingScroll2 == null)
			{
				pendingScroll = pendingScroll2 = new PendingScroll();
			}
			return pendingScroll2;
		}

		AddressFieldViews(View view)
		{
			rootView = view;
			FieldViewHolder helper;
			countryContainer = ViewHelper.requireViewById(view, R.id.country_edit_container);
			// Country views are searched within their container; the other fields are searched
			// from the root view.
			helper = createField(countryContainer, R.id.country_edit_title, R.id.country_edit_wrap, R.id.country_edit, PaymentMethodController.Fields.COUNTRY, fieldMap);
			countryLayout = helper.getLayout();
			countryEdit = helper.getEditText();
			helper = createField(view, R.id.line1_edit_title, R.id.line1_edit_wrap, R.id.line1_edit, PaymentMethodController.Fields.ADDR1, fieldMap);
			line1Layout = helper.getLayout();
			line1Edit = helper.getEditText();
			helper = createField(view, R.id.line2_edit_title, R.id.line2_edit_wrap, R.id.line2_edit, PaymentMethodController.Fields.ADDR2, fieldMap);
			line2Layout = helper.getLayout();
			line2Edit = helper.getEditText();
			helper = createField(view, R.id.city_edit_title, R.id.city_edit_wrap, R.id.city_edit, PaymentMethodController.Fields.CITY, fieldMap);
			cityLayout = helper.getLayout();
			cityEdit = helper.getEditText();
			helper = createField(view, R.id.state_edit_title, R.id.state_edit_wrap, R.id.state_edit, PaymentMethodController.Fields.STATE, fieldMap);
			stateLayout = helper.getLayout();
			stateEdit = helper.getEditText();
			helper = createField(view, R.id.zip_edit_title, R.id.zip_edit_wrap, R.id.zip_edit, PaymentMethodController.Fields.ZIP, fieldMap);
			zipLayout = helper.getLayout();
			zipEdit = helper.getEditText();
		}

		/**
		 * Tags the edit text with its field so the shared listeners can map a view back to its
		 * field.
		 */
		private static FieldViewHolder createField(View parent, int titleId, int wrapId, int editId, PaymentMethodController.Fields fieldId, HashMap map)
		{
			View titleView = ViewHelper.requireViewById(parent, titleId);
			TextInputLayout layout = (TextInputLayout) ViewHelper.requireViewOfType(parent, TextInputLayout.class, wrapId);
			TextInputEditText editText = (TextInputEditText) ViewHelper.requireViewOfType(parent, TextInputEditText.class, editId);
			editText.setTag(R.id.address_component_field_tag_key, fieldId);
			FieldViewHolder helper = new FieldViewHolder(titleView, layout, editText);
			map.put(fieldId, helper);
			return helper;
		}

		/**
		 * isOnPause receives the error flag from before validateWithScrollRequest. The rect check
		 * only runs for a layout with errors enabled, and getGlobalVisibleRect returns true when
		 * any part of it is visible.
		 */
		void requestScroll(PaymentMethodController.Fields field, AddressFormController router, boolean isOnPause)
		{
			boolean layoutHidden = false;
			if (!isOnPause)
			{
				AddressFormController.FieldViewHolder helper = (AddressFormController.FieldViewHolder) fieldMap.get(field);
				if (helper != null)
				{
					TextInputLayout layout = helper.getLayout();
					if (layout.isErrorEnabled())
					{
						Rect rect = new Rect();
						layoutHidden = layout.getGlobalVisibleRect(rect);
					}
				}
			}
			// A field already on screen is scrolled to after a short delay
			if (layoutHidden)
			{
				getPendingScroll().schedule(field, router);
			}
			else
			{
				scrollToField(field, router);
			}
		}

		/**
		 * The scroll target is the holder's title view, so the spring moves the title. Any
		 * exception from the listener is logged and swallowed.
		 */
		void scrollToField(PaymentMethodController.Fields field, AddressFormController router)
		{
			if (router != null)
			{
				AddressFormListener listener = router.listener;
				if (listener != null)
				{
					FieldViewHolder holder = (FieldViewHolder) fieldMap.get(field);
					if (holder != null)
					{
						try
						{
							AddressFormController.ScrollAnimator scrollAnimator = router.getScrollAnimator();
							View view = holder.getView();
							scrollAnimator.setTarget(holder);
							listener.scrollToView(view, scrollAnimator);
						}
						catch (Exception e)
						{
							AppLog.debugWithThrowable("com.galletix", "Failed on requestScrollToField", e);
						}
					}
				}
			}
		}

		EditText getEditText(PaymentMethodController.Fields field)
		{
			FieldViewHolder helper = (FieldViewHolder) fieldMap.get(field);
			return helper == null ? null : helper.getEditText();
		}

		TextInputLayout getLayout(PaymentMethodController.Fields field)
		{
			FieldViewHolder helper = (FieldViewHolder) fieldMap.get(field);
			return helper == null ? null : helper.getLayout();
		}

		void cancelPending()
		{
			PendingScroll pending = pendingScroll;
			if (pending != null)
			{
				pending.cancel();
				pendingScroll = null;
			}
		}

		/**
		 * One reusable runnable per holder; schedule replaces any earlier request and posts the
		 * scroll 230 ms later on the root view.
		 */
		final class PendingScroll implements Runnable
		{
			private PaymentMethodController.Fields pendingField;
			private AddressFormController pendingRouter;

			/**
			 * Callbacks are removed only while a field is pending, since nothing is posted
			 * otherwise.
			 */
			private void clearPending()
			{
				pendingRouter = null;
				PaymentMethodController.Fields pending = pendingField;
				if (pending != null)
				{
					pendingField = null;
					rootView.removeCallbacks(this);
				}
			}

			void cancel()
			{
				clearPending();
			}

			@Override
			public void run()
			{
				// Clears its state before scrolling, so a schedule made during the scroll is not
				// wiped afterward.
				PaymentMethodController.Fields field = pendingField;
				AddressFormController router = pendingRouter;
				pendingRouter = null;
				if (field != null)
				{
					pendingField = null;
					scrollToField(field, router);
				}
			}

			public void schedule(PaymentMethodController.Fields field, AddressFormController router)
			{
				clearPending();
				if (field != null && router != null)
				{
					pendingField = field;
					pendingRouter = router;
					rootView.postDelayed(this, 230L);
				}
			}
		}
	}

	/**
	 * view holds the field's title view, which is the one used for scrolling and the spring.
	 */
	static class FieldViewHolder
	{
		final View view;
		final TextInputLayout layout;
		final TextInputEditText editText;

		FieldViewHolder(View view, TextInputLayout layout, TextInputEditText editText)
		{
			this.view = view;
			this.layout = layout;
			this.editText = editText;
		}

		TextInputEditText getEditText()
		{
			return editText;
		}

		TextInputLayout getLayout()
		{
			return layout;
		}

		View getView()
		{
			return view;
		}
	}
}
