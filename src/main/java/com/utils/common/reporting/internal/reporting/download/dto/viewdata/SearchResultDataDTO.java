/*
 * Adds a nullable query string after the inherited location block, written and read at the same
 * position. Persistable id 2 selects this type in ViewDataDTOSerializer.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SearchResultDataDTO extends BaseLocationDataDTO {
   private String query;

   public void externalize(DataOutput output) throws IOException {
      super.externalize(output);
      DataStreams.writeNullableString(output, this.query);
   }

   public int getPersistableId() {
      return 2;
   }

   public String getQuery() {
      return this.query;
   }

   public void internalize(DataInput input) throws IOException {
      // The query is read only after the location so that it lines up with externalize.
      super.internalize(input);
      this.query = DataStreams.readNullableString(input);
   }

   public void setQuery(String query) {
      this.query = query;
   }
}
