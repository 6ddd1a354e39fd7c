/*
 * Shows one fare-rule text. setFareRule stores the text, initViews finds the text view, and
 * setupViews copies the stored text into it, so the setter must be called before the views are set
 * up.
 */
package flight.dorrovik.ui;

import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.welderel.ui.fragments.RootFragment;

public class FlightBookingBodyFareRuleFragment extends RootFragment {

    public String fareRule;
    private TextView fareRuleBody;

    public void setFareRule(final String fareRule) {
        this.fareRule = fareRule;
    }

    @Override
    protected int getOptionsMenuId() {
        // The action bar settings in the arguments are applied here, as a side effect of the base
        // class asking for the menu id.
        applyActionBarArguments(getArguments());
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_body_fare_rule;
    }

    @Override
    protected void initViews(final View view) {
        fareRuleBody = (TextView) view.findViewById(R.id.fare_rule_body);
    }

    @Override
    protected void setupViews() {
        fareRuleBody.setText(fareRule);
    }

}
