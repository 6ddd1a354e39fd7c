package flight.dorrovik.seatmap.ui.model.validate;

/**
 * A model object that can validate its own state and its member objects.
 */
public interface Validatable {
    /**
     * Invoke this to make an object check the correctness of its internal state
     * and all its member objects.
     *
     * @param checker collects the validation errors
     */
    void validate(ArgumentChecker checker);
}
