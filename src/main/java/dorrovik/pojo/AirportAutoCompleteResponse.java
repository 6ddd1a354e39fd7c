/*
 * Gson target for the autocomplete reply: the JSON "airports" array fills the public airports
 * field, which stays null when the array is absent.
 */
package dorrovik.pojo;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

import java.util.List;

public class AirportAutoCompleteResponse extends BaseJsonResponse {

    public List<AirportPlaces> airports;

    public List<AirportPlaces> getAirports() {
        return airports;
    }

    public void setAirports(List<AirportPlaces> airports) {
        this.airports = airports;
    }

}
