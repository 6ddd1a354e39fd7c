package com.utils.common.reporting.internal.reporting;

/**
 * homeScreen, settings and others also appear in other enums, but each enum is a separate type.
 */
public enum ReportingConstants$modules {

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
    settingsScreen,
    telneTia,
    carBooking,
    railBooking,
    trips,
    roomit,
    common,
    policyGuidance

}
