/*
 * Holds an optional location shared by several view-data records and writes it ahead of each
 * subclass's own fields, so subclasses call super first in both externalize and internalize to
 * keep the byte layout aligned.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class BaseLocationDataDTO implements ViewDataDTO {
   private LocationDTO location;

   public void externalize(DataOutput output) throws IOException {
      LocationDTO location = this.location;
      // The location body follows only when the flag call reports it present; internalize mirrors
      // this with readNullFlag before reading a body.
      if (DataStreams.writeNullFlag(output, location)) {
         location.externalize(output);
      }

   }

   public LocationDTO getLocation() {
      return this.location;
   }

   public abstract int getPersistableId();

   public void internalize(DataInput input) throws IOException {
      LocationDTO location;
      if (DataStreams.readNullFlag(input)) {
         location = new LocationDTO();
         location.internalize(input);
      } else {
         location = null;
      }

      this.location = location;
   }

   public void setLocation(LocationDTO location) {
      this.location = location;
   }
}
