/*
 * Turns a push campaign payload into a template campaign entity and inserts it through the
 * injected local repository. The class also exposes that repository's other operations by
 * delegation. Errors thrown by either step are logged and reported as -1.
 */
package com.moengage.richnotification.internal.repository

import com.moengage.core.internal.model.SdkInstance
import com.moengage.pushbase.model.CampaignPayload
import com.moengage.richnotification.internal.repository.local.LocalRepository
import com.moengage.richnotification.internal.repository.local.RichPushLocalRepository

internal class RichPushRepository(
    private val sdkInstance: SdkInstance,
    private val localRepository: LocalRepository
) : LocalRepository by localRepository {

    private val tag = "RichPush_4.3.1_RichPushRepository"

    private val localStore = RichPushLocalRepository()

    fun storeTemplateCampaign(
        campaignPayload: CampaignPayload,
        receivedAt: Long
    ): Long {
        return try {
            // The conversion uses a RichPushLocalRepository created inside this class, while the
            // insert goes to the injected localRepository.
            val templateCampaignEntity =
                localStore.toTemplateCampaignEntity(
                    campaignPayload,
                    receivedAt
                )
            localRepository.insertTemplateCampaign(templateCampaignEntity)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag storeTemplateCampaign(): " }
            -1L
        }
    }
}
