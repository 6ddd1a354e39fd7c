// Stand-in for the MoEngage rich notification module (com.moengage.richnotification), which no
// registry here serves: the store of template campaigns. It returns the new row id, or -1.
package com.moengage.richnotification.internal.repository.local

interface LocalRepository {
    fun insertTemplateCampaign(entity: TemplateCampaignEntity): Long
}
