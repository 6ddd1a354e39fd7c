/*
 * Parses boarding pass strings built from four fixed pieces (passenger and leg, conditional block,
 * security block) and reads the fields back from BoardingPassData. A Calendar reference is passed
 * to the parser, and the tests show that it sets the year of day-of-year dates. The boolean flag
 * decides whether a pass cut short yields no data (true) or the legs read so far (false). Each
 * test creates its own parser, so no state is shared between tests.
 */
package com.galletix.welderel.boardingpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BoardingPassParserTest {

    private static final String UNIQUE = "M1DOE/JANE            E";
    private static final String LEG = "ABC123 TLVLHRLY 0315 045Y012A0025 10B";
    private static final String CONDITIONAL = ">6071WW5040";
    private static final String SECURITY = "^104ABCD";

    @Test
    public void readsLegDatesAndSecurityData() {
        // The reference date 2025-02-10 puts both the day-of-year dates, 40 and 45, in 2025.
        Calendar reference = new GregorianCalendar(2025, Calendar.FEBRUARY, 10);
        BoardingPassData data = new BoardingPassParser(reference, true)
                .parse(UNIQUE + LEG + CONDITIONAL + SECURITY).getBoardingPassData();

        BoardingPassData.UniqueData unique = data.getUniqueData();
        assertEquals("DOE/JANE", unique.getPassengerName());
        assertEquals(1, unique.getNumberOfLegs());
        assertEquals("ABCD", unique.getSecurityData());
        assertEquals(2025, unique.getDateOfIssue().get(Calendar.YEAR));
        assertEquals(40, unique.getDateOfIssue().get(Calendar.DAY_OF_YEAR));

        BoardingPassData.Leg leg = data.getFirstLeg();
        assertEquals("ABC123", leg.getPnr());
        assertEquals("TLV", leg.getFromCityAirportCode());
        assertEquals("LHR", leg.getToCityAirportCode());
        assertEquals("LY", leg.getOperatingCarrierDesignator());
        // Leading zeros are dropped from numeric fields: 0315 reads as 315, seat 012A as 12A and
        // sequence 0025 as 25.
        assertEquals("315", leg.getFlightNumber());
        assertEquals("12A", leg.getSeat());
        assertEquals("25", leg.getSequenceNumber());
        assertEquals(45, leg.getDateOfFlight().get(Calendar.DAY_OF_YEAR));
        // With one leg, index 1 is past the end, so getLeg returns null and does not throw.
        assertNull(data.getLeg(1));
    }

    @Test
    public void placesTheFlightDayInTheYearNearestTheReference() {
        Calendar lateDecember = new GregorianCalendar(2025, Calendar.DECEMBER, 30);
        // The flight day becomes 002. From 2025-12-30, January 2 of 2026 is 3 days ahead, while
        // January 2 of 2025 is about 362 days back, so the later year is chosen.
        BoardingPassData data = new BoardingPassParser(lateDecember, false)
                .parse(UNIQUE + LEG.replace(" 045Y", " 002Y") + CONDITIONAL).getBoardingPassData();
        assertEquals(2026, data.getFirstLeg().getDateOfFlight().get(Calendar.YEAR));
    }

    @Test
    public void aPassCutShortGivesNoDataWhenStrictAndItsLegsWhenLenient() {
        String cut = UNIQUE + LEG + ">60";
        Calendar reference = new GregorianCalendar(2025, Calendar.FEBRUARY, 10);
        // The conditional block stops after its version characters, so the strict parser returns
        // no data at all.
        assertNull(new BoardingPassParser(reference, true).parse(cut).getData());
        BoardingPassData lenient = new BoardingPassParser(reference, false).parse(cut).getData();
        assertNotNull(lenient);
        assertEquals("LHR", lenient.getFirstLeg().getToAirportCode());
        // Input that is not a boarding pass gives null even in lenient mode, so lenient mode still
        // needs a readable leg.
        assertNull(new BoardingPassParser(reference, false).parse("not a boarding pass").getData());
    }
}
