/*
 * Writes and reads any ViewDataDTO, including null, by putting a null flag and the record's
 * persistable id before the payload, then rebuilding the matching subclass from that id on read.
 * read and write must be used as a pair.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class ViewDataDTOSerializer {
   public static ViewDataDTO read(DataInput input) throws IOException {
      ViewDataDTO dto;
      if (DataStreams.readNullFlag(input)) {
         // The id is read right after the flag, so the matching empty instance can fill itself
         // from the bytes that remain.
         dto = createForPersistableId(input.readInt());
         dto.internalize(input);
      } else {
         dto = null;
      }

      return dto;
   }

   private static ViewDataDTO createForPersistableId(int id) throws IOException {
      ViewDataDTO dto;
      if (id != 1) {
         if (id != 2) {
            if (id != 3) {
               if (id != 4) {
                  if (id != 5) {
                     // Any id outside 1 to 5 stops the read with an IOException, so a new
                     // ViewDataDTO type needs its id added here.
                     throw new IOException("invalid persistable id");
                  }

                  dto = new RoomListDataDTO();
               } else {
                  dto = new RoomInfoDataDTO();
               }
            } else {
               dto = new HotelInfoDataDTO();
            }
         } else {
            dto = new SearchResultDataDTO();
         }
      } else {
         dto = new SearchDataDTO();
      }

      return dto;
   }

   // Writes a presence flag, then the persistable id followed by the payload.
   public static void write(DataOutput output, ViewDataDTO dto) throws IOException {
      if (DataStreams.writeNullFlag(output, dto)) {
         output.writeInt(dto.getPersistableId());
         dto.externalize(output);
      }

   }
}
