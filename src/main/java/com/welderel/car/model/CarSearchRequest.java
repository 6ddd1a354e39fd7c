/*
 * Builds the nested body of a car search request from a traveler id and CarSearchParams.
 * Construction runs top-down: the outer request creates CarSearchRQ, which creates
 * CarSearchCriteria, which builds a DirectionInfo for pick-up and one for return, each with a
 * location and its geo-coordinates. The nested classes are inner classes, not static ones, so each
 * needs an enclosing CarSearchRequest and is created only from inside this construction chain. The
 * fields have no getters. @Keep keeps their names intact, and those names form the request's
 * structure.
 */
package com.welderel.car.model;

import androidx.annotation.Keep;

import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;

import java.util.Date;

@Keep
public class CarSearchRequest {
    CarSearchRQ carSearchRQ;

    public CarSearchRequest(String travelerGuid, CarSearchParams carSearchParams) {
        carSearchRQ = new CarSearchRQ(travelerGuid, carSearchParams);
    }

    @Keep
    public class CarSearchRQ {
        String travelerGuid;
        CarSearchCriteria carSearchCriteria;

        public CarSearchRQ(String travelerGuid, CarSearchParams carSearchParams) {
            this.travelerGuid=travelerGuid;
            carSearchCriteria = new CarSearchCriteria(carSearchParams);
        }
    }

    @Keep
    public class CarSearchCriteria {
        DirectionInfo pickUpInfo;
        DirectionInfo returnInfo;
        String uom;

        public CarSearchCriteria(CarSearchParams carSearchParams) {
            // Pick-up uses the parameters ending in 1 and return uses those ending in 2. A null
            // location throws NullPointerException here.
            pickUpInfo = new DirectionInfo(carSearchParams.getSelectedTime1(),
                    carSearchParams.getSelectedDay1(),
                    carSearchParams.getSelectedLocation1().placeId,
                    carSearchParams.getSelectedLocation1().lon,
                    carSearchParams.getSelectedLocation1().lat);
            returnInfo = new DirectionInfo(carSearchParams.getSelectedTime2(),
                    carSearchParams.getSelectedDay2(),
                    carSearchParams.getSelectedLocation2().placeId,
                    carSearchParams.getSelectedLocation2().lon,
                    carSearchParams.getSelectedLocation2().lat);
            // The unit of measure comes from the app's current distance-unit setting when the
            // request is built, not from the search parameters.
            uom = SettingsManager.getInstance(AppContext.getContext()).getDistanceUnit();
        }
    }

    @Keep
    public class DirectionInfo {
        CarRequestLocation location;
        String time;
        String date;

        /**
         * Coordinates arrive as longitude and then latitude, the same order CarRequestGeoLocation
         * takes.
         */
        public DirectionInfo(String time, long date, String code, Double lon, Double lat) {
            this.time = time;
            // The day in epoch milliseconds is formatted as a date string with the ISO_DATE_PLAIN
            // pattern. The time string is passed through unchanged.
            this.date = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_PLAIN).format(new Date(date));
            CarRequestGeoLocation geoLocation = new CarRequestGeoLocation(lon, lat);
            this.location = new CarRequestLocation(code, geoLocation);
        }
    }

    @Keep
    public class CarRequestGeoLocation {
        /**
         * The field name is used exactly as spelled.
         */
        Double longtitude;
        Double latitude;

        public CarRequestGeoLocation(Double longtitude, Double latitude) {
            this.latitude = latitude;
            this.longtitude = longtitude;
        }
    }

    @Keep
    public class CarRequestLocation {
        CarRequestGeoLocation geoLocation;
        String airportCode;

        public CarRequestLocation(String code, CarRequestGeoLocation geoLocation) {
            this.geoLocation = geoLocation;
            // Whatever code is passed in is stored as airportCode, and CarSearchCriteria passes
            // the location's placeId.
            this.airportCode = code;
        }
    }
}
