/*
 * Shows a generic error message whose customer support phrase starts a feedback email through
 * ValneLioRootActivity. onCreate reads the registration-flow flag and the analytics event name
 * from the arguments, falling back to a general name, and adds the error name as a property.
 * initViews then sets the close icon and action, builds the message and, when logging is enabled,
 * appends the error code and cause for debugging.
 */
package valnelio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.utils.log.AppLog;
import com.welderel.ViewHelper;
import com.welderel.ui.fragments.RootFragment;

public class ValneLioErrorFragment extends RootFragment
{
	private final static String TAG = "ValneLioErrorFragment";
	
	/**
	 * Set in onCreate, which runs before initViews, so the close icon choice can depend on it.
	 */
	protected boolean registrationFlowError;
	protected ImageView closeButton;
	protected View footerLayout;
	private String biEventName;
	
	public static ValneLioErrorFragment newInstance(Bundle args)
	{
		ValneLioErrorFragment instance = new ValneLioErrorFragment();
		instance.setArguments(args);
		
		return instance;
	}
	
	protected void goToRootActivity()
	{
		ValneLioRootActivity.sendFeedbackEmail(getActivity());
	}
	
	@Override
	public String getTrackingScreenName()
	{
		// nullToEmpty guards the value even though onCreate already replaces a missing name with
		// the general error name.
		return com.welderel.common.utils.StringUtils.nullToEmpty(biEventName);
	}

	@Override
	protected int getOptionsMenuId()
	{
		return 0;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.ping_auth_error_fragment_layout;
	}

	@Override
	protected void initViews(View rootView)
	{
		closeButton = (ImageView) rootView.findViewById(R.id.ping_auth_close_btn);
		if (registrationFlowError)
		{
			closeButton.setImageDrawable(getResources().getDrawable(R.drawable.ping_auth_x_image));
		}
		ValneLioRootActivity.setCloseAction(rootView.findViewById(R.id.ping_auth_close_btn), this);
		TextView errorText = (TextView) rootView.findViewById(R.id.error_text);
		// Error message with a clickable customer support link
		String errorMessage = getString(R.string.ping_auth_generic_error_format);
		// Only logging builds show the code and cause. For example, code "E1" and cause "timeout"
		// append a blank line, "[ERROR CODE E1]", and "timeout", while a missing value appears as
		// "null".
		if(AppLog.isLoggingEnabled()) {
			String code = getArguments().getString("REPORT_ERROR_CODE");
			String cause = getArguments().getString("REPORT_ERROR_CAUSE");
			AppLog.d(TAG, "@@ onCreate. error code = "+ code );
			errorMessage += "\n\n[ERROR CODE "+code+"]\n"+cause;

		}
		ViewHelper.setHighlightedText(errorMessage,
				getString(R.string.ping_auth_customer_support),
				errorText,
				new ViewHelper.VoidAction()
				{
					@Override
					public void onAction()
					{
						goToRootActivity();
					}
				});

		footerLayout = rootView.findViewById(R.id.ping_auth_footer_layout);
	}

	@Override
	protected void setupViews()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A missing flag counts as false, which keeps the default close icon.
		registrationFlowError = getArguments().getBoolean("REGISTRATION_FLOW_ERROR", false);
		biEventName = getArguments().getString("BI_EVENT_NAME_KEY");
		if (biEventName == null)
		{
			biEventName = "General Error Screen Displayed";
		}
		addProperty("Error Name",
				getArguments().getString("REPORT_ERROR_NAME"));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		hideKeyboard();
	}
}
