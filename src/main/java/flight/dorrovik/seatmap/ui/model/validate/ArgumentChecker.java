/*
 * Validates arguments and model objects, recording each failure as a message prefixed with a path
 * built from pushed segments. Validatable objects call its check methods from validate, and
 * checkValidatable and checkCollection recurse into member objects. Each failure raises the error
 * count, stores a formatted message while under the cap, and throws at once when throwOnError is
 * set. isValid and throwIfInvalid read the outcome afterwards. Callers pair pushPath with popPath
 * around nested checks so that the prefix matches the object being checked.
 */
package flight.dorrovik.seatmap.ui.model.validate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

/**
 * Helper class to check that arguments and model state are correct and usable.
 * Failed checks are counted and collected as messages prefixed with the current
 * path; optionally an IllegalArgumentException is thrown on the first failure.
 */
public class ArgumentChecker {

    private final static String INVALID = "invalid";

    private final static String NULL  = "should not be null";
    private final static String EMPTY = "empty";

    /**
     * Raw Stack whose elements buildPath casts to String, so only strings or nulls may be pushed.
     */
    private final Stack pathStack;

    private final ArrayList messages;
    private final String rootName;
    /**
     * Caps stored messages only; errorCount keeps counting past it.
     */
    private int maxMessages;
    private int maxPathDepth;
    private int errorCount;
    private boolean throwOnError;

    public ArgumentChecker(String rootName, int maxMessages, boolean throwOnError) {
        this.pathStack = new Stack();
        this.messages = new ArrayList();
        this.rootName = rootName;
        setMaxMessages(maxMessages);
        this.throwOnError = throwOnError;
        // No setter for maxPathDepth is shown, so it stays at DEFAULT_PATH_DEPTH.
        this.maxPathDepth = DEFAULT_PATH_DEPTH;
    }

    private void addMessage(String message)
    {
        // The count is raised and the message stored before any throw, so isValid and messages
        // reflect the failure even when the caller catches the exception.
        incrementErrorCount();
        if(hasCapacity()) {
            messages.add(formatMessage(message));
        }
        if(throwOnError) {
            throw new IllegalArgumentException(formatMessage(message));
        }
    }

    /**
     *
     * @return the last path segments joined by '/', prefixed with the root name when
     *         fewer segments than the maximum depth are present, or the root name
     *         when there are no non-empty segments.
     */
    private String buildPath()
    {
        String path = null;
        final int size = this.pathStack.size();
        if(size > 0) {
            // Only the last start segments are joined; null or empty segments are skipped but
            // still take a slot in that window.
            final int start = Math.min(size, this.maxPathDepth);
            StringBuilder builder = null;
            for(int i = size - start; i < size; ++i) {
                String segment = (String)this.pathStack.elementAt(i);
                if(segment != null && segment.length() > 0)
                {
                    if(builder == null) {
                        builder = new StringBuilder(segment);
                    }
                    else {
                        builder.append('/');
                        builder.append(segment);
                    }
                }
            }
            if(builder != null)
            {
                // Example with root "req" and depth 4: segments a, b gives start 2, so the result
                // is "/req/a/b"; segments a to e gives start 4 and "b/c/d/e" with no root, marking
                // a truncated path.
                if(start < this.maxPathDepth && this.rootName != null && this.rootName.length() > 0) {
                    builder.insert(0, this.rootName);
                    builder.insert(0, '/');
                }
                path = builder.toString();
            }
        }
        // An empty stack, or one holding only empty segments, yields the root name, which may
        // itself be null.
        return path == null ? this.rootName : path;
    }

    private void incrementErrorCount() {
        // Saturating at Integer.MAX_VALUE keeps the count from wrapping back to zero, where
        // isValid would report success.
        if(this.errorCount < Integer.MAX_VALUE) {
            ++this.errorCount;
        }
    }

    private boolean hasCapacity() {
        // With maxMessages 0, no message is stored but errors are still counted.
        return this.messages.size() < this.maxMessages;
    }

    private String formatMessage(String message)
    {
        String formatted;
        String path = buildPath();
        if (path == null) {
            // Without a path the bare message is used, with a null message becoming "".
            formatted = message == null ? "" : message;
        }
        else {
            if (message == null) {
                formatted = path;
            } else {
                // Example: path "/req/a" and message "name: empty" give "[/req/a] name: empty".
                formatted = String.format(Locale.US, "[%1$s] %2$s", path, message);
            }
        }
        return formatted;
    }

    public boolean checkNotEmpty(String property, String value)
    {
        if(value == null || value.isEmpty())
        {
            reportEmpty(property);
            return false;
        }
        return true;
    }

    public boolean checkNotNegative(String property, int value) {
        return checkAtLeast(property, value, 0);
    }

    public boolean checkEquals(String property, int v1, int v2) {
        if (v1 != v2) {
            reportError(property, v1 + "!=" + v2);
            return false;
        }
        return true;
    }

    public boolean checkNotNull(String property, Object value)
    {
        if(value == null) {
            reportNull(property);
            return false;
        }
        return true;
    }

    /**
     * Reports an error when ref is less than match.
     */
    public boolean checkAtLeast(String property, int ref, int match)
    {
        if(ref < match) {
            // checkNotNegative(-1) reaches here as ref -1, match 0, giving "property: -1<0".
            reportError(property, ref + "<" + match);
            return false;
        }
        return true;
    }


    public boolean checkFalse(String property, boolean assertion, String message) {
        if(assertion) {
            reportError(property, message);
        }
        // Returns true when the assertion is false, which is the passing case.
        return !assertion;
    }

    /**
     * Generate a message with a 'message empty, with current path collected along
     * with the parent objects'.
     *
     * @param field a parameter or field name
     */
    public void reportEmpty(String field) {
        reportError(field, EMPTY);
    }

    public void reportError(String property, String message) {
        // A null message is reported as "property: invalid".
        addMessage(String.format(Locale.US, "%1$s: %2$s", property, message != null ? message : INVALID));
    }
    /**
     * Generate a message with a 'message NULL, with current path collected along
     * with the parent objects'.
     *
     * @param field a parameter or field name
     */
    public void reportNull(String field) {
        reportError(field, NULL);
    }

    public boolean isValid() {
        return this.errorCount == 0;
    }

    public void popPath()
    {
        // Popping an empty stack is ignored, so an unbalanced pop cannot throw.
        if(!this.pathStack.isEmpty()) {
            this.pathStack.pop();
        }
    }

    public void pushPath(String segment) {
        this.pathStack.push(segment);
    }

    public void setMaxMessages(int maxMessages) {
        // Negative values fall back to DEFAULT_MESSAGES_COUNT; zero is kept and disables storage.
        this.maxMessages = maxMessages < 0 ? DEFAULT_MESSAGES_COUNT : maxMessages;
    }

    public void throwIfInvalid() {
        if(!this.isValid()) {
            // Uses the first stored message, or "invalid" when the cap kept none.
            throw new IllegalArgumentException(this.messages.isEmpty() ? INVALID : (String)this.messages.get(0));
        }
    }

    public void checkValidatable(Validatable target, String field, boolean allowNull) {
        if(target == null ) {
            if(!allowNull) {
                reportNull(field);
            }
            return;
        }
        // No segment is pushed here, so the target reports under the current path unless its
        // validate pushes its own.
        target.validate(this);
    }

    public void checkCollection(Collection src, String field, boolean allowNull, boolean allowEmpty, boolean allowNullItems) {
        if(src == null) {
            if(!allowNull) {
                reportNull(field);
            }
            return;
        }
        // Null and empty collections end the check without inspecting items.
        if(src.isEmpty()) {
            if(!allowEmpty) {
                reportEmpty(field);
            }
            return;
        }
        final Iterator iterator = src.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object current = iterator.next();
            if(current == null) {
                if(!allowNullItems) {
                    // The index is zero-based and counts every item, null or not.
                    reportError(field, "null member at index: " + index);
                }
            }
            else {
                // Non-null items must implement Validatable or the cast throws ClassCastException;
                // each is checked with "(member)" added to the field name.
                checkValidatable((Validatable)current, field + "(member)", false);
            }
            ++index;
        }
    }

    public static final int DEFAULT_PATH_DEPTH = 4;

    public static final int DEFAULT_MESSAGES_COUNT = 20;
}
