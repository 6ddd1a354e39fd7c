/*
 * Holds one selection session: the offered cards, whether it is a loyalty plan, the typed number
 * and the chosen vendor.
 */
package beldezo.memberships

import com.welderel.car.model.presearch.MembershipVendor

class MembershipsModel(
    private val vendors: ArrayList<MembershipVendor>?,
    val newCards: ArrayList<MembershipVendor>,
    val isLoyalty: Boolean
) {
    var number: String? = null
    var selectedVendor: MembershipVendor? = null
}
