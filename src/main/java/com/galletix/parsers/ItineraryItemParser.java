/*
 * Builds a Booking from one booking element. Four attributes are read from its start tag, then a
 * loop walks the direct children one event at a time. For each child, hashName of its name selects
 * a case, and an exact name check confirms it. Locations, contacts, calendar events, field lists
 * and events are handed to their own parsers; simple children are collected as text and converted
 * at their END_TAG; anything else is skipped whole. The status, text, isProcessingElement and
 * nestedLevel variables carry state between events, and an END_TAG at level 0 ends the booking.
 */
package com.galletix.parsers;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.TripPurpose;

/**
 * Special <code>ItineraryItemParser</code> which is responsible for parsing {@link Booking}.
 *
 * Below we have a sample xml representation of <code>Booking</code>:
 *
 * <pre>{@code
 *
 * <AnyBooking Id="111" Version="" State="1" LastUpdate="2011-12-21T15:48:12.27Z">
 *
 *   <PNR> PNR number </PNR>
 *   <ClientId> Client Id </ClientId>
 *   <TotalPrice> Total Item price </TotalPrice>
 *   <TotalTax> Total Tax amount </TotalTax>
 *   <AverageDailyPrice> Average Daily Price </AverageDailyPrice>
 *   <Currency> Currency code </Currency>
 *   <Status> Status </Status>
 *   <StatusDescription> Status Description </StatusDescription>
 *   <ConfirmationNumber> Confirmation number </ConfirmationNumber>
 *   <StartDateLocal> Start Date </StartDateLocal>
 *   <EndDateLocal> End Date </EndDateLocal>
 *   <VendorName> Vendor name </VendorName>
 *   <VendorCode> Vendor code </VendorCode>
 *   <Refundable> [true | false] </Refundable>
 *   <BarcodeType> Barcode Type </BarcodeType>
 *   <Barcode> Barcode id </Barcode>
 *   <Purpose> Purpose </Purpose>
 *   <BookingDate> Booking date </BookingDate>
 *   <Creator> Creator </Creator>
 *   <CreatorId> Creator id </CreatorId>
 *   <LastModifier> Last modifier </LastModifier>
 *   <LastModifierId> Last modifier id </LastModifierId>
 *   <Provider> Provider code </Provider>
 *   <Notes> Notes </Notes>
 *
 *   <StartLocation> {...} </StartLocation>
 *   <EndLocation> {...} </EndLocation>
 *   <ShippingLocation> {...} </ShippingLocation>
 *   <LastCancellationLocation> {...} </LastCancellationLocation>
 *   <Contacts> {...} </Contacts>
 *   <CalendarEvents> {...} </CalendarEvents>
 *   <ExtraFields> {...} </ExtraFields>
 *   <UiConfig> {...} </UiConfig>
 *   <Events> {...} </Events>
 *
 *   <MembershipName> Membership program name </MembershipName>
 *   <MembershipNumber> Membership Number </MembershipNumber>
 *   <MembershipPoints> Membership Points </MembershipPoints>
 *
 *   <Quantity> Quantity </Quantity>
 *   <Unit> Unit </Unit>
 *
 *   <StartLocationDescription> Start Location Description </StartLocationDescription>
 *   <StartLocationPhoneNumber> Start Location Phone </StartLocationPhoneNumber>
 *   <StartLocationFax> Start Location Fax </StartLocationFax>
 *   <StartLocationOpeningHours> Start Location Opening Hours </StartLocationOpeningHours>
 *
 *   <EndLocationDescription> End Location Description </EndLocationDescription>
 *   <EndLocationPhoneNumber> End Location Phone </EndLocationPhoneNumber>
 *   <EndLocationFax> End Location Fax </EndLocationFax>
 *   <EndLocationOpeningHours> End Location Opening Hours </EndLocationOpeningHours>
 *
 *   <ValidityLocationDescription> Validity Location Description </ValidityLocationDescription>
 *
 *   <ItemName> Item Name </ItemName>
 *   <ItemType> Item Type </ItemType>
 *   <ItemDescription> Item Description </ItemDescription>
 *   <AdditionalContent> Additional content </AdditionalContent>
 *   <AdditionalContentType> Additional content type </AdditionalContentType>
 *   <InvoiceNumber> Invoice Number </InvoiceNumber>
 *
 *   <LastCancellationDateLocal> Last Cancellation Date Local </LastCancellationDateLocal>
 *
 *   <SupportEmail> Support Email </SupportEmail>
 *   <SupportPhone> Support Phone </SupportPhone>
 *
 *   <BookedClass> Booked class </BookedClass>
 *   <BookedCabin> Booked cabin </BookedCabin>
 *   <BookedSection> Booked section </BookedSection>
 *   <BookedSeat> Booked seat </BookedSeat>
 *   <DurationDescription> Duration Description </DurationDescription>
 *   <BookingCancellationPolicy> Booking Cancellation Policy </BookingCancellationPolicy>
 *   <BookingItineraryNumber> Booking Itinerary Number </BookingItineraryNumber>
 *   <BookingConfirmationNumber> Booking Confirmation Number </BookingConfirmationNumber>
 *   <BookingWebsiteUrl> Booking Website Url </BookingWebsiteUrl>
 *   <BookingWebsiteName> Booking Website Name </BookingWebsiteName>
 *   <BookingWebsitePhoneNumber> Booking Website Phone Number </BookingWebsitePhoneNumber>
 *   <BookingUpdateUrl> Booking Update URL </BookingUpdateUrl>
 *   <BookingCancellationUrl> Booking Cancellation URL </BookingCancellationUrl>
 *   <BookingDetailsUrl> Booking Details URL </BookingDetailsUrl>
 * </AnyBooking> }</pre>
 *
 */
abstract public class ItineraryItemParser extends BaseParser {

    /**
     * Precondition: the parser is on a START_TAG named _tagName. The Booking is returned with the
     * parser left on its own END_TAG. If the parser starts anywhere else, or the document ends
     * before that END_TAG, the method throws "Unexpected end of parsing" rather than returning
     * null as ContactParser does.
     */
    public static Booking parseItineraryItem(XmlPullParser _pullParser, String _tagName) throws IOException, XmlPullParserException {

        int eventType;

        String itemName;

        eventType = _pullParser.getEventType();
        // itemName can be null on non-tag events, but the && below only calls equals on it once
        // the START_TAG test has passed.
        itemName = _pullParser.getName();

        if (eventType == XmlPullParser.START_TAG && itemName.equals(_tagName)) {

            String tagName;
            // text holds the latest character data of the simple child being read. status holds
            // the hashName value of the most recent direct child. Both survive between loop passes
            // and are read again at that child's END_TAG.
            String text = null;
            int status = 0;

            // isProcessingElement is true only between the START_TAG and END_TAG of a recognized
            // simple child. That is what lets TEXT events be kept and END_TAGs assign a field.
            boolean isProcessingElement = false;
            boolean isParsedBySubParser;

            Booking booking = new Booking();

            // parse booking attributes
            {
                // Attributes exist only while the parser is on the START_TAG, so they are read
                // before the first next(). The names Id, State, LastUpdate and Version are matched
                // case-sensitively. Id and State go through asString, LastUpdate through
                // parseDate, and Version through parseInteger.
                booking.setId(asString(_pullParser.getAttributeValue(null, "Id")));
                booking.setState(asString(_pullParser.getAttributeValue(null, "State")));
                booking.setLastUpdate(parseDate(_pullParser.getAttributeValue(null, "LastUpdate")));
                booking.setVersion(parseInteger(_pullParser.getAttributeValue(null, "Version")));
            }

            // The first next() steps off the booking's own START_TAG, so that tag is never treated
            // as one of its children.
            int nextEventType = _pullParser.next();

            // nestedLevel is 0 while the parser is directly inside the booking and 1 inside a
            // recognized simple child. It is never set higher, because deeper start tags are
            // skipped whole instead of counted.
            int nestedLevel = 0;

            // Trace for <B Id="7"><Unit>kg</Unit><X><Y/></X></B> with _tagName B. Unit's START_TAG
            // sets level 1, its TEXT stores "kg", and its END_TAG calls setUnit and sets level
            // back to 0. X is unknown, so it is skipped together with Y. The END_TAG of B then
            // arrives at level 0 and the booking is returned. Leaving the loop at END_DOCUMENT
            // leads to the exception at the end of the method.
            for (; nextEventType != XmlPullParser.END_DOCUMENT; nextEventType = _pullParser.next()) {

                // START_DOCUMENT is only the state before the first next() of a document, so
                // receiving it here is treated as an error.
                if (nextEventType == XmlPullParser.START_DOCUMENT) {

                    throw new XmlPullParserException("Unexpected START_DOCUMENT");

                } else if (nextEventType == XmlPullParser.END_TAG) {

                    // closing tag of the booking itself
                    if (0 == nestedLevel) {

                        // This holds because each level-0 child is either parsed by a sub-parser,
                        // skipped, or raises the level to 1. The loop therefore expects
                        // sub-parsers and skipSubtree to stop on the child's own END_TAG. If one
                        // stopped earlier, an inner END_TAG would end the booking too soon.
                        return booking;
                    }

                    // An END_TAG at level 1 with the flag set closes the simple child whose text
                    // was being collected.
                    if (isProcessingElement) {

                        itemName = _pullParser.getName();

                        // Only the hash of the closing name is compared with status. A mismatch
                        // throws instead of assigning the collected text to the wrong field.
                        if (hashName(itemName) != status) {

                            throw new XmlPullParserException("unexpected end of element: " + itemName);
                        }

                        // Worked example: for <Currency>EUR</Currency>, the START_TAG set status
                        // to hashName("Currency"), which the CURRENCY case needs. The TEXT event
                        // stored "EUR", and here setCurrency(asString("EUR")) is called. An empty
                        // <Currency/> has no TEXT event, so asString receives null.
                        switch (status) {

                            case ITEM_NAME:

                                // ItemName text is stored as is through asString, like most text
                                // fields in this switch. Only dates, numbers, Refundable and
                                // Purpose are converted.
                                booking.setItemName(asString(text));
                                break;

                            case VENDOR_NAME:

                                // Element names and Booking setters do not always match.
                                // VendorName fills the supplier name; BookedClass and BookedCabin
                                // below fill the seat class and cabin class; BookedSeat fills the
                                // seat number.
                                booking.setSupplierName(asString(text));
                                break;

                            case BOOKED_CLASS:

                                booking.setSeatClass(asString(text));
                                break;

                            case BOOKING_DATE:

                                // BookingDate, StartDateLocal, EndDateLocal and
                                // LastCancellationDateLocal all go through parseDate, the same
                                // helper used for the LastUpdate attribute.
                                booking.setBookingDate(parseDate(text));
                                break;

                            case REFUNDABLE:

                                // Refundable is converted with parseBoolean. The class sample
                                // shows the values true and false.
                                booking.setRefundable(parseBoolean(text));
                                break;

                            case BOOKED_CABIN:

                                booking.setCabinClass(asString(text));
                                break;

                            case BARCODE:

                                booking.setBarcode(asString(text));
                                break;

                            case PROVIDER:

                                // Provider text is stored unconverted; in the class sample this
                                // element holds a provider code.
                                booking.setProvider(asString(text));
                                break;

                            case BOOKING_WEBSITE_PHONE_NUMBER:

                                booking.setBookingWebsitePhoneNumber(asString(text));
                                break;

                            case BOOKING_WEBSITE_NAME:

                                booking.setBookingWebsiteName(asString(text));
                                break;

                            case BOOKED_SEAT:

                                booking.setSeatNumber(asString(text));
                                break;

                            case START_LOCATION_PHONE_NUMBER:

                                booking.setStartLocationPhoneNumber(asString(text));
                                break;

                            case NOTES:

                                // Notes is read here as a single text field. NotesParser, which
                                // collects note children into a list, is not called for it.
                                booking.setNotes(asString(text));
                                break;

                            case LAST_MODIFIER_ID:

                                booking.setLastModifierId(asString(text));
                                break;

                            case LAST_MODIFIER:

                                booking.setLastModifier(asString(text));
                                break;

                            case END_LOCATION_OPENING_HOURS:

                                booking.setEndLocationOpeningHours(asString(text));
                                break;

                            case SUPPORT_PHONE:

                                booking.setSupportPhone(asString(text));
                                break;

                            case QUANTITY:

                                // Quantity and MembershipPoints are converted with parseIntSafe,
                                // not with the parseInteger used for the Version attribute.
                                booking.setQuantity(parseIntSafe(text));
                                break;

                            case END_LOCATION_DESCRIPTION:

                                booking.setEndLocationDescription(asString(text));
                                break;

                            case BOOKING_CANCELLATION_URL:

                                booking.setBookingCancellationUrl(asString(text));
                                break;

                            case UNIT:

                                booking.setUnit(asString(text));
                                break;

                            case TOTAL_PRICE:

                                // TotalPrice, AverageDailyPrice and TotalTax are converted with
                                // parseDoubleSafe.
                                booking.setTotalPrice(parseDoubleSafe(text));
                                break;

                            case BOOKING_DETAILS_URL:

                                booking.setBookingDetailsUrl(asString(text));
                                break;

                            case INVOICE_NUMBER:

                                booking.setInvoiceNumber(asString(text));
                                break;

                            case SUPPORT_EMAIL:

                                booking.setSupportEmail(asString(text));
                                break;

                            case END_LOCATION_FAX:

                                booking.setEndLocationFax(asString(text));
                                break;

                            case BOOKING_CANCELLATION_POLICY:

                                booking.setBookingCancellationPolicy(asString(text));
                                break;

                            case BOOKING_CONFIRMATION_NUMBER:

                                booking.setBookingConfirmationNumber(asString(text));
                                break;

                            case ADDITIONAL_CONTENT_TYPE:

                                booking.setAdditionalContentType(asString(text));
                                break;

                            case START_LOCATION_OPENING_HOURS:

                                booking.setStartLocationOpeningHours(asString(text));
                                break;

                            case CURRENCY:

                                booking.setCurrency(asString(text));
                                break;

                            case ADDITIONAL_CONTENT:

                                booking.setAdditionalContent(asString(text));
                                break;

                            case END_DATE_LOCAL:

                                // EndDateLocal fills setEndDate, and StartDateLocal below fills
                                // setStartDate.
                                booking.setEndDate(parseDate(text));
                                break;

                            case MEMBERSHIP_POINTS:

                                // MembershipPoints is stored as reward points.
                                booking.setRewardPoints(parseIntSafe(text));
                                break;

                            case VENDOR_CODE:

                                booking.setVendorCode(asString(text));
                                break;

                            case CREATOR:

                                booking.setCreator(asString(text));
                                break;

                            case START_DATE_LOCAL:

                                booking.setStartDate(parseDate(text));
                                break;

                            case START_LOCATION_FAX:

                                booking.setStartLocationFax(asString(text));
                                break;

                            case DURATION_DESCRIPTION:

                                booking.setDurationDescription(asString(text));
                                break;

                            case STATUS_DESCRIPTION:

                                // StatusDescription is stored through setStatusNote, separate from
                                // Status, which has its own case.
                                booking.setStatusNote(asString(text));
                                break;

                            case CREATOR_ID:

                                booking.setCreatorId(asString(text));
                                break;

                            case START_LOCATION_DESCRIPTION:

                                booking.setStartLocationDescription(asString(text));
                                break;

                            case BOOKING_VALIDITY_LOCATION_DESCRIPTION:

                                // Filled from the child named ValidityLocationDescription, as
                                // checked in the second switch.
                                booking.setValidityLocationDescription(asString(text));
                                break;

                            case PURPOSE:

                                // Purpose text passes through asString and then
                                // TripPurpose.parsePurpose, so the booking receives a TripPurpose
                                // value rather than the raw text.
                                booking.setPurpose(TripPurpose.parsePurpose(asString(text)));
                                break;

                            case BOOKING_WEBSITE_URL:

                                booking.setBookingWebsiteUrl(asString(text));
                                break;

                            case CLIENT_ID:

                                booking.setClientId(asString(text));
                                break;

                            case BOOKING_UPDATE_URL:

                                booking.setBookingUpdateUrl(asString(text));
                                break;

                            case BOOKED_SECTION:

                                booking.setBookedSection(asString(text));
                                break;

                            case ITEM_DESCRIPTION:

                                booking.setItemDescription(asString(text));
                                break;

                            case LAST_CANCELLATION_DATE_LOCAL:

                                booking.setLastCancellationDateLocal(parseDate(text));
                                break;

                            case MEMBERSHIP_NUMBER:

                                booking.setMembershipNumber(asString(text));
                                break;

                            case CONFIRMATION_NUMBER:

                                booking.setConfirmationNumber(asString(text));
                                break;

                            case STATUS:

                                booking.setStatus(asString(text));
                                break;

                            case ITEM_TYPE:

                                booking.setItemType(asString(text));
                                break;

                            case BARCODE_TYPE:

                                booking.setBarcodeType(asString(text));
                                break;

                            case MEMBERSHIP_NAME:

                                booking.setMembershipName(asString(text));
                                break;

                            case END_LOCATION_PHONE_NUMBER:

                                booking.setEndLocationPhoneNumber(asString(text));
                                break;

                            case BOOKING_ITINERARY_NUMBER:

                                booking.setBookingItineraryNumber(asString(text));
                                break;

                            case AVERAGE_DAILY_PRICE:

                                booking.setAverageDailyPrice(parseDoubleSafe(text));
                                break;

                            case PNR:

                                booking.setPNR(asString(text));
                                break;

                            case TOTAL_TAX:

                                // TotalTax fills setTaxes. A status without a case here reaches
                                // default and leaves the booking unchanged.
                                booking.setTaxes(parseDoubleSafe(text));
                                break;

                            default:
                                break;
                        }

                        // Clearing the flag makes later TEXT events at level 0, such as whitespace
                        // between children, be dropped.
                        isProcessingElement = false;
                    }

                    // text is cleared on every END_TAG, so content from one child is not assigned
                    // to the next. For example, an empty <Notes/> after <Currency>EUR</Currency>
                    // gets null, not "EUR".
                    text = null;

                } else if (nextEventType == XmlPullParser.TEXT) { // inside an element

                    // Each TEXT event replaces the previous one, so <Notes>a<br/>b</Notes> stores
                    // only "b". The continue skips the nestedLevel reset at the bottom of the
                    // loop.
                    text = isProcessingElement ? _pullParser.getText() : null;

                    continue;

                } else if (nextEventType == XmlPullParser.START_TAG) {

                    // A start tag at level 1 is inside a simple child. It is skipped whole, and
                    // continue keeps the level at 1 so the child's END_TAG still reaches the field
                    // assignment.
                    if (0 != nestedLevel) {

                        skipSubtree(_pullParser);

                        continue;
                    }

                    tagName = _pullParser.getName();

                    // status is set once per direct child. It is read by both switches here and
                    // again at that child's END_TAG.
                    status = hashName(tagName);

                    // Reset for each child, so a value left by the previous child cannot send this
                    // one down the sub-parser path.
                    isParsedBySubParser = false;

                    // complex elements are handed over to their dedicated parsers
                    switch (status) {

                        // Each case checks the exact tag name after the hash match. A name with
                        // the same hash but different text is not handed to a sub-parser; it
                        // reaches the second switch's default and is skipped.
                        case SHIPPING_LOCATION:

                            if ("ShippingLocation".equals(tagName)) {
                                // ShippingLocation, EndLocation, LastCancellationLocation and
                                // StartLocation all go to LocationParser, each passing its own
                                // name as the expected tag.
                                booking.setShippingLocation(LocationParser.parseLocation(_pullParser, tagName));
                                isParsedBySubParser = true;
                            }
                            break;

                        case CONTACTS:

                            if ("Contacts".equals(tagName)) {
                                // ContactListParser reads the whole Contacts element, and its
                                // result is set as the booking's contacts.
                                booking.setContacts(ContactListParser.parseContactList(_pullParser, tagName));
                                isParsedBySubParser = true;
                            }
                            break;

                        case CALENDAR_EVENTS:

                            if ("CalendarEvents".equals(tagName)) {
                                // The literal passed here equals tagName because of the check
                                // above. The third argument is null.
                                booking.setCalendarEvents(CalendarEventParser.parseCalendarEvents(_pullParser, "CalendarEvents", null));
                                isParsedBySubParser = true;
                            }
                            break;

                        case UI_CONFIG:

                            if ("UiConfig".equals(tagName)) {
                                // UiConfig is read by FieldListParser into setDisplayInfo.
                                // ExtraFields below uses a different parser, FieldsParser, and
                                // fills setStopList.
                                booking.setDisplayInfo(FieldListParser.parseFields(_pullParser, tagName));
                                isParsedBySubParser = true;
                            }
                            break;

                        case END_LOCATION:

                            if ("EndLocation".equals(tagName)) {
                                booking.setEndLocation(LocationParser.parseLocation(_pullParser, tagName));
                                isParsedBySubParser = true;
                            }
                            break;

                        case EXTRA_FIELDS:

                            if ("ExtraFields".equals(tagName)) {
                                booking.setStopList(FieldsParser.parseFields(_pullParser, tagName));
                                isParsedBySubParser = true;
                            }
                            break;

                        case LAST_CANCELLATION_LOCATION:

                            if ("LastCancellationLocation".equals(tagName)) {
                                booking.setLastCancellationLocation(LocationParser.parseLocation(_pullParser, tagName));
                                isParsedBySubParser = true;
                            }
                            break;

                        case START_LOCATION:

                            if ("StartLocation".equals(tagName)) {
                                booking.setStartLocation(LocationParser.parseLocation(_pullParser, tagName));
                                isParsedBySubParser = true;
                            }
                            break;

                        case EVENTS:

                            if ("Events".equals(tagName)) {
                                // EventListParser receives the booking while it is still being
                                // built. At that moment only the attributes and the children
                                // before Events are set on it, so moving Events within the XML
                                // changes what the sub-parser sees.
                                booking.setEvents(EventListParser.parseEvents(_pullParser, "Events", booking));
                                isParsedBySubParser = true;
                            }
                            break;

                        default:
                            break;
                    }

                    // Reached only when no sub-parser took the element.
                    if (!isParsedBySubParser) {

                        // simple elements are read from their text when their END_TAG arrives
                        switch (status) {

                            case ITEM_NAME:
                                // As in the first switch, the flag is set only on an exact name
                                // match. On a mismatch it keeps its value, which is false at every
                                // level-0 start tag, so the element is skipped.
                                if ("ItemName".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case VENDOR_NAME:
                                if ("VendorName".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKED_CLASS:
                                if ("BookedClass".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_DATE:
                                if ("BookingDate".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case REFUNDABLE:
                                if ("Refundable".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKED_CABIN:
                                if ("BookedCabin".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BARCODE:
                                if ("Barcode".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case PROVIDER:
                                if ("Provider".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_WEBSITE_PHONE_NUMBER:
                                if ("BookingWebsitePhoneNumber".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_WEBSITE_NAME:
                                if ("BookingWebsiteName".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKED_SEAT:
                                if ("BookedSeat".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case START_LOCATION_PHONE_NUMBER:
                                if ("StartLocationPhoneNumber".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case NOTES:
                                if ("Notes".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case LAST_MODIFIER_ID:
                                if ("LastModifierId".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case LAST_MODIFIER:
                                if ("LastModifier".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case END_LOCATION_OPENING_HOURS:
                                if ("EndLocationOpeningHours".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case SUPPORT_PHONE:
                                if ("SupportPhone".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case QUANTITY:
                                // Only the child is marked here; the number is parsed at its
                                // END_TAG, once its text has been collected.
                                if ("Quantity".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case END_LOCATION_DESCRIPTION:
                                if ("EndLocationDescription".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_CANCELLATION_URL:
                                if ("BookingCancellationUrl".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case UNIT:
                                if ("Unit".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case TOTAL_PRICE:
                                if ("TotalPrice".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_DETAILS_URL:
                                if ("BookingDetailsUrl".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case INVOICE_NUMBER:
                                if ("InvoiceNumber".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case SUPPORT_EMAIL:
                                if ("SupportEmail".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case END_LOCATION_FAX:
                                if ("EndLocationFax".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_CANCELLATION_POLICY:
                                if ("BookingCancellationPolicy".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_CONFIRMATION_NUMBER:
                                if ("BookingConfirmationNumber".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case ADDITIONAL_CONTENT_TYPE:
                                if ("AdditionalContentType".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case START_LOCATION_OPENING_HOURS:
                                if ("StartLocationOpeningHours".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case CURRENCY:
                                if ("Currency".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case ADDITIONAL_CONTENT:
                                if ("AdditionalContent".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case END_DATE_LOCAL:
                                if ("EndDateLocal".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case MEMBERSHIP_POINTS:
                                if ("MembershipPoints".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case VENDOR_CODE:
                                if ("VendorCode".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case CREATOR:
                                if ("Creator".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case START_DATE_LOCAL:
                                if ("StartDateLocal".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case START_LOCATION_FAX:
                                if ("StartLocationFax".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case DURATION_DESCRIPTION:
                                if ("DurationDescription".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case STATUS_DESCRIPTION:
                                if ("StatusDescription".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case CREATOR_ID:
                                if ("CreatorId".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case START_LOCATION_DESCRIPTION:
                                if ("StartLocationDescription".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_VALIDITY_LOCATION_DESCRIPTION:
                                // The name checked is ValidityLocationDescription, without the
                                // prefix of the constant's name.
                                if ("ValidityLocationDescription".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case PURPOSE:
                                // Recognized here and turned into a TripPurpose at its END_TAG.
                                if ("Purpose".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_WEBSITE_URL:
                                if ("BookingWebsiteUrl".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case CLIENT_ID:
                                if ("ClientId".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_UPDATE_URL:
                                if ("BookingUpdateUrl".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKED_SECTION:
                                if ("BookedSection".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case ITEM_DESCRIPTION:
                                if ("ItemDescription".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case LAST_CANCELLATION_DATE_LOCAL:
                                if ("LastCancellationDateLocal".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case MEMBERSHIP_NUMBER:
                                if ("MembershipNumber".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case CONFIRMATION_NUMBER:
                                if ("ConfirmationNumber".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case STATUS:
                                if ("Status".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case ITEM_TYPE:
                                if ("ItemType".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BARCODE_TYPE:
                                // BarcodeType and Barcode are separate children with separate
                                // constants and setters.
                                if ("BarcodeType".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case MEMBERSHIP_NAME:
                                if ("MembershipName".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case END_LOCATION_PHONE_NUMBER:
                                if ("EndLocationPhoneNumber".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case BOOKING_ITINERARY_NUMBER:
                                if ("BookingItineraryNumber".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case AVERAGE_DAILY_PRICE:
                                if ("AverageDailyPrice".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case PNR:
                                // XML names are case-sensitive, so only the upper-case PNR is
                                // matched and a child named Pnr would be skipped.
                                if ("PNR".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            case TOTAL_TAX:
                                if ("TotalTax".equals(tagName)) {
                                    isProcessingElement = true;
                                }
                                break;

                            default:
                                // Unknown children, and complex names that failed their exact
                                // check, land here and are skipped below.
                                isProcessingElement = false;
                                break;
                        }
                    }

                    // After a sub-parser returns, the parser is expected to sit on the child's
                    // END_TAG. The level goes back to 0, and the loop's next() moves past that
                    // tag.
                    if (isParsedBySubParser) {

                        nestedLevel = 0;
                        // Clearing the flag keeps TEXT between this child and the next one from
                        // being stored.
                        isProcessingElement = false;

                        continue;
                    }

                    // Raising the level makes the next END_TAG be read as this child's end instead
                    // of the booking's. The continue skips the reset at the bottom of the loop.
                    if (isProcessingElement) {

                        nestedLevel = 1;

                        continue;
                    }

                    // skipSubtree is expected to consume the whole child, leaving the parser on
                    // the child's END_TAG. For example, <X><Y/></X> is consumed in one step, so Y
                    // never reaches the switches. Control then falls to the reset below.
                    skipSubtree(_pullParser);

                } else {

                    // Other event types change no state.
                    continue;
                }

                // Reached after an END_TAG or a skipped child; both put the parser back directly
                // inside the booking.
                nestedLevel = 0;
            }
        }

        // Thrown both when the parser did not start on the expected START_TAG and when
        // END_DOCUMENT arrives before the booking closes.
        throw new XmlPullParserException("Unexpected end of parsing");
    }

    /**
     * Each constant must equal what hashName returns for its element name, because the switches
     * compare status against it. The values must also differ from one another, since duplicate
     * case labels do not compile.
     */
    private static final int ITEM_NAME = -1466407480;

    private static final int VENDOR_NAME = -1466122896;

    private static final int BOOKED_CLASS = -1466109025;

    /**
     * SHIPPING_LOCATION, CONTACTS, CALENDAR_EVENTS, UI_CONFIG, END_LOCATION, EXTRA_FIELDS,
     * LAST_CANCELLATION_LOCATION, START_LOCATION and EVENTS are used only by the sub-parser
     * switch.
     */
    private static final int SHIPPING_LOCATION = -1466105796;

    private static final int BOOKING_DATE = -1466099369;

    private static final int REFUNDABLE = -1392948831;

    private static final int BOOKED_CABIN = -1392700321;

    private static final int CONTACTS = -1319321916;

    private static final int BARCODE = -1246270053;

    /**
     * This PROVIDER belongs to this class only; ContactParser keeps its own PROVIDER constant with
     * a different value.
     */
    private static final int PROVIDER = -1245877420;

    private static final int CALENDAR_EVENTS = -1172735292;

    private static final int BOOKING_WEBSITE_PHONE_NUMBER = -1172678140;

    private static final int BOOKING_WEBSITE_NAME = -1172641539;

    private static final int BOOKED_SEAT = -1172473558;

    private static final int START_LOCATION_PHONE_NUMBER = -1172463513;

    private static final int NOTES = -1172457433;

    private static final int LAST_MODIFIER_ID = -1172331084;

    private static final int UI_CONFIG = -1100268645;

    private static final int LAST_MODIFIER = -1098926836;

    private static final int END_LOCATION_OPENING_HOURS = -1026008053;

    private static final int SUPPORT_PHONE = -952203702;

    private static final int QUANTITY = -879207970;

    private static final int END_LOCATION_DESCRIPTION = -879201589;

    private static final int END_LOCATION = -879142727;

    private static final int BOOKING_CANCELLATION_URL = -878864944;

    private static final int UNIT = -878860641;

    private static final int TOTAL_PRICE = -878720834;

    private static final int BOOKING_DETAILS_URL = -658776282;

    private static final int EXTRA_FIELDS = -658503928;

    private static final int INVOICE_NUMBER = -585201732;

    private static final int SUPPORT_EMAIL = -585159190;

    private static final int END_LOCATION_FAX = -512742961;

    private static final int BOOKING_CANCELLATION_POLICY = -512006264;

    private static final int BOOKING_CONFIRMATION_NUMBER = -512000427;

    private static final int ADDITIONAL_CONTENT_TYPE = -511993088;

    private static final int START_LOCATION_OPENING_HOURS = -511783751;

    private static final int CURRENCY = -511709913;

    private static final int ADDITIONAL_CONTENT = -511658940;

    private static final int END_DATE_LOCAL = -439570273;

    private static final int MEMBERSHIP_POINTS = -438655773;

    private static final int VENDOR_CODE = -438398870;

    private static final int LAST_CANCELLATION_LOCATION = -438396583;

    private static final int CREATOR = -438305307;

    private static final int START_DATE_LOCAL = -438286306;

    private static final int START_LOCATION_FAX = -438249939;

    private static final int DURATION_DESCRIPTION = -364837369;

    private static final int STATUS_DESCRIPTION = -364795645;

    private static final int CREATOR_ID = -218418572;

    private static final int START_LOCATION_DESCRIPTION = -218148470;

    private static final int BOOKING_VALIDITY_LOCATION_DESCRIPTION = -218015597;

    private static final int PURPOSE = -144572377;

    private static final int BOOKING_WEBSITE_URL = -71505410;

    private static final int CLIENT_ID = -71496576;

    private static final int BOOKING_UPDATE_URL = -71494311;

    private static final int BOOKED_SECTION = -71468344;

    private static final int ITEM_DESCRIPTION = -71397027;

    private static final int LAST_CANCELLATION_DATE_LOCAL = -71352350;

    private static final int START_LOCATION = -71246994;

    /**
     * Selects the child that is passed to EventListParser together with the booking.
     */
    private static final int EVENTS = -71137530;

    private static final int MEMBERSHIP_NUMBER = 1797350;

    private static final int CONFIRMATION_NUMBER = 1907672;

    /**
     * STATUS and STATUS_DESCRIPTION are separate keys for the Status and StatusDescription
     * children.
     */
    private static final int STATUS = 2222231;

    private static final int ITEM_TYPE = 295411190;

    private static final int BARCODE_TYPE = 295785906;

    private static final int MEMBERSHIP_NAME = 1433734984;

    private static final int END_LOCATION_PHONE_NUMBER = 1433738746;

    private static final int BOOKING_ITINERARY_NUMBER = 1434063345;

    private static final int AVERAGE_DAILY_PRICE = 1580518044;

    private static final int PNR = 1726847106;

    /**
     * Adding a simple field needs a constant here equal to hashName of the exact tag name, a case
     * in the second switch with that name check, and a case in the END_TAG switch that calls the
     * setter.
     */
    private static final int TOTAL_TAX = 1874689264;

}
