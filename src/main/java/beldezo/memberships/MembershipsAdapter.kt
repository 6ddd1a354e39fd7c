/*
 * A RecyclerView adapter that lists membership vendors sorted by label and narrows them with a
 * case-insensitive substring search. filteredVendors is the list on screen. filter rebuilds it
 * from the unchanged source list each time, so successive queries do not stack. Each row's tag is
 * set to its vendor's value, so the one shared click listener can tell which vendor was tapped.
 */
package beldezo.memberships

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.c
import com.galletix.cwttogo.R
import com.welderel.car.model.presearch.MembershipVendor
import java.util.Locale

class MembershipsAdapter(private val membershipVendorList: ArrayList<MembershipVendor>, private val ctx: Context, private val clickListener: View.OnClickListener) : RecyclerView.Adapter<MembershipsAdapter.ViewHolder>() {
    /**
     * sortedWith returns a new list, so the source list keeps its original order.
     */
    private var filteredVendors: List<MembershipVendor> = membershipVendorList.sortedWith(LabelComparator())

    override fun getItemCount(): Int = this.filteredVendors.size

    fun filter(query: String?) {
        // A null or empty query restores the full sorted list.
        this.filteredVendors = if (query.isNullOrEmpty()) {
            this.membershipVendorList.sortedWith(LabelComparator())
        } else {
            this.membershipVendorList.filter {
                // Both sides use Locale.ROOT, so the match does not depend on the device language.
                // Example: the query "A" matches both "Beta" and "alpha".
                it.label.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
            }.sortedWith(LabelComparator())
        }

        // The result can differ from the previous list in any way, so every row is redrawn.
        this.notifyDataSetChanged()
    }

    private fun bindVendor(holder: ViewHolder, position: Int) {
        val vendor = this.filteredVendors[position]

        holder.bind(vendor)
    }

    class ViewHolder(private val layout: ViewGroup) : RecyclerView.ViewHolder(layout) {
        fun bind(vendor: MembershipVendor) {
            // The click handler in MembershipsViewModel reads this tag back as a String to find
            // the vendor.
            layout.tag = vendor.value

            val text: TextView = layout.findViewById<TextView>(R.id.text)!!

            text.text = vendor.label
        }
    }

    class LabelComparator : Comparator<MembershipVendor> {
        override fun compare(vendor1: MembershipVendor, vendor2: MembershipVendor): Int {
            // This is natural String order and is case-sensitive, so "Beta" sorts before "alpha"
            // because uppercase letters come first.
            return compareValues(vendor1.label, vendor2.label)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(this.ctx).inflate(R.layout.membership_layout, viewGroup, false)

        c.B(itemView, this.clickListener)

        return ViewHolder(itemView as ViewGroup)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        bindVendor(viewHolder, position)
    }
}
