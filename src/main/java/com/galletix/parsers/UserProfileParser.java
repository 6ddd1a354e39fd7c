/*
 * Builds a UserProfileResult by reading one profile element and splitting its data between two
 * objects. parseUserProfileResult creates the UserProfileServerData and passes it into
 * readUserProfile, which fills it while building the UserProfile. readUserProfile uses the same
 * event loop and collecting/inElement flags as the other element readers. It reads five attributes
 * from the start tag, sends homeLocation and servicesSettings to their own parsers, stores
 * recognised text children on either object, and skips unknown children. Identity, name and email
 * fields go to the server data; preferences go to the profile.
 */
package com.galletix.parsers;

import com.galletix.schemas.itinerary.UserProfile;
import com.galletix.schemas.itinerary.UserProfileResult;
import com.galletix.schemas.itinerary.UserProfileServerData;
import com.welderel.common.utils.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static-only parser built on the BaseParser helpers, which are called unqualified.
 */
public abstract class UserProfileParser extends BaseParser {
    /**
     * The parser must sit on the START_TAG named str. The same UserProfileServerData instance is
     * filled during the read and then attached to the result. If reading throws, no result is
     * returned.
     */
    public static UserProfileResult parseUserProfileResult(XmlPullParser parser, String str) throws IOException, XmlPullParserException {
        UserProfileServerData userProfileServerData = new UserProfileServerData();
        UserProfileResult userProfileResult = new UserProfileResult();
        userProfileResult.setUserProfile(readUserProfile(parser, str, userProfileResult, userProfileServerData));
        userProfileResult.setServerData(userProfileServerData);
        return userProfileResult;
    }

    /**
     * Returns with the parser on the profile's closing tag. Besides the returned UserProfile, it
     * writes into userProfileServerData as a side effect.
     */
    public static UserProfile readUserProfile(XmlPullParser parser, String str, UserProfileResult userProfileResult,
            UserProfileServerData userProfileServerData) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        String name = parser.getName();
        // The event type is tested first, so getName's result is only used on a START_TAG. Any
        // other start position ends in the final exception.
        if (eventType == XmlPullParser.START_TAG && name.equals(str)) {
            UserProfile profile = new UserProfile();
            // All five attributes must be read here, because getAttributeValue only applies while
            // the parser is on the START_TAG.
            profile.setId(asString(parser.getAttributeValue(null, "id")));
            profile.setAccountId(asString(parser.getAttributeValue(null, "accountId")));
            profile.setState(asString(parser.getAttributeValue(null, "state")));
            profile.setLastUpdate(asString(parser.getAttributeValue(null, "lastUpdate")));
            profile.setVersion(asString(parser.getAttributeValue(null, "version")));
            int next = parser.next();
            // Latest text inside the collected child. It is reset after each END_TAG, so an empty
            // child passes null to its setter.
            String text = null;
            // true while inside a simple element whose text is being collected
            boolean inElement = false;
            // As in the other readers, collecting is false whenever inElement is false, and it is
            // true only between a recognised child's START_TAG and its END_TAG.
            boolean collecting = false;
            int elementHash = 0;
            // Leaves only by returning on the profile's closing tag or by throwing.
            for (; next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                if (next == XmlPullParser.START_DOCUMENT) {
                    throw new XmlPullParserException("Unexpected START_DOCUMENT");
                }
                if (next == XmlPullParser.START_TAG) {
                    if (inElement) {
                        // Markup nested inside a text child is skipped, so only that child's
                        // direct TEXT events are captured.
                        skipSubtree(parser);
                        continue;
                    }
                    String elementName = parser.getName();
                    elementHash = hashName(elementName);
                    // Elements with nested content are handed to their own parsers
                    boolean handled;
                    // Each branch checks the case value first and then the exact name, so only
                    // these two names are delegated.
                    if (elementHash == -71617660 && "homeLocation".equals(elementName)) {
                        profile.setHomeLocation(LocationParser.parseLocation(parser, elementName));
                        handled = true;
                    } else if (elementHash == -71523306 && "servicesSettings".equals(elementName)) {
                        // The parsed service settings are not stored on the profile. They are
                        // passed to applySetting on the shared server data.
                        userProfileServerData.applySetting(ServiceSettingsParser.parseServiceSettings(parser, elementName));
                        handled = true;
                    } else {
                        handled = false;
                    }
                    if (!handled) {
                        // Marks recognised text children. A case-value match with a different name
                        // leaves collecting false, so that child is skipped below.
                        switch (elementHash) {
                            case -1466541447:
                                if ("li_email".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1466021283:
                                if ("lastName".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1466010530:
                                if ("firstName".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1465993792:
                                if ("MAPushNotification".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1172617000:
                                if ("bookingCurrency".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -1025507818:
                                if ("relevantMarketingMessagesFlags".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -878867829:
                                if ("topGuid".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -878702332:
                                if ("subGuid".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -586318398:
                                if ("isEligibleForCorporatePhoneNumberFromCWT".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -511791260:
                                if ("facebookSuggestionAsked".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -511691256:
                                if ("corporateTravelAgentPhoneNumber".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case -438383990:
                                if ("autoCorporateTravelAgentPhoneNumber".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 919948650:
                                if ("externalGuid".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 1727575097:
                                if ("marketingMessagesRequest".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 1947995771:
                                if ("temperatureUnit".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            case 1948088934:
                                if ("distanceUnit".equals(elementName)) {
                                    collecting = true;
                                }
                                break;
                            default:
                                collecting = false;
                                break;
                        }
                    }
                    // The sub-parser consumed the child, so the flags are reset before the next
                    // sibling.
                    if (handled) {
                        inElement = false;
                        collecting = false;
                        continue;
                    }
                    if (collecting) {
                        inElement = true;
                        continue;
                    }
                    // An unrecognised child is consumed whole, so none of its end tags reach the
                    // END_TAG branch.
                    skipSubtree(parser);
                    inElement = false;
                } else if (next == XmlPullParser.END_TAG) {
                    if (!inElement) {
                        // An END_TAG outside a collected child is the profile's own closing tag.
                        return profile;
                    }
                    if (collecting) {
                        String elementName = parser.getName();
                        // The closing tag must match the child opened last. Otherwise the
                        // structure is inconsistent and parsing stops.
                        if (hashName(elementName) != elementHash) {
                            throw new XmlPullParserException("unexpected end of element: " + elementName);
                        }
                        // Dispatches the captured text. li_email, firstName, lastName, topGuid,
                        // subGuid, externalGuid, isEligibleForCorporatePhoneNumberFromCWT and
                        // autoCorporateTravelAgentPhoneNumber go to the server data; the rest go
                        // to the profile.
                        switch (elementHash) {
                            case -1466541447:
                                userProfileServerData.setEmail(asString(text));
                                break;
                            case -1466021283:
                                userProfileServerData.setLastName(asString(text));
                                break;
                            case -1466010530:
                                userProfileServerData.setFirstName(asString(text));
                                break;
                            case -1465993792:
                                // Numeric flags use the safe parsers: int for MAPushNotification,
                                // long for the marketing-flags bitset value.
                                profile.setMAPushNotification(parseIntSafe(text));
                                break;
                            case -1172617000:
                                profile.setBookingCurrency(asString(text));
                                break;
                            case -1025507818:
                                profile.setRelevantMarketingMessagesFlags(parseLongSafe(text));
                                break;
                            case -878867829:
                                userProfileServerData.setTopGuid(asString(text));
                                break;
                            case -878702332:
                                userProfileServerData.setSubGuid(asString(text));
                                break;
                            case -586318398:
                                // parseBooleanOr is given null as its fallback, so the stored
                                // value is a nullable Boolean rather than a forced true or false.
                                userProfileServerData.setEligibleForCorporatePhoneNumberFromCwt(parseBooleanOr(text, null));
                                break;
                            case -511791260:
                                profile.setFacebookSuggestionAsked(parseBoolean(text));
                                break;
                            case -511691256:
                                // Only this field passes through StringUtils.sanitize before
                                // asString. The automatic variant below is stored as is.
                                profile.setCorporateTravelAgentPhoneNumber(asString(StringUtils.sanitize(text)));
                                break;
                            case -438383990:
                                userProfileServerData.setAutoCorporateTravelAgentPhoneNumber(asString(text));
                                break;
                            case 919948650:
                                userProfileServerData.setExternalGuid(asString(text));
                                break;
                            case 1727575097:
                                profile.setOneTimeMarketingMessagesRequest(asString(text));
                                break;
                            case 1947995771:
                                profile.setTemperatureUnit(asString(text));
                                break;
                            case 1948088934:
                                profile.setDistanceUnit(asString(text));
                                break;
                            default:
                                break;
                        }
                        // Leaving the child restores the invariant for the next sibling.
                        collecting = false;
                    }
                    // Text is cleared on every END_TAG, so one child's text cannot leak into the
                    // next.
                    text = null;
                    inElement = false;
                } else if (next == XmlPullParser.TEXT) {
                    // Text between siblings, outside a collected child, is ignored.
                    if (collecting) {
                        text = parser.getText();
                    } else {
                        text = null;
                    }
                }
            }
        }
        // Reached on a wrong start position or when the document ends before the profile's closing
        // tag.
        throw new XmlPullParserException("Unexpected end of parsing");
    }
}
