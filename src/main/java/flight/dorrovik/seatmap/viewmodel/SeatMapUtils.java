package flight.dorrovik.seatmap.viewmodel;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;

import flight.dorrovik.seatmap.ui.model.validate.ContextValidatable;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Holds only static helpers for seat map lists and validation.
 */
public abstract class SeatMapUtils {

    /**
     * If the given {@code o} is not null, initializes it with the given context.
     */
    public static void runValidator(ContextValidatable o, Context context) {
        if (o != null) {
            o.initialize(context);
        }
    }

    /**
     * calls {@link #runValidator(ContextValidatable, Context)}
     * for each element of this list.
     */
    public static void runAllValidators(ArrayList<? extends ContextValidatable> list, Context context) {
        if (list != null) {
            for (ContextValidatable o : list) {
                // Null elements are skipped, as in runValidator. A null list does nothing.
                if (o != null) {
                    o.initialize(context);
                }
            }
        }
    }

    /**
     * applies a function on every element of this list
     * and returns a new list with the result.
     * If [list] is null, it will return null.
     */
    @Nullable
    public static <T, R> ArrayList<R> mapList(ArrayList<T> list, Function<T, R> function) {
        ArrayList<R> result = null;
        if (list != null) {
            // The result has the same size and order as the input. Null elements are still passed
            // to the function.
            result = new ArrayList<>(list.size());
            for (T t : list) {
                result.add(function.apply(t));
            }
        }
        return result;
    }

    public static <T> void removeNulls(ArrayList<T> list) {
        if (list != null) {
            // Changes the given list in place and returns nothing.
            list.removeIf(Objects::isNull);
        }
    }
}
