// Stand-in for the MoEngage rich notification module (com.moengage.richnotification), which no
// registry here serves: a template campaign as stored.
package com.moengage.richnotification.internal.repository.local

class TemplateCampaignEntity(val campaignId: String, val receivedTime: Long, val payload: String)
