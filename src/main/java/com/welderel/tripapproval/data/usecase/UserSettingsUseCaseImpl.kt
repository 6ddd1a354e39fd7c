/*
 * Builds the default user settings from the home city stored in SettingsManager and the main
 * variant's booking currency. The currency code is paired with its symbol from CurrencyUtils, and
 * the home city record's state, city and country fields fill a HomeLocation.
 */
package com.welderel.tripapproval.data.usecase

import com.galletix.schemas.CityRecord
import com.utils.common.app.SettingsManager
import com.utils.common.utils.CurrencyUtils
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.tripapproval.domain.model.DefaultCurrency
import com.welderel.tripapproval.domain.model.DefaultUserSettings
import com.welderel.tripapproval.domain.model.HomeLocation
import com.welderel.tripapproval.domain.usecase.UserSettingsProvider

class UserSettingsUseCaseImpl(private val settingsManager: SettingsManager) : UserSettingsProvider {

    override fun getUserSettings(): DefaultUserSettings {
        val bookingCurrency = getBookingCurrency()
        val homeCityRecord = getHomeCityRecord()
        // When the booking currency is empty, the symbol lookup gets an empty code.
        val currenciesSign: String = CurrencyUtils.getSymbol(bookingCurrency, true)
        val defaultCurrency = DefaultCurrency(bookingCurrency, currenciesSign)
        val stateCode: String = homeCityRecord.mStateCode
        val cityCode: String = homeCityRecord.m_aStringCityId
        val cityName: String = homeCityRecord.m_aStringName
        val countryCode: String = homeCityRecord.mCountryCode
        // A null country name becomes empty.
        val countryName = homeCityRecord.mCountryName ?: ""
        val homeLocaion = HomeLocation(stateCode,
            cityCode,
            cityName,
            countryCode,
            countryName)
        return DefaultUserSettings(homeLocaion, defaultCurrency)
    }

    /**
     * The home city comes from the stored settings.
     */
    fun getHomeCityRecord(): CityRecord = settingsManager.homeCity

    /**
     * A null booking currency from the variant's service becomes "".
     */
    fun getBookingCurrency(): String  =
        MainVariantProvider.getMainVariant().bookingCurrencyService.bookingCurrency ?: ""
}
