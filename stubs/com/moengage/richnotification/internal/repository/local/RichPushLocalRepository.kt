// Stand-in for the MoEngage rich notification module (com.moengage.richnotification), which no
// registry here serves: maps a campaign to the entity that is stored.
package com.moengage.richnotification.internal.repository.local

import com.moengage.pushbase.model.CampaignPayload

class RichPushLocalRepository {

    fun toTemplateCampaignEntity(campaignPayload: CampaignPayload, receivedAt: Long) =
        TemplateCampaignEntity(campaignPayload.campaignId, receivedAt, campaignPayload.payload)
}
