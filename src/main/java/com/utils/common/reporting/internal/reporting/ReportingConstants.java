/*
 * Defines three unrelated nested enums with no fields or methods of their own, so each constant
 * carries only its name and ordinal. A screen, an event and a module are separate choices, and
 * nothing here ties one to another.
 */
package com.utils.common.reporting.internal.reporting;

/**
 * Names of the screens, events and modules that the reporting layer sends; each enum's names
 * are the reported values.
 */
public final class ReportingConstants {

    /**
     * Reordering or inserting entries shifts ordinal() and the order of values().
     */
    public enum views {
        /**
         * Ordinals count from here: airportMap is 0, homeMenu 1 and homeScreen 2, and each later
         * constant is one above the one before it.
         */
        airportMap,
        homeMenu,
        homeScreen,
        /**
         * Capitalized unlike its neighbours. valueOf is case-sensitive, so lookups must match this
         * spelling exactly.
         */
        Click2CallScreen,
        dailyPlan,
        flightSchedules,
        itemDetails,
        assistanceScreen,
        weatherCard,
        flightCard,
        hotelSearchScreen,
        calendarSync,
        dailyPlanMenu,
        profile,
        welcomeScreen,
        hotelSearchResults,
        hotelReservationScreen,
        hotelDetailsScreen,
        roomsScreen,
        flightSearchScreen,
        outboundFlightResults,
        outboundFlightDetailsScreen,
        outboundFiltersScreen,
        inboundFiltersScreen,
        inboundFlightResults,
        inboundFlightDetailsScreen,
        flightCheckoutScreen,
        confirmationScreen,
        flightPaymentScreen,
        flightSelectionScreen,
        settingsScreen,
        telneTiaWelcomeScreen,
        telneTiaHomeScreen,
        hotelItemScreen,
        hotelCancellationConfirmationScreen,
        autoCompleteSearchLocation,
        roomDetailsScreen,
        hotelBookingConfirmationScreen,
        hotelBookingReasonCodeScreen,
        hotelBookingAccountCdrScreen,
        manualBookingConfirmation,
        loyaltyMembershipsScreen,
        loyaltyMembershipsFilterScreen,
        flightBookingReasonCodeScreen,
        flightBookingSeatSelectionScreen,
        composeCDR,
        addMembershipCard,
        railBooking,
        railStationSearch,
        carCancel,
        carBooking,
        modifiedFlights,
        obtChromeTab,
        cabinClass,
        manageReceipt,
        destinationIntelligence,
        approveTrip,
        tripApproval,
        cancelFlightReservation,
        itemViewRoot,
        /**
         * Constants that differ only by a suffix, like flightSchedules and flightSchedulesRoot,
         * are distinct, and valueOf maps each string to exactly one of them.
         */
        flightSchedulesRoot,
        homeNavigationRoot,
        forcedUpgrade,
        changePassword,
        extraSettings,
        webViewWrapper,
        cwtPhoneNumber,
        shareTripRoot,
        flightStatusRoot,
        homeTownRoot,
        simpleMap,
        itineraryRoot,
        weatherForecastRoot,
        feedbackFaqTopics,
        flightSchedulesDetailRoot,
        calendarSyncRoot,
        /**
         * Two constants share this line, so aboutRoot is easy to miss when scanning the list.
         */
        itineraryEmptyRoot,aboutRoot,
        /**
         * After the shared line above, itineraryEmptyRoot is 76 and aboutRoot 77, so dailyPlanRoot
         * has ordinal 78.
         */
        dailyPlanRoot,
        webviewSimple,
        webviewRoot,
        widgetScreenRoot,
        flightViewRoot,
        onlineCheckinRoot,
        boardingPass,
        settingsWrapper,
        textToSpeechInstall,
        notificationsSettings,
        linkBase,
        somethingWentWrong,
        currencyConverterRoot,
        userAccountExpired,
        mapImplementationRoot,
        onBoarding,
        cdrAutocomplete,
        countryAutoComplete,
        datePicker,
        simpleDatePicker,
        newSearch,
        hotelDetailsCwt,
        hotelMap,
        hotelBookingReservationCWT,
        hotelResultsCwt,
        filtersCwt,
        hotelReviewsCwt,
        hotelRoomSelectCwt,
        cancelReservation,
        /**
         * Unrelated to the elements enum of ReportingConstantsDorroVik; the two types share no
         * constants.
         */
        dorroVikOneWayFlightsList,
        flightBookingFareRules,
        selectAirport,
        flightBookingConfirmation,
        internalLink,
        splash,
        bookTripLobby,
        tripsApiTrips,
        tripsApiDailyPlan,
        searchArrangees,
        tripsApiSegments,
        travelAlertsMain,
        newShareTripRoot,
        tripDetailRoot,
        itineraryViewRoot,
        valneLio,
        /**
         * Last constant, ordinal 123, so views.values() returns 124 entries. A constant appended
         * after it takes 124 and leaves every existing ordinal unchanged.
         */
        policyGuidance

    }

    /**
     * Reordering entries changes their ordinal() values.
     */
    public enum events {

        /**
         * enter is 0 and swipe is 7, and events.values() returns these eight constants in this
         * order.
         */
        enter,
        exit,
        click,
        show,
        ready,
        hide,
        /**
         * valueOf needs this exact camelCase spelling, so "scrolltoend" throws
         * IllegalArgumentException.
         */
        scrollToEnd,
        swipe
    }

    /**
     * homeScreen, settings and others also appear in other enums, but each enum is a separate type.
     */
    public enum modules {

        /**
         * homeScreen is ordinal 0 here but 2 in views. Ordinals only compare within one enum.
         */
        homeScreen,
        dailyPlan,
        blackCarBooking,
        hotelBooking,
        flightBooking,
        itemDetails,
        meetingImport,
        appGeneral,
        settings,
        card,
        homeMenu,
        airportMap,
        assistanceScreen,
        flightSchedules,
        profile,
        login,
        /**
         * settings and settingsScreen are two separate modules constants, so valueOf("settings")
         * never yields settingsScreen.
         */
        settingsScreen,
        telneTia,
        carBooking,
        railBooking,
        trips,
        roomit,
        common,
        /**
         * Ordinal 23, the last of the 24 modules constants.
         */
        policyGuidance

    }
}
