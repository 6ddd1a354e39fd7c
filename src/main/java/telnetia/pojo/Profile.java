/*
 * Holds a list of Membership objects and one country string. It stores them in a data stream as
 * the memberships collection followed by the nullable string, and builds them from JSON with a
 * custom Gson deserializer. The deserializer copies the memberships array element by element. It
 * takes citizenshipsCountry from a passport's issuingCountry and falls back to a person's
 * citizenship country only when the passport path yields nothing.
 */
package telnetia.pojo;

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
    public ArrayList<Membership> memberships;
    public String citizenshipsCountry;

    public List<Membership> getMemberships() {
        return memberships;
    }

    public void setMemberships(ArrayList<Membership> membershipsTag) {
        this.memberships = membershipsTag;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "<br>memberships=" + memberships +
                "<br>citizenshipsCountry='" + citizenshipsCountry + '\'' +
                '}';
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // The collection is written before the string, and internalize reads the list with
        // readArrayList and then the string, in that order.
        DataStreams.writeExternalizableCollection(out, memberships);
        DataStreams.writeNullableString(out, citizenshipsCountry);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        memberships = DataStreams.readArrayList(Membership.class, in, 0);
        citizenshipsCountry = DataStreams.readNullableString(in);
    }

    public static class ProfileJsonDeserializer implements JsonDeserializer<Profile>, LoadedInRuntime {
        /**
         * Some payloads give a field as a single object and others as an array. This returns the
         * first element of a non-empty array, null for an empty array, and any other input, null
         * included, unchanged. For example, [a, b] yields a, [] yields null, and a plain object
         * yields itself.
         */
        private JsonElement parseSometimesNotArray(JsonElement jsonValue) {
            if (jsonValue != null && jsonValue.isJsonArray()) {
                JsonArray jsonArr = jsonValue.getAsJsonArray();
                return !jsonArr.isEmpty() ? jsonArr.get(0) : null;
            }
            return jsonValue;
        }

        @Override
        public Profile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Profile profile = new Profile();
            if (json != null && json.isJsonObject()) {
                final JsonObject obj = json.getAsJsonObject();
                JsonElement jsonValue = obj.get("memberships");
                // memberships is set only when the key holds an array. A missing key or any other
                // JSON type leaves the field null rather than an empty list.
                if (jsonValue != null && jsonValue.isJsonArray()) {
                    JsonArray jsonArr = jsonValue.getAsJsonArray();
                    ArrayList<Membership> memberships = new ArrayList<>(jsonArr.size());
                    for (int i = 0; i < jsonArr.size(); i++) {
                        // Each element goes back through the Gson context, so any adapter
                        // registered for Membership applies here.
                        Membership membership = context.deserialize(jsonArr.get(i), Membership.class);
                        memberships.add(membership);
                    }
                    profile.setMemberships(memberships);
                }
                // The first path is travelDocuments.passports.passport.issuingCountry. passport
                // may be a single object or an array, in which case its first element is used.
                // Every step must be an object and the last value a primitive; otherwise the path
                // sets nothing.
                jsonValue = obj.get("travelDocuments");
                if (jsonValue!=null && jsonValue.isJsonObject()) {
                    jsonValue = jsonValue.getAsJsonObject().get("passports");
                    if (jsonValue!=null && jsonValue.isJsonObject()) {
                        jsonValue = jsonValue.getAsJsonObject().get("passport");
                        jsonValue = parseSometimesNotArray(jsonValue);
                        if (jsonValue!=null && jsonValue.isJsonObject()) {
                            jsonValue = jsonValue.getAsJsonObject().get("issuingCountry");
                            // getAsString accepts any primitive, so a numeric or boolean
                            // issuingCountry is stored in its string form.
                            if (jsonValue!=null && jsonValue.isJsonPrimitive()) {
                                profile.citizenshipsCountry = jsonValue.getAsString();
                            }
                        }
                    }
                }

                // The fallback path person.citizenships.citizenship.country runs only when the
                // passport path left the field null. When both paths are present, the passport
                // country wins.
                if (profile.citizenshipsCountry==null) {
                    jsonValue = obj.get("person");
                    if (jsonValue!=null && jsonValue.isJsonObject()) {
                        jsonValue = jsonValue.getAsJsonObject().get("citizenships");
                        if (jsonValue!=null && jsonValue.isJsonObject()) {
                            jsonValue = jsonValue.getAsJsonObject().get("citizenship");
                            jsonValue = parseSometimesNotArray(jsonValue);
                            if (jsonValue!=null && jsonValue.isJsonObject()) {
                                jsonValue = jsonValue.getAsJsonObject().get("country");
                                if (jsonValue!=null && jsonValue.isJsonPrimitive()) {
                                    profile.citizenshipsCountry = jsonValue.getAsString();
                                }
                            }
                        }
                    }
                }
            }
            return profile;
        }
    }
}
