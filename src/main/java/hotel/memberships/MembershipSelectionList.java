/*
 * Builds the row lists for the membership pickers and gives the FilterController a
 * MembershipItemAdapter and a MembershipFilter over them. createItemsFrom produces a flat list,
 * and createSectionedItems puts a title before each non-empty group. Each membership becomes type
 * 2 when it has a non-blank image URL and type 1 otherwise.
 */
package hotel.memberships;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.welderel.common.utils.StringUtils;
import com.welderel.filter.FilterController;

import hotel.pojo.LoyaltyInfo;

import java.util.ArrayList;
import java.util.List;

public class MembershipSelectionList extends FilterController {
	public MembershipSelectionList(final BaseActivity baseActivity, final ArrayList<MembershipListItem> items) {
		super(baseActivity, items);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<MembershipListItem> createItemsFrom(final List<LoyaltyInfo> loyalties) {
		final ArrayList<MembershipListItem> items = new ArrayList<MembershipListItem>();
		for(LoyaltyInfo loyalty : loyalties) {
			// Every element must be non-null, because its chain name is read directly.
			items.add(new MembershipListItem(loyalty.getChainName(), StringUtils.isBlank(loyalty.getImageUrl()) ? 1 : 2, loyalty));
		}
		return items;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<MembershipListItem> createSectionedItems(final List<LoyaltyInfo> travellerMemberships, final List<LoyaltyInfo> allMemberships, final Context context) {
		final ArrayList<MembershipListItem> items = new ArrayList<>();
		if(travellerMemberships != null && !travellerMemberships.isEmpty()) {
			// A group gets its title only when it is non-empty, so a null or empty traveller list
			// yields only the all-memberships section.
			items.add(new MembershipListItem(context.getString(R.string.add_new_loyalty_membership_your_memberships_list_title), 0));
			for(LoyaltyInfo loyalty : travellerMemberships) {
				items.add(new MembershipListItem(loyalty.getChainName(), StringUtils.isBlank(loyalty.getImageUrl()) ? 1 : 2, loyalty));
			}
		}
		if(allMemberships != null && !allMemberships.isEmpty()) {
			items.add(new MembershipListItem(context.getString(R.string.add_new_loyalty_membership_all_memberships_list_title), 0));
			for(LoyaltyInfo loyalty : allMemberships) {
				items.add(new MembershipListItem(loyalty.getChainName(), StringUtils.isBlank(loyalty.getImageUrl()) ? 1 : 2, loyalty));
			}
		}
		return items;
	}

	@Override
	protected MembershipItemAdapter createAdapter(final BaseActivity baseActivity) {
		// The filter reports its results back to this controller, which acts as its listener.
		MembershipFilter membershipFilter = new MembershipFilter(this);
		return new MembershipItemAdapter(baseActivity, items, membershipFilter);
	}
}
