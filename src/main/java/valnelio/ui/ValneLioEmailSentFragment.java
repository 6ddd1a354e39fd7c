/*
 * Shows the "check your email" confirmation and lets the user ask for the email again. The message
 * type and address come from the fragment arguments, and the type picks the text, the analytics
 * events, the footer layout and the close behaviour. A tap on resend checks the network, swaps the
 * link for a spinner, records a click event and calls either the forgot-password or the
 * verification endpoint on ValneLioManager. Both callbacks post back to the fragment's handler,
 * where success flashes the sent confirmation and failure only restores the link. Every analytics
 * event goes through recordEvent, which stores the event that getTrackingScreenName later reads.
 */
package valnelio.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.ViewHelper;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.fragments.RootFragment;

import okhttp3.ResponseBody;

import valnelio.data.ValneLioForgotPasswordResponse;
import valnelio.data.ValneLioManager;
import valnelio.data.ValneLioSendEmailResponse;
import ssoauth.helpers.AuthenticationManager;

public class ValneLioEmailSentFragment extends RootFragment
{
	/**
	 * Read from the "PING_AUTH_MESSAGE_TYPE" argument, this value decides the message text, which
	 * events are recorded, the footer layout and what the close button does.
	 */
	public enum EmailSentMessageType
	{
		EmailSentStandard,
		EmailSentForgotPassword,
		EmailSentRegistration,
		EmailSentForgotCompanyCode,
		EmailSentSatoRegistration,
		EmailSentSatoExpiredUser
	}
	
	private String emailAddress;
	private TextView resendEmailText;
	private View emailSentContainer;
	private WaitingIndicator waitingIndicator;
	private EmailSentMessageType messageType;
	/**
	 * Holds the last recorded event; getTrackingScreenName switches on it, so it must be set
	 * before any tracking runs.
	 */
	private EmailSentEventType eventType;
	private View footerLayout;

	/**
	 * Only the two Sato types strip the year, policy and terms links from the footer, and every
	 * other type keeps the layout's footer. The separators are hidden only when both are found, so
	 * a layout missing one of them keeps both.
	 */
	private void updateFooterVisibility()
	{
		switch (messageType)
		{
			case EmailSentSatoRegistration:
			case EmailSentSatoExpiredUser:
			{
				footerLayout.findViewById(R.id.ping_auth_footer_year).setVisibility(View.GONE);
				footerLayout.findViewById(R.id.ping_auth_link_policy).setVisibility(View.GONE);
				footerLayout.findViewById(R.id.ping_auth_link_terms_of_use).setVisibility(View.GONE);
				
				View sep1 = footerLayout.findViewById(R.id.ping_auth_sep_1);
				View sep2 = footerLayout.findViewById(R.id.ping_auth_sep_2);
				if (sep1 != null && sep2 != null)
				{
					sep1.setVisibility(View.GONE);
					sep2.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	/**
	 * Shows the confirmation for 1000 ms, then hides it and raises the resend link back to full
	 * opacity, undoing the alpha 0 that resendEmail set.
	 */
	private void flashSentContainer()
	{
		emailSentContainer.setVisibility(View.VISIBLE);
		getHandler2().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				emailSentContainer.setVisibility(View.GONE);
				resendEmailText.setAlpha(1);
			}
		}, 1000L);
	}

	/**
	 * The bundle is expected to carry "PING_AUTH_EMAIL_KEY" and "PING_AUTH_MESSAGE_TYPE", which
	 * initViews reads.
	 */
	public static ValneLioEmailSentFragment newInstance(Bundle args)
	{
		ValneLioEmailSentFragment instance = new ValneLioEmailSentFragment();
		instance.setArguments(args);
		return instance;
	}

	/**
	 * The UI work is posted to the fragment's handler, and the isDestroyed check skips it when the
	 * fragment has been destroyed before the request returns.
	 */
	private void onResendFinished()
	{
		getHandler2().post(new Runnable()
		{
			@Override
			public void run()
			{
				if(!isDestroyed()){
					waitingIndicator.stop();
					waitingIndicator.setVisibility(View.GONE);
					flashSentContainer();
				}
			}
		});

	}

	/**
	 * Stops the spinner and brings the link back without showing the sent confirmation.
	 */
	private void onResendFailed()
	{
		getHandler2().post(new Runnable()
		{
			@Override
			public void run()
			{
				if(!isDestroyed()){
					waitingIndicator.stop();
					waitingIndicator.setVisibility(View.GONE);
					resendEmailText.setAlpha(1);
				}
			}
		});
	}

	/**
	 * With no network the method returns before touching the UI, so the link stays visible. The
	 * link is faded to alpha 0 rather than removed, so it keeps its place in the layout while the
	 * spinner shows.
	 */
	private void resendEmail()
	{
		if(!NetworkUtils.ensureNetworkConnectedShort(getContext()))
		{
			return;
		}
		resendEmailText.setAlpha(0);
		waitingIndicator.setVisibility(View.VISIBLE);
		waitingIndicator.start();
		// Only the forgot-password, registration and standard types record a click, and the other
		// types send without an event.
		switch (messageType)
		{
			case EmailSentForgotPassword:
				recordEvent(EmailSentEventType.ForgotPasswordCheckYourEmailResendBtnClick);
				break;
			case EmailSentRegistration:
				recordEvent(EmailSentEventType.RegistrationCheckYourEmailResendBtnClick);
				break;
			case EmailSentStandard:
				recordEvent(EmailSentEventType.FindUserRegisterCheckYourEmailResendBtnClick);
				break;
		}
		
		// Forgot-password is the only type that uses the forgot-password endpoint. Every other
		// type, including company-code and both Sato types, gets a verification email.
		if (messageType.equals(EmailSentMessageType.EmailSentForgotPassword))
		{
			ValneLioManager.sendForgotPasswordEmail(emailAddress,
					new ObjectCallback()
					{
						@Override
						public void onError(Throwable throwable, HappyBaseError happyBaseError, String s, ResponseBody responseBody)
						{
							// Errors end through onResendFailed, so the spinner stops and the
							// link comes back without the sent confirmation.
							onResendFailed();
							recordEvent(EmailSentEventType.ForgotPasswordCheckYourEmailResendBtnFailed);
						}

						@Override
						public void onObject(Object o)
						{
							handleForgotPasswordResponse((ValneLioForgotPasswordResponse) o);
						}

						public void handleForgotPasswordResponse(ValneLioForgotPasswordResponse sendEmailResponse)
						{
							onResendFinished();
						}
					});
		}
		else
		{
			ValneLioManager.sendVerificationEmail(emailAddress,
					new ObjectCallback()
					{
						@Override
						public void onError(Throwable throwable, HappyBaseError happyBaseError, String s, ResponseBody responseBody)
						{
							onResendFailed();
							// Failure events exist only for registration and standard, so other
							// types fail without an event.
							switch (messageType)
							{
								case EmailSentRegistration:
									recordEvent(EmailSentEventType.RegistrationCheckYourEmailResentBtnFailed);
									break;
								case EmailSentStandard:
									recordEvent(EmailSentEventType.FindUserRegisterCheckYourEmailResentBtnFailed);
									break;
							}
						}

						@Override
						public void onObject(Object o)
						{
							handleSendEmailResponse((ValneLioSendEmailResponse) o);
						}

						public void handleSendEmailResponse(ValneLioSendEmailResponse sendEmailResponse)
						{
							onResendFinished();
						}
					});
		}
	}

	/**
	 * Each of the three flows has a displayed, click and failed event, and getTrackingScreenName
	 * maps each one to its analytics name.
	 */
	enum EmailSentEventType
	{
		RegistrationCheckYourEmailDisplayed,
		RegistrationCheckYourEmailResendBtnClick,
		RegistrationCheckYourEmailResentBtnFailed,
		
		ForgotPasswordCheckYourEmailDisplayed,
		ForgotPasswordCheckYourEmailResendBtnClick,
		ForgotPasswordCheckYourEmailResendBtnFailed,
		
		FindUserRegisterCheckYourEmailDisplayed,
		FindUserRegisterCheckYourEmailResendBtnClick,
		FindUserRegisterCheckYourEmailResentBtnFailed
	}
	
	/**
	 * The field is assigned first so that getTrackingScreenName, which switches on it, reports
	 * this event when tracking runs.
	 */
	private void recordEvent(EmailSentEventType eventType)
	{
		this.eventType = eventType;
		trackScreen();
	}

	@Override
	public boolean shouldTrackOnPause()
	{
		return false;
	}
	
	/**
	 * RegistrationCheckYourEmailDisplayed has no case of its own and reaches the default, which
	 * returns the registration "Screen Displayed" name.
	 */
	@Override
	public String getTrackingScreenName()
	{
		String trackingName;
		switch (eventType)
		{
			case RegistrationCheckYourEmailResendBtnClick:
				trackingName = "Registration \"Check Your Email\" Screen \"re-send\" Button Click";
				break;
			case RegistrationCheckYourEmailResentBtnFailed:
				trackingName = "Registration \"Check Your Email\" Screen \"re-send\" failed";
				break;
			case ForgotPasswordCheckYourEmailDisplayed:
				trackingName = "Reset Password \"Check Your Email\" Screen Displayed";
				break;
			case ForgotPasswordCheckYourEmailResendBtnClick:
				trackingName = "Reset Password \"Check Your Email\" Resend Email Click";
				break;
			case ForgotPasswordCheckYourEmailResendBtnFailed:
				trackingName = "Reset Password \"Check Your Email\" Resend Email Failed";
				break;
			case FindUserRegisterCheckYourEmailResendBtnClick:
				trackingName = "\"Check Your Email\" Screen Resend Email Click";
				break;
			case FindUserRegisterCheckYourEmailResentBtnFailed:
				trackingName = "\"Check Your Email\" Screen Resend Email Failed";
				break;
			case FindUserRegisterCheckYourEmailDisplayed:
				trackingName = "\"Check Your Email\" Screen Displayed";
				break;
			default:
				trackingName = "Registration \"Check Your Email\" Screen Displayed";
		}
		return trackingName;
	}

	/**
	 * The default label sits on the standard case, so both Sato types get the generic "Check Your
	 * Email" name, and the company-code type shares the registration name.
	 */
	@Override
	public String getScreenName()
	{
		String screenName;
		switch (messageType)
		{
			default:
			case EmailSentStandard:
				screenName = "\"Check Your Email\" Screen";
				break;
			case EmailSentForgotPassword:
				screenName = "Reset Password \"Check Your Email\" Screen";
				break;
			case EmailSentForgotCompanyCode:
			case EmailSentRegistration:
				screenName = "Registration \"Check Your Email\" Screen";
				break;
		}
		return screenName;
	}

	@Override
	protected int getOptionsMenuId()
	{
		return 0;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.ping_auth_email_sent_fragment_layout;
	}

	@Override
	protected void initViews(View rootView)
	{
		c.B(rootView.findViewById(R.id.ping_auth_close_btn), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the expired-user type clears the showing-login-UI flag before going back,
				// and the other types just go back.
				switch (messageType)
				{
					case EmailSentSatoExpiredUser:
						AuthenticationManager.getInstance().setShowingLoginUi(false);
						break;
				}
				getBaseActivity().onBackPressed();
			}
		});
		Bundle args = getArguments();
		// A missing address becomes an empty string, which is still formatted into the message and
		// passed to the bold highlight.
		emailAddress = args.getString("PING_AUTH_EMAIL_KEY", "");
		messageType = (EmailSentMessageType) args.get("PING_AUTH_MESSAGE_TYPE");
		resendEmailText = rootView.findViewById(R.id.resend_email_tv);
		
		TextView emailSentMessageText = rootView.findViewById(R.id.email_sent_message_tv);
		String message;
		// Registration and company-code format the address into the sso text and record the
		// registration display. Forgot-password uses its text without formatting. Expired-user
		// hides the resend link, swaps in the x close icon and records nothing. Sato registration
		// records nothing. Every other type uses the generic text and records the find-user
		// display.
		switch (messageType)
		{
			case EmailSentForgotCompanyCode:
			case EmailSentRegistration:
				message = String.format(getString(R.string.ping_auth_we_sent_your_email_sso_format), emailAddress);
				recordEvent(EmailSentEventType.RegistrationCheckYourEmailDisplayed);
				break;
			case EmailSentForgotPassword:
				message = getString(R.string.ping_auth_we_sent_your_email_forget_format);
				recordEvent(EmailSentEventType.ForgotPasswordCheckYourEmailDisplayed);
				break;
			case EmailSentSatoExpiredUser:
				resendEmailText.setVisibility(View.GONE);
				ImageView closeBtn = rootView.findViewById(R.id.ping_auth_close_btn);
				closeBtn.setImageDrawable(getResources().getDrawable(R.drawable.ping_auth_x_image));
				message = String.format(getString(R.string.ping_auth_expired_user_we_sent_you_email_format), emailAddress);
				break;
			case EmailSentSatoRegistration:
				message = String.format(getString(R.string.ping_auth_we_sent_your_email_sato_register_format), emailAddress);
				break;
			default:
				message = String.format(getString(R.string.ping_auth_we_sent_your_email_format), emailAddress);
				recordEvent(EmailSentEventType.FindUserRegisterCheckYourEmailDisplayed);
				break;
		}

		// The address is bolded where it appears inside the message.
		emailSentMessageText.setText(StringUtils.highlightBold(message, emailAddress));
		resendEmailText = rootView.findViewById(R.id.resend_email_tv);
		// Only the resend phrase within the format string becomes the tappable part, and a tap
		// starts resendEmail.
		ViewHelper.setHighlightedText(getString(R.string.ping_auth_resend_email_format),
				getString(R.string.ping_auth_resend_email), resendEmailText, new ViewHelper.VoidAction()
				{
					@Override
					public void onAction()
					{
						resendEmail();
					}
				});
		emailSentContainer = rootView.findViewById(R.id.email_sent_container);
		waitingIndicator = (WaitingIndicator) rootView.findViewById(R.id.waiting_indicator_view);
		footerLayout = rootView.findViewById(R.id.ping_auth_footer_layout);
		// footerLayout is looked up just above because updateFooterVisibility dereferences it.
		updateFooterVisibility();
		
		// Hide the envelope icon on low-density screens
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		// Only the exact low, medium and high buckets hide the icon. For example, 240 dpi (high)
		// hides it, while 320 dpi (xhigh) and 213 dpi (tv) keep it because no case matches them.
		switch (densityDpi)
		{
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_HIGH:
				ImageView signEnvelopeIcon = rootView.findViewById(R.id.ping_auth_email_sent_icon);
				if(signEnvelopeIcon != null){
					signEnvelopeIcon.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	protected void setupViews()
	{

	}

	/**
	 * Stops any spinner still running when the fragment goes away; the null check covers a destroy
	 * that happens before initViews assigned the view.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (waitingIndicator != null)
		{
			waitingIndicator.stop();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The keyboard is hidden on every resume, not only the first one.
		hideKeyboard();
	}

}
