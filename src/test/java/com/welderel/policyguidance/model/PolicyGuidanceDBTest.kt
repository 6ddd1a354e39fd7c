package com.welderel.policyguidance.model

import com.galletix.cwttogo.LoggedInSession
import com.welderel.policyguidance.pojo.CompanyNew
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Read marks of company news: a news item opened is read (for a new store too, as the marks are
 * kept in the status tracker); clearing forgets the marks and the shown popup.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PolicyGuidanceDBTest {

    @Test
    fun readMarksPersistUntilCleared() {
        LoggedInSession.start()
        val news = CompanyNew(1, "n1", "all", 0L, null, 1, null, "Strike", "<p>x</p>", null, 1, true)
        val db = PolicyGuidanceDB()
        assertTrue(db.isCompanyUnread(news))

        db.markCompanyUnread(news)
        db.markPopupShown()
        assertFalse(PolicyGuidanceDB().isCompanyUnread(news))
        assertTrue(db.isIdUnread("n2"))
        assertTrue(db.isPopupShown())

        db.clearPolicyGuidance()
        assertTrue(db.isCompanyUnread(news))
        assertFalse(db.isPopupShown())
    }
}
