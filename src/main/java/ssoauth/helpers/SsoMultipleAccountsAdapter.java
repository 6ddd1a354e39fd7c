/*
 * Shows a list of SSO account details as rows with a company name and reports the tapped row's
 * position to a listener. setItems has to run before the RecyclerView asks for the item count,
 * because the list starts unset.
 */
package ssoauth.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;

import java.util.ArrayList;

import ssoauth.models.MobileSsoDetail;

public class SsoMultipleAccountsAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    private ArrayList items;

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        public ImageView companyImage;
        public TextView companyName;

        public AccountViewHolder(View itemView) {
            super(itemView);
            this.companyImage = (ImageView) itemView.findViewById(R.id
                    .sso_multiple_account_company_image);
            this.companyName = (TextView) itemView.findViewById(R.id
                    .sso_multiple_account_company_name);
        }
    }

    public SsoMultipleAccountsAdapter() {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the list and the listener and does not notify the RecyclerView, so a later refresh is
     * left to the caller.
     */
    public void setItems(ArrayList desserts, ItemClickListener aListener) {
        items = desserts;
        listener = aListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        // Items are cast to MobileSsoDetail. Only the name is bound; the company image view is
        // looked up but not set here.
        MobileSsoDetail detail = (MobileSsoDetail) items.get(position);
        viewHolder.companyName.setText(detail.name);
        com.appdynamics.eumagent.runtime.c.B(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position reported is the one captured when this row was bound. A null
                // listener makes the click do nothing.
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                                   .inflate(R.layout.ping_auth_sso_multiple_accounts_item, parent,
                                           false);
        return new AccountViewHolder(itemView);
    }

    //Allow outside calling classes to handle click positions
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
