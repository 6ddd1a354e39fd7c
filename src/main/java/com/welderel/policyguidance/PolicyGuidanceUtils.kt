package com.welderel.policyguidance

import android.graphics.drawable.Drawable
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.galletix.utils.FeatureFlags
import com.welderel.home.services.items.ItemWithVisibility
import com.welderel.policyguidance.model.PolicyGuidanceDB
import com.welderel.policyguidance.pojo.CompanyNew
import java.util.ArrayList

object PolicyGuidanceUtils {

    /** The Java callers' handle on this object. */
    @JvmField
    val instance = this

    enum class NotificationType(){
        HIGH_PRIORITY
    }

    private val db=PolicyGuidanceDB()

    fun startPolicyGuidance(){
        db.clearPolicyGuidance()
    }

    fun stopPolicyGuidance(){
        db.fetchUpdatePolicyGuidance()
    }

    fun getUnreadLiveData() = db.getCompaniesLive()

    fun isEnabled() = FeatureFlags.isPolicyGuidanceEnabled()

    fun isImportantForDisplay(company: CompanyNew) = company.isImportant && (company.platform==1 || company.platform==2)

    fun getRowLiveData() = db.getUnreadLiveData()

    fun isRead(id: String) = db.isIdUnread(id)

    fun getIcon(type:NotificationType) = when(type){
        NotificationType.HIGH_PRIORITY -> R.drawable.ic_policyguidance_priority_exclamation_mark
    }

    fun getTextColor(company: CompanyNew)= if(db.isCompanyUnread(company)) R.color.white else R.color.wtc35

    fun shouldShowBanner()= !db.isPopupShown() && db.hasUnread()

    fun reset(){
        db.markPopupShown()
    }

    fun markAsRead(company: CompanyNew){
        db.markCompanyUnread(company)
    }

    fun getDrawable(large:Boolean):Drawable = when{
        db.hasUnread() -> if(large) AppContext.getDrawable(R.drawable.ic_policyguidance_telnetia_unreaddrawer)!! else AppContext.getDrawable(R.drawable.ic_policyguidance_menu)!!
        else -> if(large) AppContext.getDrawable(R.drawable.home_screen_menu_orange)!! else AppContext.getDrawable(R.drawable.home_screen_menu)!!
    }

    fun addPolicyGuidanceRow(items: ArrayList<ItemWithVisibility>) {

        if (!isEnabled())
            return

        println("@@@ addPolicyGuidanceRow() adding PG row (unread? \$) (PolicyGuidanceUtils.kt:121)")
        items.add(ItemWithVisibility(R.id.home_screen_item_company_travel_updates, R.string.company_travel_updates_firstcap, R.drawable.side_menu_notifications_bell)
            .also { it.setVisibility(getRowLiveData()) })
    }
}
