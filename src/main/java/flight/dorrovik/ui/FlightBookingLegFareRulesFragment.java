/*
 * Shows the fare rules of one flight leg as a list and opens a detail fragment with a rule's
 * content when a row is tapped. The rules may arrive through setFareRules before or after the
 * views exist: a live adapter is refreshed, otherwise setupViews builds it from the stored list. A
 * null or empty list shows the stored error message instead.
 */
package flight.dorrovik.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.welderel.ui.fragments.RootFragment;

import flight.dorrovik.controller.FareRulesAdapter;
import flight.dorrovik.pojo.FareRule;

import java.util.List;

public class FlightBookingLegFareRulesFragment extends RootFragment
{

	private ListView fareRulesListView;
	private FareRulesAdapter fareRulesAdapter;
	private List fareRules;
	private TextView errorTextView;
	private String errorMessage;

	/**
	 * A non-empty list gets a new adapter and row clicks; any other case falls through to the
	 * error text.
	 */
	private void showFareRules()
	{
		if (this.fareRules != null && !this.fareRules.isEmpty())
		{
			this.fareRulesAdapter = new FareRulesAdapter(getActivity(), this.fareRules);

			this.fareRulesListView.setAdapter(this.fareRulesAdapter);

			// Each tap builds a detail fragment holding that rule's content, titled with the
			// rule's title and with up navigation enabled.
			c.D(this.fareRulesListView, new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
				{
					FlightBookingBodyFareRuleFragment localBookingBodyFareRuleFragment = new FlightBookingBodyFareRuleFragment();
					FareRule localFare = (FareRule) paramAdapterView.getAdapter().getItem(paramInt);
					localBookingBodyFareRuleFragment.setFareRule(localFare.content);

					Bundle arguments = new Bundle();
					arguments.putString("actionbar_title_key", localFare.title);
					arguments.putString("actionbar_subtitle_key", null);
					arguments.putBoolean("actionbar_home_as_up_enabled", true);
					localBookingBodyFareRuleFragment.setArguments(arguments);
					// The detail fragment is added over the content frame and put on the back
					// stack, so back returns to this list.
					getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_frame, localBookingBodyFareRuleFragment,
							FlightBookingBodyFareRuleFragment.class.getSimpleName())
							.addToBackStack(FlightBookingBodyFareRuleFragment.class.getSimpleName()).commit();
				}
			});
			return;
		}
		showError();
	}

	private void showError()
	{
		this.errorTextView.setVisibility(View.VISIBLE);
		this.errorTextView.setText(this.errorMessage);
	}

	/**
	 * The error message is kept only when the list is null or empty; with a non-empty list the
	 * argument is ignored.
	 */
	protected void setFareRules(List fareRules, String errorMessage)
	{
		this.fareRules = fareRules;
		if (this.fareRules != null && !this.fareRules.isEmpty())
		{
			if (this.fareRulesAdapter != null)
			{
				this.fareRulesAdapter.setFareRules(this.fareRules);
				this.fareRulesAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			this.errorMessage = errorMessage;
		}
	}

	@Override
	protected int getOptionsMenuId()
	{
		// Returns 0, so no options menu is inflated; the call is used only to apply the action-bar
		// arguments.
		Bundle args = getArguments();
		applyActionBarArguments(args);
		return 0;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_flight_booking_leg_fare_rules;
	}

	@Override
	protected void initViews(View rootView)
	{
		this.fareRulesListView = (ListView) rootView.findViewById(R.id.flight_booking_leg_fare_rule_list_view);
		this.errorTextView = (TextView) rootView.findViewById(R.id.flight_leg_fare_rules_error);
	}

	/**
	 * Runs showFareRules here so the list or error is drawn once initViews has found both views.
	 */
	@Override
	protected void setupViews()
	{
		showFareRules();
	}
}
