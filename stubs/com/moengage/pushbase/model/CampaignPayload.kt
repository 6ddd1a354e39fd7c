// Stand-in for the MoEngage push module (com.moengage.pushbase), which no registry here serves: a
// received push campaign, its id and its payload as JSON text.
package com.moengage.pushbase.model

class CampaignPayload(val campaignId: String, val payload: String)
