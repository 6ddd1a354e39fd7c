/*
 * Footer layout whose three link children are looked up by ID once inflation finishes. Links that
 * are TextViews are underlined, and each link gets this view as its click handler. A click first
 * requires a network connection, then the clicked view is matched by identity: support sends the
 * feedback email, while terms and policy open their pages in a simple web view screen.
 */
package valnelio.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.utils.NetworkUtils;
import com.welderel.ui.activities.singlepane.WebviewSimpleActivity;

/**
 * Footer with customer support, terms of use and privacy policy links.
 *
 *
 * Note this class depends on the link view IDs it looks up.  If those ID's change, you'll need to
 * update resource IDs in this class.
 */
public class ValneLioFooterView extends LinearLayout implements View.OnClickListener
{
  private View  customerSupportLink;
  private View  termsLink;
  private View  policyLink;

  public ValneLioFooterView(Context context)
  {
    super(context);
  }

  public ValneLioFooterView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ValneLioFooterView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Returns null when the ID is not in this layout; that field then never equals a clicked view,
   * so its branch in onClick is skipped. OR-ing the underline bit keeps the other paint flags.
   */
  private View bindLink(int linkViewID)
  {
    View item = findViewById(linkViewID);
    if (item != null)
    {
      if (item instanceof TextView)
      {
        TextView linkItem = (TextView)item;
        linkItem.setPaintFlags(linkItem.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      }
      c.B(item, this);
    }

    return item;
  }

  private void bindLinks()
  {
    // Guarded on the first field so repeated calls do not bind twice; if the support link is
    // missing, all three are looked up again on the next call.
    if ( customerSupportLink == null )
    {
      customerSupportLink = bindLink( R.id.ping_auth_link_customer_support );
      termsLink = bindLink( R.id.ping_auth_link_terms_of_use );
      policyLink = bindLink( R.id.ping_auth_link_policy );
    }
  }



  @Override
  public void onClick(View v)
  {
    // With no connection the click is dropped entirely, including the mail link.
    if (!NetworkUtils.ensureNetworkConnectedShort(getContext()))
    {
      return;
    }
    Resources resources = getContext().getResources();

    if ( v == customerSupportLink )
    {
      ValneLioRootActivity.sendFeedbackEmail(getContext());
    }
    else if ( v == termsLink )
    {
      WebviewSimpleActivity.startWebviewPreventLock(getContext(), resources.getString(R.string.terms_of_use_link),
                                         resources.getString(R.string.cwt_simple_sign_up_terms_of_use),
                                                            0, false);
    }
    else if ( v == policyLink )
    {
      WebviewSimpleActivity.startWebviewPreventLock(getContext(), resources.getString(R.string.data_protection_privacy_policy_url),
                                    resources.getString(R.string.data_protection_privacy_policy_text),
                                                         0, false);
    }
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();

    // Children exist only after inflation, so links are bound here rather than in the
    // constructors.
    bindLinks();
  }
}
