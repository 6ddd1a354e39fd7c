/*
 * Chooses which missing-address option applies to a credit-card payment controller and derives the
 * address to use from it. If that option has a third address, the stored controller is replaced by
 * a copy whose billing address is set from it. The options are fixed at construction; resolveState
 * must run before getAddressValue returns anything, and it may replace the controller and clear
 * the fallback.
 */
package beldezo.creditcard.address;

import beldezo.creditcard.PaymentControllerCreditCard;

public class AddressStateSelector
{
	private FlightPaymentMissingAddressState.MissingAddressOption primaryState;
	private FlightPaymentMissingAddressState.MissingAddressOption fallbackState;
	private PaymentControllerCreditCard controller;
	private AddressValue addressValue;

	public AddressStateSelector(PaymentControllerCreditCard controller, FlightPaymentMissingAddressState.MissingAddressOption primaryState, FlightPaymentMissingAddressState.MissingAddressOption fallbackState)
	{
		this.controller = controller;
		this.primaryState = primaryState;
		// When a primary option is given, the fallback mirrors it, so getState returns the
		// primary.
		this.fallbackState = primaryState == null ? fallbackState : primaryState;
	}

	public AddressValue getAddressValue()
	{
		return addressValue;
	}

	public FlightPaymentMissingAddressState.MissingAddressOption getState()
	{
		return fallbackState;
	}

	public PaymentControllerCreditCard getController()
	{
		return controller;
	}

	public AddressStateSelector resolveState()
	{
		FlightPaymentMissingAddressState.MissingAddressOption currentState = null;
		addressValue = null;
		FlightPaymentMissingAddressState.MissingAddressOption missingAddressOption = primaryState;
		if (missingAddressOption == null)
		{
			FlightPaymentMissingAddressState.MissingAddressOption missingState = fallbackState;
			// Without a primary option, the fallback is kept only if it matches the controller's
			// sourceName; otherwise it is cleared and getState returns null afterward.
			if (missingState != null && missingState.matchesLabel(controller.sourceName))
			{
				currentState = missingState;
			}
			else
			{
				fallbackState = null;
			}
		}
		else
		{
			currentState = missingAddressOption;
		}
		if (currentState != null)
		{
			AddressValue addressLine = currentState.getFirstAddress();
			addressValue = addressLine;
			addressLine = currentState.getThirdAddress();
			if (addressLine != null)
			{
				// The billing address is set on the result of copy(), and that result becomes the
				// stored controller returned by getController.
				PaymentControllerCreditCard copy = controller.copy();
				copy.billingAddress = addressLine.toBookingAddress();
				controller = copy;
			}
		}
		// Returns this, so calls can be chained.
		return this;
	}
}
