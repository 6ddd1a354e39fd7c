/*
 * Shows a policy banner for a flight or bundle, or for a fare alert. bindFlight and bindFareAlert
 * store the inputs and fill flightPolicies, the field reference ids that break policy. bindViews
 * then sets visibility and text through updateNoticeText, followed by applyBannerText. The text
 * comes either from a traveler notice, used when no flight is given and travelerCount is positive,
 * or from flightPolicies matched against the policies list. With more than one match, "view
 * details" is highlighted and opens a dialog listing the descriptions.
 */
package flight.dorrovik.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galletix.cwttogo.R;
import com.welderel.ItineraryCityUtils;

import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikPolicy;

import java.util.ArrayList;

public class PolicyBannerView extends LinearLayout
{
	/**
	 * Raw list whose elements are read as DorroVikPolicy when matching field reference ids.
	 */
	private ArrayList policies;
	private DorroVikFlight flight;
	private DorroVikBundle bundle;
	private FragmentManager fragmentManager;
	private FlightPolicyHelper policyHelper = new FlightPolicyHelper();
	private ArrayList<String> flightPolicies = new ArrayList<>(); // list of fieldReferenceIds caused of policy violation
	/**
	 * Becomes true when bindFlight is called without a flight; it gates the traveler notice.
	 */
	private boolean showBundlePolicy = false;
	private ImageView imageView;
	private TextView textView;
	/**
	 * Set only by bindFareAlert. It switches the separator to a line break, colours the whole text
	 * and swaps the icon.
	 */
	private boolean fareAlertMode = false;
	private int travelerCount;

	public PolicyBannerView(Context context)
	{
		super(context);
	}

	public PolicyBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PolicyBannerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	private void loadFlightPolicies()
	{
		// With a positive traveler count the traveler notice is used instead, and flightPolicies
		// is left empty.
		if (travelerCount > 0)
		{
			flightPolicies = new ArrayList<>();
			return;
		}

		flightPolicies = policyHelper.collectPolicyItems(flight, bundle);
	}

	/**
	 * The child views are looked up again on every bind, so they must exist in the layout before
	 * the first bind call.
	 */
	private void bindViews()
	{
		imageView = findViewById(R.id.policy_banner_image_view);
		textView = findViewById(R.id.policy_banner_text_view);

		updateVisibility();
	}

	private void updateVisibility()
	{
		// The banner is hidden only when there are no policy matches and no travelers;
		// travelerCount 2 keeps it visible even with an empty list.
		if (!hasPolicies() && travelerCount <= 0)
		{
			setVisibility(GONE);
		}
		else
		{
			setVisibility(VISIBLE);
		}

		updateNoticeText();
		applyBannerText();
	}

	/**
	 * For each field id, every policy whose fieldReferenceId equals it contributes its
	 * description, and the result goes through ItineraryCityUtils.distinct. Without a fragment
	 * manager no dialog appears. With no matches, the dialog is still shown, but with an empty
	 * bundle.
	 */
	private void showPoliciesDialog(ArrayList list)
	{
		ArrayList<String> descriptionList = new ArrayList<String>();
		for (String fieldId : (ArrayList<String>) list)
		{

			for (DorroVikPolicy policy : (ArrayList<DorroVikPolicy>) policies)
			{
				if (policy.fieldReferenceId.equals(fieldId))
				{
					descriptionList.add(policy.description);
				}
			}
		}

		descriptionList = ItineraryCityUtils.distinct(descriptionList);

		if (fragmentManager != null)
		{
			Bundle bundle = new Bundle();
			if (!descriptionList.isEmpty())
			{
				bundle.putStringArrayList("BUNDLE_POLICIES_KEY", descriptionList);
				bundle.putString("BUNDLE_TITLE_KEY", getResources().getString(R.string.flight_booking_policy_notice_dialog_title));
				bundle.putString("BUNDLE_HEADER_KEY", getResources().getString(R.string.flight_booking_policy_notice_dialog_general_message));
			}

			FlightBookingPoliciesDialogFragment.newInstance(bundle).show(fragmentManager, "policiesPopup");
		}
	}

	/**
	 * A single match shows that policy's own description; zero or several matches, or an empty
	 * lookup result, fall back to the general text plus "view details". For example, a bold string
	 * "Notice:" and one description give "Notice: <description>", with a line break instead of the
	 * space in fare alert mode.
	 */
	private String getPolicyDescriptionForFlightBundlePolicy()
	{
		String description = "";

		if (flightPolicies.size() == 1)
		{
			description = policyHelper.findPolicyDescription(flightPolicies, policies);
		}

		String bold = getResources().getString(R.string.flight_booking_policy_notice_bold);
		String viewDetails = getResources().getString(R.string.flight_booking_view_details);
		String general = getResources().getString(R.string.flight_booking_policy_general);

		String result;
		if (!description.isEmpty())
		{
			result = bold + (fareAlertMode ? "\n" : " ") + description;
		}
		else
		{
			result = bold + (fareAlertMode ? "\n" : " ") + general + " " + viewDetails;
		}

		return result;
	}

	private void applyBannerText()
	{
		if (!hasPolicies())
		{
			return;
		}
		String text = getPolicyDescriptionForFlightBundlePolicy();
		SpannableString span = new SpannableString(text);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		// The bold span is sized from the bold string, which is always the prefix of the text
		// built above.
		span.setSpan(boldSpan, 0, getResources().getString(R.string.flight_booking_policy_notice_bold).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (fareAlertMode)
		{
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wtx03)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_policy_fare_alert));
		}

		// A click target is set up only with two or more matches, because a single description is
		// already shown inline. The listener is attached to textView.
		if (flightPolicies.size() > 1)
		{
			String target = getResources().getString(R.string.flight_booking_view_details);
			int color = getResources().getColor(R.color.wic03);
			span = policyHelper.applyHighlight(span, target, color);

			com.appdynamics.eumagent.runtime.c.B(textView, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showPoliciesDialog(flightPolicies);
				}
			});
		}

		textView.setText(span);
	}

	/**
	 * Writes the traveler notice directly. In bindFlight a positive travelerCount empties
	 * flightPolicies, so applyBannerText then returns early and does not overwrite this text.
	 */
	private void updateNoticeText()
	{
		if (showBundlePolicy && travelerCount > 0)
		{
			String bold = getResources().getString(R.string.flight_booking_policy_notice_bold);
			String header = getResources().getString(R.string.flight_booking_results_policy_banner_notice);
			String policyDescription = policyHelper.getPolicyDescription(travelerCount, policies, header);
			String result = bold + " " + policyDescription;
			textView.setText(result);
		}
	}

	public boolean hasPolicies()
	{
		// Both the matched ids and the policy definitions must be non-empty.
		return !flightPolicies.isEmpty() && policies != null && !policies.isEmpty();
	}

	public ArrayList<String> getFlightPolicies()
	{
		return flightPolicies;
	}

	public void bindFlight(ArrayList policies, DorroVikFlight flight, DorroVikBundle bundle, int travelerCount, FragmentManager fragmentManager)
	{
		this.policies = policies;
		this.flight = flight;
		this.bundle = bundle;
		this.travelerCount = travelerCount;
		this.fragmentManager = fragmentManager;
		showBundlePolicy = flight == null;

		loadFlightPolicies();
		bindViews();
	}

	/**
	 * Copies the given ids into a fresh list rather than keeping the caller's list; a null list
	 * leaves the banner with no matches.
	 */
	public void bindFareAlert(ArrayList policies, ArrayList list, FragmentManager fragmentManager)
	{
		this.policies = policies;
		flightPolicies = new ArrayList<>();
		if (list != null)
		{
			this.flightPolicies.addAll(list);
		}
		this.fragmentManager = fragmentManager;
		fareAlertMode = true;

		bindViews();
	}
}
