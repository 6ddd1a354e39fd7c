/*
 * Abstract base for responses that carry one optional SingleErrorMessages. Each error query
 * answers false when no messages are set, and otherwise delegates to them.
 */
package com.galletix.schemas;

public abstract class BaseResponse
{
    private SingleErrorMessages errorMessages;

    public SingleErrorMessages getErrorMessages() {
        return errorMessages;
    }

    /**
     * Null messages, or messages with neither code nor text, count as no errors.
     */
    public boolean hasErrors() {
        return errorMessages != null && !errorMessages.isEmpty();
    }

	public boolean isAuthenticationFailed() {
		return errorMessages == null ? false : errorMessages.isAuthenticationFailed();
	}

    public boolean isErrored() {
        return errorMessages == null ? false : errorMessages.isErrored();
    }

    public void setErrorMessages(SingleErrorMessages newErrors) {
        this.errorMessages = newErrors;
    }
}
