package flight.dorrovik.seatmap.ui.model.validate;

import android.content.Context;

/**
 * A validatable object that can be initialized with a context.
 */
public interface ContextValidatable extends Validatable {

    /**
     * Supplies the Context. This interface sets no order relative to validate.
     */
    void initialize(Context context);
}
