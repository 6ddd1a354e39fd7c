/*
 * Filters membership rows by title while keeping section titles, then removes section titles at
 * the ends of the list that are left with no matching row beneath them.
 */
package hotel.memberships;

import android.widget.Filter;

import com.welderel.filter.FilterTask;
import com.welderel.filter.SearchText;

import java.util.ArrayList;

public class MembershipFilter extends FilterTask {
	public MembershipFilter(FilterTask.FilterListener listener) {
		super(listener);
	}

	@Override
	protected Filter.FilterResults computeResults(final ArrayList itemsCopy, final String searchText) {
		final ArrayList<MembershipListItem> filteredItems = new ArrayList<MembershipListItem>();
		for(int i = 0; i < itemsCopy.size(); i++) {
			final MembershipListItem membershipListItem = ((MembershipListItem) itemsCopy.get(i));

			// Rows that are not memberships (type 0 titles) are kept here and pruned afterwards by
			// trimEdgeHeaders.
			if(membershipListItem.viewType != 1 && membershipListItem.viewType != 2) {
				filteredItems.add(membershipListItem);
				continue;
			}
			final String title = SearchText.stripMarks(membershipListItem.title, pattern);
			if(title == null) {
				continue;
			}
			// A case-sensitive substring test on the title after marks are stripped; an empty
			// search text matches every row.
			if(title.indexOf(searchText) >= 0) {
				filteredItems.add(membershipListItem);
				continue;
			}
		}
		return buildResults(trimEdgeHeaders(filteredItems), searchText);
	}

	// Drops section titles that are left without any matching item below them
	private ArrayList<MembershipListItem> trimEdgeHeaders(final ArrayList<MembershipListItem> filteredItems) {
		if(filteredItems.size() > 0) {
			if(filteredItems.size() == 1) {
				if(filteredItems.get(0).viewType == 0) {
					filteredItems.remove(filteredItems.get(0));
				}
			}
			else {
				// Example: [Your, All, B] loses its first title here and becomes [All, B]. [Your,
				// All] drops to [All] here and then to an empty list at the check below.
				if(filteredItems.get(0).viewType == 0 && filteredItems.get(1).viewType == 0) {
					filteredItems.remove(filteredItems.get(0));
				}
				if(filteredItems.get(filteredItems.size() - 1).viewType == 0) {
					filteredItems.remove(filteredItems.size() - 1);
				}
			}
		}
		return filteredItems;
	}


}
