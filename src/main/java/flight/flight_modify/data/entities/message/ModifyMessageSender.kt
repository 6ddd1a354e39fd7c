/*
 * Sends a phase-2 message request through the injected data source, logging the request first when
 * logging is on.
 */
package flight.flight_modify.data.entities.message

import com.utils.common.ServerEnvironments
import com.utils.common.utils.log.AppLog

class ModifyMessageSender(private val dataSource: ModifyMessageDataSource) {

    fun sendConversationMessagePhase2(messageRequest: MessageRequestPhase2) = run {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(
                "smooch@@@",
                "sendConversationMessageRequestPhase2() $messageRequest"
            )
        }
        // The base URL is read on each call, so the environment that is current at send time picks
        // the target.
        val url: String = ServerEnvironments.getInstance().mobileSetupBaseUrl
        dataSource.sendMessagePhase2(messageRequest, url)
    }
}
