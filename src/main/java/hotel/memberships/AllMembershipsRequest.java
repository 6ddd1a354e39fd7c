/*
 * Holds, as public fields, the chain codes, the booking channel type and the traveller's existing
 * chain loyalties for a request that loads the available loyalty memberships.
 */
package hotel.memberships;

import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.thrift.general.model.HotelChainLoyalty;

import java.util.List;

public class AllMembershipsRequest implements LoadedInRuntime {
	@SuppressWarnings("CanBeFinal")
	public String bookingChannelType;
	@SuppressWarnings("CanBeFinal")
	public String hotelHarpChainCode;
	@SuppressWarnings("CanBeFinal")
	public String gdsChainCode;
	@SuppressWarnings("CanBeFinal")
	public List<HotelChainLoyalty> travelerMemberships;

	public AllMembershipsRequest(final String bookingChannelType, final String gdsChainCode, final String hotelHarpChainCode, final List<HotelChainLoyalty> travelerMemberships) {
		this.bookingChannelType = bookingChannelType;
		this.gdsChainCode = gdsChainCode;
		this.hotelHarpChainCode = hotelHarpChainCode;
		this.travelerMemberships = travelerMemberships;
	}

	public AllMembershipsRequest(final String hotelHarpChainCode, final List<HotelChainLoyalty> travelerMemberships) {
		// Leaves the booking channel type and the GDS chain code as empty strings.
		this("", "", hotelHarpChainCode, travelerMemberships);
	}
}
