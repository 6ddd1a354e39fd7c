/*
 * Represents a search view with no data of its own; its serialized form is just the flag and id 1
 * written by ViewDataDTOSerializer, since both payload methods do nothing.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SearchDataDTO implements ViewDataDTO {
   public void externalize(DataOutput output) throws IOException {
   }

   public int getPersistableId() {
      return 1;
   }

   public void internalize(DataInput input) throws IOException {
   }
}
