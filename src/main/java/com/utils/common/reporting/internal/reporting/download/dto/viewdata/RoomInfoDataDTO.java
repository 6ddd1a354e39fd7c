/*
 * Records a selected room offer (hotel identity, room type, rate plan, rate type, total amount and
 * currency) along with the inherited location. Serialization writes the location block first, then
 * eight nullable fields in a fixed order that internalize reads back identically. Persistable id 4
 * lets ViewDataDTOSerializer recreate this type when reading.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RoomInfoDataDTO extends BaseLocationDataDTO {
   private String chainCode;
   private String hotelId;
   private String hotelName;
   private String ratePlanId;
   private String rateTypeCode;
   private String roomTypeCode;
   private Double totalAmount;
   private String totalCurrCode;

   public void externalize(DataOutput output) throws IOException {
      // Must come before the subclass fields; internalize calls super.internalize at the same
      // point so both sides agree on where the location block ends.
      super.externalize(output);
      // The first three fields follow the same order used by HotelInfoDataDTO and RoomListDataDTO:
      // id, name, chain code.
      DataStreams.writeNullableString(output, this.hotelId);
      DataStreams.writeNullableString(output, this.hotelName);
      DataStreams.writeNullableString(output, this.chainCode);
      DataStreams.writeNullableString(output, this.roomTypeCode);
      DataStreams.writeNullableString(output, this.ratePlanId);
      DataStreams.writeNullableString(output, this.rateTypeCode);
      // The amount is the only numeric field here and uses the Double writer. The read at the
      // matching position in internalize must be readNullableDouble, or every later field would be
      // read out of alignment.
      DataStreams.writeNullableDouble(output, this.totalAmount);
      DataStreams.writeNullableString(output, this.totalCurrCode);
   }

   public String getChainCode() {
      return this.chainCode;
   }

   public String getHotelId() {
      return this.hotelId;
   }

   public String getHotelName() {
      return this.hotelName;
   }

   public int getPersistableId() {
      // Maps to RoomInfoDataDTO in ViewDataDTOSerializer.createForPersistableId; changing it
      // without changing that mapping breaks reading of data already written.
      return 4;
   }

   public String getRatePlanId() {
      return this.ratePlanId;
   }

   public String getRateTypeCode() {
      return this.rateTypeCode;
   }

   public String getRoomTypeCode() {
      return this.roomTypeCode;
   }

   public Double getTotalAmount() {
      return this.totalAmount;
   }

   public String getTotalCurrCode() {
      return this.totalCurrCode;
   }

   public void internalize(DataInput input) throws IOException {
      super.internalize(input);
      this.hotelId = DataStreams.readNullableString(input);
      this.hotelName = DataStreams.readNullableString(input);
      this.chainCode = DataStreams.readNullableString(input);
      this.roomTypeCode = DataStreams.readNullableString(input);
      this.ratePlanId = DataStreams.readNullableString(input);
      this.rateTypeCode = DataStreams.readNullableString(input);
      this.totalAmount = DataStreams.readNullableDouble(input);
      this.totalCurrCode = DataStreams.readNullableString(input);
   }

   public void setChainCode(String chainCode) {
      this.chainCode = chainCode;
   }

   public void setHotelId(String hotelId) {
      this.hotelId = hotelId;
   }

   public void setHotelName(String hotelName) {
      this.hotelName = hotelName;
   }

   public void setRatePlanId(String ratePlanId) {
      this.ratePlanId = ratePlanId;
   }

   public void setRateTypeCode(String rateTypeCode) {
      this.rateTypeCode = rateTypeCode;
   }

   public void setRoomTypeCode(String roomTypeCode) {
      this.roomTypeCode = roomTypeCode;
   }

   public void setTotalAmount(Double totalAmount) {
      this.totalAmount = totalAmount;
   }

   public void setTotalCurrCode(String totalCurrCode) {
      this.totalCurrCode = totalCurrCode;
   }
}
