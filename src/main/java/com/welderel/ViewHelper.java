/*
 * Static helpers for Android views. They set typefaces, build and show alert dialogs, look up
 * views, tags and ancestors with type checks, and make text spans clickable through a callback.
 * find methods return null for missing input or a wrong type, and the require variants throw
 * IllegalStateException instead. Span helpers rebuild the text, replace the chosen spans with
 * CallbackClickableSpan, and install LinkMovementMethod so taps reach the callback. Most text and
 * visibility setters quietly do nothing on a null or non-matching view.
 */
package com.welderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.ViewStubCompat;
import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.HandlerUtils;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;

public abstract class ViewHelper extends HandlerUtils {

    /**
     * style takes Typeface constants such as Typeface.BOLD or Typeface.NORMAL.
     */
    public static void setLightTypeface(TextView textView, int style) {
        textView.setTypeface(Typeface.create("sans-serif-light", style));
    }

    public static void setSansTypeface(TextView textView, int style) {
        textView.setTypeface(Typeface.create("sans-serif", style));
    }


    /**
     * The activity finishes when the dialog is dismissed by any means; if building or showing the
     * dialog throws, it finishes at once instead.
     */
    public static void showFinishingDialog(
            final Activity context, String title, String msg, String btnText, boolean cancelable) {
        try {
            final Dialog alert = createDialog(context, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishActivity(context, dialog);
                }
            }, title, msg, btnText, null, cancelable);
            alert.show();
        } catch (Exception e) {
            context.finish();
        }
    }

    private static void finishActivity(Activity activity, DialogInterface dialog) {
        activity.finish();
    }

    /**
     * The button has no click listener of its own, so finishedListener on dismiss is the only
     * hook.
     */
    public static void showDialog(Context context, DialogInterface.OnDismissListener finishedListener, String title, String msg, String btnText, boolean cancelable) {
        Dialog alert = createSimpleDialog(context, finishedListener, title, msg, btnText, cancelable);
        alert.show();
    }

    /**
     * Returns true only when both arguments are non-null and startActivity did not throw. Failures
     * are logged at warn only when a tag is given.
     */
    public static boolean startActivitySafely(Fragment fragment, Intent intent, String errorLogTag) {
        boolean result = false;
        if (fragment != null && intent != null) {
            try {
                fragment.startActivity(intent);
                result = true;
            } catch (Exception ex) {
                if (errorLogTag != null && AppLog.isWarnEnabled()) {
                    AppLog.warnWithThrowable(errorLogTag, "Failed to start activity", ex);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a null view, a missing tag, or a tag of another type; isInstance is false
     * for null, so a null tag never passes.
     */
    public static <T extends Object> T getTagById(View view, int key, Class<T> clazz) {
        if (view != null) {
            Object tagObject = view.getTag(key);
            if (clazz.isInstance(tagObject)) {
                return clazz.cast(tagObject);
            }
        }
        return null;
    }

    public static <T extends Object> T getTagOfType(View view, Class<T> clazz) {
        if (view != null) {
            Object tagObject = view.getTag();
            if (clazz.isInstance(tagObject)) {
                return clazz.cast(tagObject);
            }
        }
        return null;
    }

    /**
     * Returns null when the view is null, the id is missing, or the found view is not a TextView.
     */
    public static TextView findTextViewById(View view, int id) {
        if (view != null) {
            View foundView = view.findViewById(id);
            if (foundView instanceof TextView) {
                return (TextView)foundView;
            }
        }
        return null;
    }

    public interface VoidAction {
        void onAction();
    }
    
    /**
     * Forwards a click to the listener with the index and text given at construction. The
     * underline drawn is controlled by the underlined flag.
     */
    public static class CallbackClickableSpan extends ClickableSpan {

        private final int spanIndex;
        private final String spanText;
        private final boolean underlined;
        private SpanClickListener callback;

        public CallbackClickableSpan(int spanIndex, String spanText, SpanClickListener callback, Boolean underlined) {
            this.spanIndex = spanIndex;
            this.spanText = spanText;
            this.callback = callback;
            // A null flag means underlined.
            this.underlined = underlined == null || underlined.booleanValue();
        }

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                callback.onSpanClick(widget, spanIndex, spanText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass applies the link colour and underline; the underline is then
            // overridden by the flag.
            super.updateDrawState(ds);
            ds.setUnderlineText(underlined);
        }
    } 
    
    public interface SpanClickListener {
        void onSpanClick(View view, int index, String stringToTranslate);
    }
    
    public static void setHighlightedText(final String format, final String resource, TextView targetTextView, VoidAction action) {
        setClickableHighlight(format, resource, targetTextView, action, null);
    }

    /**
     * Example: format "Tap %s to retry" with resource "here" gives "Tap here to retry", and
     * characters 4 to 8 become bold and clickable. Only the first occurrence is styled. A resource
     * not found in the text gives idx -1, which setSpan rejects.
     */
    public static void setClickableHighlight(final String format, final String resource, TextView targetTextView, final VoidAction action, ArrayList<String> boldSpans) {
        final String str = String.format(format, resource);

        // A transparent highlight keeps a tap from painting a coloured background behind the span.
        targetTextView.setHighlightColor(Color.TRANSPARENT);

        SpannableString spannableString = new SpannableString(str);
        int idx = str.indexOf(resource);
        StyleSpan style = new StyleSpan(android.graphics.Typeface.BOLD);
        spannableString.setSpan(style, idx, idx + resource.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan click = new CallbackClickableSpan(0, resource, new SpanClickListener() {
            @Override
            public void onSpanClick(View widget, int index, String stringToTranslate) {
                action.onAction();
                // Redraws the text after the action so the span's pressed state is cleared.
                widget.invalidate();
            }
        }, false);
        spannableString.setSpan(click, idx, idx + resource.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (boldSpans != null) {
            // Each listed string gets bold on its first occurrence only; strings not in the text
            // are skipped.
            for (String span : boldSpans) {
                int spanIdx = str.indexOf(span);
                if (spanIdx >= 0) {
                    style = new StyleSpan(android.graphics.Typeface.BOLD);
                    spannableString.setSpan(style, spanIdx, spanIdx + span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        targetTextView.setText(spannableString);
        targetTextView.setClickable(false);
        targetTextView.setLinksClickable(true);
        // LinkMovementMethod turns touches on the text into ClickableSpan.onClick calls; without
        // it the span never fires.
        targetTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns null for a null activity, a missing id or a view of another class; the result still
     * has to be cast by the caller.
     */
    public static View findViewOfTypeById(Activity activity, Class<? extends View> cls, int viewId) {
        if (activity != null) {
            View view = activity.findViewById(viewId);
            if (cls.isInstance(view)) {
                return cls.cast(view);
            }
        }
        return null;
    }

    public static View findViewByIdSafe(View root, int id) {
        View view = null;
        if (root != null) {
            view = root.findViewById(id);
        }
        return view;
    }

    /**
     * Same null rules as findViewOfTypeById, but searches below parent.
     */
    public static View findViewOfType(View parent, Class<? extends View> cls, int viewId) {
        View view = findViewByIdSafe(parent, viewId);
        if (view == null || !cls.isInstance(view)) {
            view = null;
        } else {
            view = cls.cast(view);
        }
        return view;
    }

    /**
     * An already inflated view is preferred. Otherwise the stub (ViewStub or the AppCompat
     * ViewStubCompat) is inflated, which replaces it in the hierarchy and returns the new view.
     * Null comes back when neither id resolves or stubId is not a stub.
     */
    public static View findOrInflateView(View parent, int viewId, int stubId) {
        View view = findViewByIdSafe(parent, viewId);
        if (view == null ){
            View stub = findViewByIdSafe(parent, stubId);
            if (stub instanceof ViewStub) {
                view = ((ViewStub)stub).inflate();
            } else if(stub instanceof ViewStubCompat) {
                view = ((ViewStubCompat)stub).inflate();
            }
        }
        return view;
    }

    /**
     * These require variants return the same view as their find counterpart but throw
     * IllegalStateException instead of returning null.
     */
    public static View requireOrInflateView(View parent, int viewId, int stubId) {
        View view = findOrInflateView(parent, viewId, stubId);
        if (view == null) {
            throw new IllegalStateException("View from stub with ID: 0x" + viewId + " not found (parent = [" + parent + "])");
        }
        return view;
    }

    public static View requireActivityViewOfType(Activity activity, Class<? extends View> cls, int viewId) {
        View view = findViewOfTypeById(activity, cls, viewId);
        if (view == null) {
            throw new IllegalStateException("View of type [" + cls + "] with ID: 0x" + viewId + " not found (activity = [" + activity + "])");
        }
        return view;
    }

    public static View requireViewById(View parent, int viewId) {
        View view = findViewByIdSafe(parent, viewId);
        if (view == null) {
            throw new IllegalStateException("View with ID: 0x" + viewId + " not found (parent = [" + parent + "])");
        }
        return view;
    }

    public static View requireViewOfType(View parent, Class<? extends View> cls, int viewId) {
        View view = findViewOfType(parent, cls, viewId);
        if (view == null) {
            throw new IllegalStateException("View of type [" + cls + "] with ID: 0x" + viewId + " not found (parent = [" + parent + "])");
        }
        return view;
    }

    /**
     * Copies the text into a builder and replaces every span of the given type with a
     * CallbackClickableSpan over the same range and flags. Each replacement gets its position in
     * the getSpans result as its index, and the URL as its text when the original was a URLSpan,
     * otherwise null. Example: two URLSpans in a sentence become indices 0 and 1, each reporting
     * its URL.
     */
    public static SpannableStringBuilder wrapSpansWithCallback(CharSequence sequence, SpanClickListener spanClickListener, Class<? extends ClickableSpan> spanTypeToHandle, boolean displaySpansAsLinks) {
        SpannableStringBuilder sb = new SpannableStringBuilder(sequence);
        CharacterStyle[] spans = sb.getSpans(0, sequence.length(), spanTypeToHandle);

        if (spans != null) {
            for (int i = 0, c = spans.length; i < c; ++i) {
                CharacterStyle span = spans[i];
                int spanStart = sb.getSpanStart(span);
                int spanEnd = sb.getSpanEnd(span);
                int spanFlags = sb.getSpanFlags(span);

                String spanUrl = null;
                if (span instanceof URLSpan) {
                    spanUrl = ((URLSpan) span).getURL();
                }
                // The original span is removed first, so only the callback span stays on that
                // range.
                sb.removeSpan(span);
                sb.setSpan(new CallbackClickableSpan(i, spanUrl, spanClickListener, Boolean.valueOf(displaySpansAsLinks)), spanStart, spanEnd, spanFlags);
            }
        }

        return sb;
    }

    
    //AlertDialogs
    public static Dialog createDialog(
            Context rootContext, DialogInterface.OnDismissListener finishedListener, String title, String msg, String btnText,
            DialogInterface.OnClickListener btnListener, boolean cancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(rootContext);
        builder.setMessage(msg)
                .setCancelable(true);

        if (title != null) {
            builder.setTitle(title);
        }

        if (btnText != null) {
            // A null btnListener still gives a button that closes the dialog.
            builder.setPositiveButton(btnText, btnListener);
        } else if (AccessibilityUtils.isAccessibilityEnabled()) {
            // accessibility: allow screen reader users to dismiss the dialog
            builder.setNeutralButton(R.string.accessibility_dismiss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The dismiss listener set on the dialog runs once the dialog closes.
                    dialogInterface.dismiss();
                }
            });
        }

        AlertDialog alert = builder.create();
        alert.setOnDismissListener(finishedListener);
        alert.setCanceledOnTouchOutside(cancelable);
        return alert;
    }

    /**
     * Convenience form of createDialog with no button listener.
     */
    public static Dialog createSimpleDialog(
            Context rootContext, DialogInterface.OnDismissListener finishedListener, String title, String msg, String btnText, boolean cancelable) {
        return createDialog(rootContext, finishedListener, title, msg, btnText, null, cancelable);
    }

    /**
     * Hides the soft keyboard for the window holding the view. Every step is null-checked, and
     * exceptions are logged at debug, so a view without a window simply does nothing.
     */
    public static void hideKeyboard(View touchedView) {
        if (touchedView != null) {
            try {
                Context context = touchedView.getContext();
                if (context != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        IBinder windowToken = touchedView.getApplicationWindowToken();
                        if (windowToken != null) {
                            imm.hideSoftInputFromWindow(windowToken, 0, null);
                        }
                    }
                }
            } catch (Exception ex) {
                AppLog.debugWithThrowable("com.galletix", "Failed to hide input window", ex);
            }
        }
    }

    /**
     * A field that is not shown cannot be scrolled to: it gives up focus and the keyboard it raised.
     */
    public static void handleInvisibleView(View view) {
        view.clearFocus();
        hideKeyboard(view);
    }

    /**
     * An id of 0 matches an ancestor of the given class with any id.
     */
    public static View findAncestorOfType(View view, Class<? extends View> cls) {
    	return findAncestorOfTypeWithId(view, cls, 0);
    }
    
    /**
     * Walks up from the view's parent, so the view itself is never tested, and returns the first
     * ancestor of the class whose id matches, or any id when id is 0. Parents that are not Views,
     * such as the window root, are skipped. The walk ends at a null parent or one that returns
     * itself.
     */
    public static View findAncestorOfTypeWithId(View view, Class<? extends View> cls, int id) {
    	View result = null;
    	if (view != null) {
    	    ViewParent parent = view.getParent();
    	    ViewParent prevParent = null;
    	    while (parent != prevParent && parent != null) {
    	    	prevParent = parent;
    	    	if (parent instanceof View) {
    	    		View testedView = (View)parent;
    	    		if (cls.isInstance(testedView)) {
    	    			testedView = cls.cast(testedView);
    	    			if (id == 0 || testedView.getId() == id) {
    	    				result = testedView;
    	    				break;
    	    			}
    	    		}
    	    	}
    	    	parent = parent.getParent();
    	    } 
    	}
    	return result;
    }
        
    /**
     * Packs high + 1, masked to 31 bits, into the upper 32 bits and low as unsigned into the lower
     * 32. Example: high 0 and low 5 give (1 << 32) | 5 = 4294967301.
     */
    public static final long makeLongKey(int high, int low) {
        long key = ((((long) (high + 1)) & 0x7fffffff) << 32) | (((long) low) & 0xffffffffL);
        return key;
    }
    
    /**
     * Adds the getX/getY of the target and of each ancestor below ancestorView, so translations
     * are included and ancestorView's own offset is not. Example: a target at (10, 20) inside a
     * parent at (5, 5), whose parent is the ancestor, gives (15, 25) and true. The return is false
     * when the ancestor is null or never reached. A null output point or target leaves everything
     * untouched.
     */
    public static boolean computeRelativePosition(View targetView, View ancestorView, Point outRelativePosition) {
    	boolean isChildOfAncestor = false;
    	if (outRelativePosition != null && targetView != null) {
    		float x = targetView.getX();
    		float y = targetView.getY();
    		if (ancestorView != null) {
    			ViewParent parent = targetView.getParent();
    			ViewParent prevParent = null;
    			isChildOfAncestor = parent == ancestorView;
    			while (!isChildOfAncestor && parent != prevParent && parent instanceof View) {
    				prevParent = parent;
    				View parentView = (View)parent;
    				x += parentView.getX();
    				y += parentView.getY();
    				parent = parent.getParent();
    				isChildOfAncestor = parent == ancestorView;
    			} 
    		}
    		// Fractions are dropped by the int cast, not rounded.
    		outRelativePosition.set((int)x, (int)y);
    	}
    	return isChildOfAncestor;
    }

    /**
     * The text is set first, then the link colour for the clickable spans comes from the colour
     * resource.
     */
    public static void setLinkTextWithColor(TextView textView, Resources resources, CharSequence sequence, int colorId, SpanClickListener spanClickListener, Class<? extends ClickableSpan> spanTypeToHandle, boolean displaySpansAsLinks) {
        setSpannedText(textView, sequence, spanClickListener, spanTypeToHandle, displaySpansAsLinks);
        ColorStateList colorStateList = resources.getColorStateList(colorId);
        textView.setLinkTextColor(colorStateList);
    }

    /**
     * Handles every ClickableSpan, URLSpan included, since it subclasses ClickableSpan.
     */
    public static void setClickableLinkText(TextView textView, Resources resources, CharSequence sequence, int colorId, SpanClickListener spanClickListener, boolean displaySpansAsLinks) {
        setLinkTextWithColor(textView, resources, sequence, colorId, spanClickListener, ClickableSpan.class, displaySpansAsLinks);
    }

    /**
     * Sets the rewritten text and installs LinkMovementMethod so the callback spans receive taps.
     */
    public static void setSpannedText(TextView textView, CharSequence sequence, SpanClickListener spanClickListener, Class<? extends ClickableSpan> spanTypeToHandle, boolean displaySpansAsLinks) {
        SpannableStringBuilder spannableText = wrapSpansWithCallback(sequence, spanClickListener, spanTypeToHandle, displaySpansAsLinks);
        textView.setText(spannableText);
        textView.setClickable(false);
        textView.setLinksClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    } 
    
    /**
     * Follows the user's system 12/24-hour setting for this context.
     */
    public static boolean is24HourClock(Context context) {
    	return android.text.format.DateFormat.is24HourFormat(context);
    }
    
    /**
     * Returns null for a null view or for text that StringUtils.isNotBlank rejects, otherwise the
     * text as a String.
     */
    public static String getTextIfNotEmpty(TextView targetTextView) {
        return targetTextView != null && StringUtils.isNotBlank(targetTextView.getText()) ? targetTextView.getText().toString() : null;
    }

    public static void setTextIfNotNull(TextView targetTextView, CharSequence resource) {
        if (targetTextView != null) {
            targetTextView.setText(resource);
        }
    }

    /**
     * A null view or one that is not a TextView is ignored.
     */
    public static void setTextResource(View targetView, int id) {
        if (targetView instanceof TextView) {
            TextView textView = (TextView) targetView;
            textView.setText(id);
        }
    }

    /**
     * Silently does nothing when the root is null, the id is missing, or the view is not a
     * TextView.
     */
    public static void setTextById(View root, int id, CharSequence res) {
        if (root != null) {
            setViewText(root.findViewById(id), res);
        }
    }

    public static void setViewText(View view, CharSequence resource) {
        if (view instanceof TextView) {
            TextView textView = (TextView)view;
            textView.setText(resource);
        }
    }

    public static void setVisibilitySafe(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Does nothing when the parent is null or the child id is not found.
     */
    public static void setChildVisibility(View parent, int id, int visibility) {
        if (parent != null) {
            View child = parent.findViewById(id);
            setVisibilitySafe(child, visibility);
        }
    }

    public static void setHintWithDefaultColor(AutoCompleteTextView targetTextView, String hint) {
        targetTextView.setHint(hint);
        // The hint colour is read from the application context's resources, not the view's own
        // context.
        targetTextView.setHintTextColor(AppContext.getContext().getResources().getColor(R.color.color_default_hint));
    }

}
