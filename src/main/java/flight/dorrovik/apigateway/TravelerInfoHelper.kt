/*
 * Builds traveler data from an Arrangee: a PUT request for the booking's selections, GUIDs and
 * booking fields on an ExtTravelerInfo, and a traveler query string. Only sendTravelerSelection
 * takes the arrangee as a parameter; the other methods read Arrangee.getCurrentArrange() and do
 * nothing, or fall back to profile IDs, when it is null.
 */
package flight.dorrovik.apigateway

import beldezo.BookingSelectedCdr
import beldezo.TAUserSelectionRequest

import com.galletix.model.users.telnetia.pojo.User
import com.utils.common.ServerEnvironments
import com.utils.common.utils.commons.UrlEncoder
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.RequestMethod
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest
import com.welderel.telnetia.model.Arrangee
import com.welderel.telnetia.model.TravelerGuids
import com.welderel.utils.NewAirPlatformHelper

import flight.dorrovik.apigateway.airhub.ForTravelerInfoBooking
import flight.dorrovik.controller.DorroVikGsonFactory

import java.util.ArrayList

object TravelerInfoHelper {
    /**
     * The user-selections URL is a format string whose placeholder gets bookingId, and flowId is
     * sent as the x-wm-flowId header. The body pairs the arrangee's TravelerGuids with the
     * selected CDRs.
     */
    @JvmStatic
    fun sendTravelerSelection(arrangee: Arrangee, cdrs: ArrayList<BookingSelectedCdr>, bookingId: String, flowId: String) =
        OkBodyRequest()
                .setUrl(String.format(ServerEnvironments.getInstance().getUserSelectionsUrl(), bookingId))
                .addHeader("x-wm-flowId", flowId)
                .body(TAUserSelectionRequest(ExtTravelerInfo().apply {
                    travelerGuids = TravelerGuids(arrangee.travelerGuid, arrangee.subGuid, arrangee.topId, arrangee.travelerTypeGuid)
                }, cdrs))
                .method(RequestMethod.PUT)
                .configure(true, null, null, null)
                .setNetworkInterceptors(DorroVikGsonFactory.getTypeAdapters())
                .build()

    @JvmStatic
    fun fillTravelerInfo(receiver: ExtTravelerInfo?) {
        // Without a current arrangee nothing is written, even when receiver is non-null.
        val arrangee = Arrangee.getCurrentArrange() ?: return
        receiver?.travelerGuids = TravelerGuids(arrangee.travelerGuid, arrangee.subGuid, arrangee.topId, arrangee.travelerTypeGuid)
        // forTravelerInfo is set only when the new air platform is enabled; otherwise any earlier
        // value stays.
        if (NewAirPlatformHelper.isNewAirPlatformEnabled()) {
            // The booking takes a list, but it holds just the arrangee's single email.
            val emails = ArrayList<String>().apply {
                add(arrangee.email)
            }
            receiver?.forTravelerInfo = ForTravelerInfoBooking(arrangee.birthDate, emails, arrangee.lastName,
                    arrangee.firstName, arrangee.passengerType, arrangee.phones, arrangee.countryCode)
        }
    }

    @JvmStatic
    fun applyTravelerInfo(receiver: ExtTravelerInfo?, travelerInfo: DorroVikTravelerInfoWrapper) {
        val arrangee = Arrangee.getCurrentArrange() ?: return
        // The country code goes on receiver, while the GUIDs go on the wrapper and not on
        // receiver.
        receiver?.subCountryCode = arrangee.countryCode
        travelerInfo.travelerGuids = TravelerGuids(arrangee.travelerGuid, arrangee.subGuid, arrangee.topId, arrangee.travelerTypeGuid)
    }

    @JvmStatic
    fun buildTravelerUrl(user: User, url: String): String {
        val userCwtId = user.profiles.portrait.travelerExternalIds.CWTTravelerID
        val userEmplId = user.profiles.portrait.travelerExternalIds.EmplId
        // url is appended to as is, so it must already end with '?' or '&'. This query built from
        // profile IDs is kept only when there is no current arrangee.
        var fullUrl = url + "extTravelerId=${UrlEncoder.encode(userCwtId)}&emplId=${UrlEncoder.encode(userEmplId)}"
        Arrangee.getCurrentArrange()?.let { arrange: Arrangee ->
            val cwtTravelerID = arrange.cwtTravelerID
            val emplId = arrange.emplId
            val travelerGuid = arrange.travelerGuid
            val topGuid = arrange.topId
            val subGuid = arrange.subGuid
            val travelerTypeGuid = arrange.travelerTypeGuid

            // A current arrangee replaces the whole query, so its IDs win over the user's. topId
            // is sent under the topGuid parameter name.
            fullUrl = url + "extTravelerId=${UrlEncoder.encode(cwtTravelerID)}&emplId=${UrlEncoder.encode(emplId)}" +
                    "&travelerGuid=${UrlEncoder.encode(travelerGuid)}&subGuid=${UrlEncoder.encode(subGuid)}" +
                    "&topGuid=${UrlEncoder.encode(topGuid)}&travelerTypeGuid=${UrlEncoder.encode(travelerTypeGuid)}"
        }
        return fullUrl
    }
}
