/*
 * Describes a place (city, state, country, coordinates, radius, display name, type and place id)
 * and writes or reads all nine fields as nullable values in one fixed sequence. from builds an
 * instance out of hotel availability request parameters. externalize and internalize must stay in
 * lockstep because the stream carries only positions, not field names. Instances sit inside
 * BaseLocationDataDTO, which guards them with its own null flag.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class LocationDTO implements LoadedInRuntime, Persistable {
   private String cityName;
   private String countryCode;
   private Double lat;
   private Double lon;
   private String name;
   private String placeId;
   private Integer radius;
   private String stateCode;
   private String type;

   /**
    * Returns null for null params rather than an empty instance; a null location set on
    * BaseLocationDataDTO is written as absent.
    */
   public static LocationDTO from(HotelAvailabilityRequestParams params) {
      LocationDTO dto;
      if (params != null) {
         dto = new LocationDTO();
         dto.cityName = params.getCity();
         dto.stateCode = params.getStateCode();
         dto.countryCode = params.getCountryCode();
         dto.lat = params.getLatitude();
         dto.lon = params.getLongitude();
         dto.radius = params.getRadius();
         // The area's display text becomes the name; the request params give no place id, so
         // placeId is left null explicitly.
         dto.name = params.getAreaUIDisplay();
         dto.type = params.getLocationType();
         dto.placeId = null;
      } else {
         dto = null;
      }

      return dto;
   }

   /**
    * Stream order is city, state, country, lat, lon, radius, name, type, placeId, which is not the
    * declaration order. internalize reads the same sequence, so a new field must go at the same
    * position in both methods.
    */
   public void externalize(DataOutput output) throws IOException {
      DataStreams.writeNullableString(output, this.cityName);
      DataStreams.writeNullableString(output, this.stateCode);
      DataStreams.writeNullableString(output, this.countryCode);
      // Coordinates use the Double writer and the radius uses the Int writer; internalize must use
      // the matching readers at these same positions.
      DataStreams.writeNullableDouble(output, this.lat);
      DataStreams.writeNullableDouble(output, this.lon);
      DataStreams.writeNullableInt(output, this.radius);
      DataStreams.writeNullableString(output, this.name);
      DataStreams.writeNullableString(output, this.type);
      DataStreams.writeNullableString(output, this.placeId);
   }

   public String getCityName() {
      return this.cityName;
   }

   public String getCountryCode() {
      return this.countryCode;
   }

   public Double getLat() {
      return this.lat;
   }

   public Double getLon() {
      return this.lon;
   }

   public String getName() {
      return this.name;
   }

   public String getPlaceId() {
      return this.placeId;
   }

   public Integer getRadius() {
      return this.radius;
   }

   public String getStateCode() {
      return this.stateCode;
   }

   public String getType() {
      return this.type;
   }

   public void internalize(DataInput input) throws IOException {
      this.cityName = DataStreams.readNullableString(input);
      this.stateCode = DataStreams.readNullableString(input);
      this.countryCode = DataStreams.readNullableString(input);
      this.lat = DataStreams.readNullableDouble(input);
      this.lon = DataStreams.readNullableDouble(input);
      this.radius = DataStreams.readNullableInt(input);
      this.name = DataStreams.readNullableString(input);
      this.type = DataStreams.readNullableString(input);
      this.placeId = DataStreams.readNullableString(input);
   }

   public void setCityName(String cityName) {
      this.cityName = cityName;
   }

   public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
   }

   public void setLat(Double lat) {
      this.lat = lat;
   }

   public void setLon(Double lon) {
      this.lon = lon;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setPlaceId(String placeId) {
      this.placeId = placeId;
   }

   public void setRadius(Integer radius) {
      this.radius = radius;
   }

   public void setStateCode(String stateCode) {
      this.stateCode = stateCode;
   }

   public void setType(String type) {
      this.type = type;
   }
}
