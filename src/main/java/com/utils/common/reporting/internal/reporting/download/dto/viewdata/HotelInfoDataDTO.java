/*
 * Carries a hotel's id, name and chain code on top of the inherited location, writing and reading
 * them after the location block in the fixed order id, name, chain code. Persistable id 3 lets the
 * serializer rebuild this type.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HotelInfoDataDTO extends BaseLocationDataDTO {
   private String chainCode;
   private String hotelId;
   private String hotelName;

   public void externalize(DataOutput output) throws IOException {
      super.externalize(output);
      // This order differs from the field declaration order; internalize must read in exactly this
      // sequence, or each string lands in the wrong field.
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
      // Must stay equal to the id that ViewDataDTOSerializer.createForPersistableId maps to
      // HotelInfoDataDTO, or reading builds the wrong type or fails.
      return 3;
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
