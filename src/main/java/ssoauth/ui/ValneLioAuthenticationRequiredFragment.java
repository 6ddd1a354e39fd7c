/*
 * Shows a session-expired screen whose button asks the app to re-authenticate by sending a
 * broadcast intent. The tracking and screen names are fixed strings, and the layout supplies the
 * reauthenticate button.
 */
package ssoauth.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.welderel.ui.fragments.RootFragment;

public class ValneLioAuthenticationRequiredFragment extends RootFragment
{
	@Override
	public String getTrackingScreenName()
	{
		return "Session Expired Screen Displayed";
	}

	@Override
	public String getScreenName()
	{
		return "Session Expired Screens";
	}

	@Override
	protected int getOptionsMenuId()
	{
		return 0;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.ping_auth_reauthenticate_token;
	}

	@Override
	protected void setupViews()
	{

	}

	@Override
	protected void initViews(View rootView)
	{
		Button button = (Button)rootView.findViewById(R.id.reauthenticate_btn);
		// Uppercases the button label at runtime using the device's default locale.
		button.setText(button.getText().toString().toUpperCase());

		c.B(button, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				addProperty("Button Name", "Log in");
				Intent intent = new Intent("app_actions.action.AUTHENTICATION_INVALID");
				intent.putExtra("com.galletix.cwttogo.ACTION_AUTHENTICATION_REFRESH_NEEDED", true);
				// Only receivers holding the app's general permission get the broadcast, and
				// getActivity() must not be null when the click happens.
				getActivity().sendBroadcast(intent, AppConfig.getGeneralPermission(getActivity()));
			}
		});
	}
}
