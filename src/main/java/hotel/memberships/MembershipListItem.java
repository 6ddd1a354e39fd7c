/*
 * One row of a membership list: its displayed title, its row type and, for membership rows, the
 * LoyaltyInfo it stands for.
 */
package hotel.memberships;

import hotel.pojo.LoyaltyInfo;

public class MembershipListItem {

	public String title;
	// 0 = section title, 1 = membership without logo, 2 = membership with logo
	public int viewType;
	public LoyaltyInfo loyalty;

	/**
	 * Section titles are built with this form, so they carry no loyalty.
	 */
	public MembershipListItem(final String title, final int viewType) {
		this(title, viewType, null);
	}

	public MembershipListItem(final String title, final int viewType, final LoyaltyInfo loyalty) {
		this.title = title;
		this.viewType = viewType;
		this.loyalty = loyalty;
	}

}
