/*
 * Holds the hotel id, name and chain code for a room list view plus the inherited location, with
 * the same layout as HotelInfoDataDTO. Only persistable id 5 tells the two apart on the stream.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RoomListDataDTO extends BaseLocationDataDTO {
   private String chainCode;
   private String hotelId;
   private String hotelName;

   public void externalize(DataOutput output) throws IOException {
      super.externalize(output);
      DataStreams.writeNullableString(output, this.hotelId);
      DataStreams.writeNullableString(output, this.hotelName);
      DataStreams.writeNullableString(output, this.chainCode);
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
      // The serializer writes this id before the payload and uses it to pick RoomListDataDTO on
      // read, because the payload alone looks the same as a hotel info record.
      return 5;
   }

   public void internalize(DataInput input) throws IOException {
      super.internalize(input);
      this.hotelId = DataStreams.readNullableString(input);
      this.hotelName = DataStreams.readNullableString(input);
      this.chainCode = DataStreams.readNullableString(input);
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
}
