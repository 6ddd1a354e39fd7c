/*
 * Builds a toolbar view and a menu item that open a feedback email, and shows them only when some
 * activity can handle the mailto intent. Visibility is worked out in observeChatAvailability: the
 * email check runs once, and when observing, each chat state change from ModelsHub recomputes it
 * so the button shows only while chat availability is disable. Each button or item gets its own
 * FeedbackEventTracker, which reports the first visibility value as a yes/no property.
 * addFeedbackMenuItem returns a Disposable that removes the chat observer, or null when chat is
 * not observed.
 */
package com.welderel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galletix.cwttogo.R;
import com.galletix.model.ChatState;
import com.galletix.model.ModelsHub;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FeedbackButtonHelper {

	private interface VisibilityCallback {
		void onVisibilityChanged(boolean visible);
	}

    /**
     * Without observing, the callback runs once now with the email check alone and null is
     * returned; with observing, the callback runs on each chat state delivered to the observer,
     * and the returned handle removes that observer.
     */
    private static Disposable observeChatAvailability(LifecycleOwner owner, final Context context, boolean observe, final VisibilityCallback callback) {
        // Checked once per call, so an email app installed later is not seen by this observer.
        final boolean enable = hasEmailClient(context);
        Observer observer = null;
        if (observe) {
            observer = new Observer() {
                @Override
                public void onChanged(Object chatState) {
                    onChatStateChanged((ChatState) chatState);
                }

                public void onChatStateChanged(ChatState chatState) {
                    // Both must hold: an email app exists and availabilityState is disable; any
                    // other state hides the button.
                    callback.onVisibilityChanged(enable && chatState.availabilityState == ChatState.ChatAvailabilityState.disable);
                }
            };

            ModelsHub.getInstance().getChatStateHolder().observe(owner, observer);
        } else {
            callback.onVisibilityChanged(enable);
        }
        return observer != null ? new LifecycleObserverHandle(observer) : null;
    }

    private static boolean hasEmailClient(Context context) {
        // The check uses the same intent the click sends, so visibility matches what a click can
        // open.
        Intent intent = buildFeedbackEmailIntent(context);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

	/**
	 * The Disposable from observeChatAvailability is not kept here, so the caller gets no handle
	 * to remove the chat observer.
	 */
	public static View createFeedbackButton( final Context context, final String screenOrigin, final boolean showTitle, LifecycleOwner owner, final ThirdPartyReportable reporter ) {
		
		final View button = createButtonView(context, screenOrigin, showTitle);

		final FeedbackEventTracker tracker = new FeedbackEventTracker(reporter);
		observeChatAvailability(owner, context, true, new VisibilityCallback() {
			@Override
			public void onVisibilityChanged(boolean visible) {
				tracker.trackProperty(FeedbackEventTracker.PROP_NAME, ReportingHelper.toYesNo(visible));
				button.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});

		return button;
	}

    private static View createButtonView(final Context context, final String screenOrigin, final boolean showTitle) {
        // Inflated with no parent, since it becomes a standalone view or a menu action view.
        final View button = LayoutInflater.from(context).inflate(R.layout.feedback_toolbar_button, null);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = buildFeedbackEmailIntent(context);
                context.startActivity(sendIntent);

                Map<String, Object> mixpanel = new HashMap<>();
                // A null origin leaves the map empty, but the click event is still tracked.
                if (screenOrigin != null) {
                    mixpanel.put("screen origin", screenOrigin);
                }
                MainVariantProvider.getMainVariant().getThirdPartyReportingManager(context).trackMap("Feedback Button Click", mixpanel);
            }
        });
        View title = button.findViewById(R.id.feedback_title);
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        return button;
    }

    private static Intent buildFeedbackEmailIntent(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        Uri.Builder uri = new Uri.Builder();
        // The mailto URI has no address part; recipient, cc, subject and body all travel as query
        // parameters.
        uri.scheme("mailto");
        uri.appendQueryParameter("subject", context.getString(R.string.flight_booking_feedback));
        uri.appendQueryParameter("to", context.getString(R.string.feedback_email));
        uri.appendQueryParameter("cc", context.getString(R.string.feedback_email_cc));
        String body = FeedbackEmailBody.buildFeedbackBody(context, SettingsManager.getInstance(context).getLastTypedIdentifier());
        // fromHtml then toString turns the HTML body into plain text, dropping the markup, before
        // it is encoded into the URI.
        Spanned html = Html.fromHtml(body);
        uri.appendQueryParameter("body", html.toString());
        sendIntent.setData(uri.build());
        return sendIntent;
    }

    public static Disposable addFeedbackMenuItem(Menu menu, final Context context, final String screenOrigin,
                                                 final boolean showTitle, boolean observeChat, LifecycleOwner owner, final ThirdPartyReportable reporter) {
        // An existing item with this id is reused, else one is added; either way its action view
        // is replaced with a new button on each call.
        MenuItem item = menu.findItem(R.id.action_send_feedback);
        if (item == null) {
            item = menu.add(Menu.NONE, R.id.action_send_feedback, Menu.NONE, R.string.feedback);
        }
        View actionView = createButtonView(context, screenOrigin, showTitle);
        item.setActionView(actionView);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		final FeedbackEventTracker tracker = new FeedbackEventTracker(reporter);
        final MenuItem menuItem = item;
		return observeChatAvailability(owner, context, observeChat, new VisibilityCallback() {
			@Override
			public void onVisibilityChanged(boolean visible) {
				tracker.trackProperty(FeedbackEventTracker.PROP_NAME, ReportingHelper.toYesNo(visible));
                menuItem.setVisible(visible);
            }
        });

    }

    // adds the property to the reportable only the first time
    private static class FeedbackEventTracker {

        private static final String PROP_NAME = "IsFeedbackButtonDisplayed";
        private final ThirdPartyReportable reportable;
        private boolean reported = false;

        public FeedbackEventTracker(ThirdPartyReportable reportable) {
            this.reportable = reportable;
        }

        public void trackProperty(String name, Object value) {
            if (!reported) {
                reportable.addProperty(name, value);
                reported = true;
            }
        }
    }

    public interface Disposable {
		void dispose();
	}

    static class LifecycleObserverHandle implements Disposable {

        private Observer observer;

        LifecycleObserverHandle(Observer observer) {
            this.observer = observer;
        }

        @Override
        public void dispose() {
            if (observer != null) {
                ModelsHub.getInstance().getChatStateHolder().removeObserver(observer);
                observer = null;
            }
        }
    }

}
