/*
 * Stores a user's memberships and one citizenship country, and supplies a Gson deserializer that
 * builds both from a nested JSON profile. The deserializer maps each memberships element through
 * the Gson context. It then looks for the country under
 * travelDocuments.passports.passport.issuingCountry and, only if that yields nothing, under
 * person.citizenships.citizenship.country. When passport or citizenship is an array, only its
 * first element is used. Persistence writes the membership collection and then the country string,
 * and reads them back in the same order.
 */
package com.galletix.model.users.telnetia.pojo;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Profile implements LoadedInRuntime, Persistable {

    /**
     * Stays null when the JSON has no memberships array; an empty array gives an empty list
     * instead.
     */
    public ArrayList<Membership> memberships;

    public String citizenshipsCountry;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizableCollection(out, memberships);
        DataStreams.writeNullableString(out, citizenshipsCountry);
    }

    public List<Membership> getMemberships() {
        return memberships;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        memberships = DataStreams.readArrayList(Membership.class, in, 0);
        citizenshipsCountry = DataStreams.readNullableString(in);
    }

    public void setMemberships(ArrayList<Membership> memberships) {
        this.memberships = memberships;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "<br>memberships=" + memberships +
                "<br>citizenshipsCountry='" + citizenshipsCountry + '\'' +
                '}';
    }

    public static class ProfileJsonDeserializer implements JsonDeserializer<Profile>, LoadedInRuntime {

        @Override
        public Profile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Although named user, this is a Profile. Every path returns this object, so the
            // method never returns null.
            Profile user = new Profile();

            // Non-object input, such as an array or a primitive, yields a Profile with both fields
            // null.
            if (json == null || !json.isJsonObject()) {
                return user;
            }
            JsonObject jsonObject = json.getAsJsonObject();

            // Memberships list
            JsonElement membershipsObjectsElement = jsonObject.get("memberships");
            if (membershipsObjectsElement != null && membershipsObjectsElement.isJsonArray()) {
                JsonArray membersObjectsArray = membershipsObjectsElement.getAsJsonArray();

                ArrayList<Membership> members = new ArrayList<>(membersObjectsArray.size());
                for (int i = 0; i < membersObjectsArray.size(); ++i) {
                    // Each element goes back through the context, so Gson's registered rules, not
                    // this class, decide how Membership fields are mapped.
                    Membership member = context.deserialize(membersObjectsArray.get(i), Membership.class);
                    members.add(member);
                }
                user.setMemberships(members);
            }

            // First way to grab the citizenship: travelDocuments.passports.passport.issuingCountry
            JsonElement travelDocumentsElement = jsonObject.get("travelDocuments");
            // Each level checks both presence and shape, so a missing or wrongly typed node ends
            // this path silently and leaves the country null for the fallback.
            if (travelDocumentsElement != null && travelDocumentsElement.isJsonObject()) {
                JsonElement passportsElement = travelDocumentsElement.getAsJsonObject().get("passports");
                if (passportsElement != null && passportsElement.isJsonObject()) {
                    JsonElement passportElement = parseSometimesNotArray(passportsElement.getAsJsonObject().get("passport"));
                    if (passportElement != null && passportElement.isJsonObject()) {
                        JsonElement issuingCountryElement = passportElement.getAsJsonObject().get("issuingCountry");
                        // getAsString also turns numeric or boolean primitives into text; for
                        // example, an issuingCountry of 1 becomes "1".
                        if (issuingCountryElement != null && issuingCountryElement.isJsonPrimitive()) {
                            user.citizenshipsCountry = issuingCountryElement.getAsString();
                        }
                    }
                }
            }

            // Second way: person.citizenships.citizenship.country
            if (user.citizenshipsCountry == null) {
                // Reached only when the passport path found nothing; for example, a profile with
                // issuingCountry "FR" and citizenship country "DE" yields "FR".
                JsonElement personElement = jsonObject.get("person");
                if (personElement != null && personElement.isJsonObject()) {
                    JsonElement citizenshipsElement = personElement.getAsJsonObject().get("citizenships");
                    if (citizenshipsElement != null && citizenshipsElement.isJsonObject()) {
                        JsonElement citizenshipElement = parseSometimesNotArray(citizenshipsElement.getAsJsonObject().get("citizenship"));
                        if (citizenshipElement != null && citizenshipElement.isJsonObject()) {

                            JsonElement countryElement = citizenshipElement.getAsJsonObject().get("country");
                            if (countryElement != null && countryElement.isJsonPrimitive()) {
                                user.citizenshipsCountry = countryElement.getAsString();
                            }
                        }
                    }
                }
            }

            return user;
        }

        // Takes the first element of an array, or the element itself when it is not an array
        private JsonElement parseSometimesNotArray(JsonElement json) {
            // An empty array yields null and a null argument passes through, so the caller's null
            // and isJsonObject checks cover every case; for example, [{a},{b}] gives {a}.
            JsonElement object = json;
            if (object != null && object.isJsonArray()) {
                JsonArray objectsArray = object.getAsJsonArray();
                if (!objectsArray.isEmpty()) {
                    object = objectsArray.get(0);
                } else {
                    object = null;
                }
            }

            return object;
        }
    }
}
