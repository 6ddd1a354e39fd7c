/*
 * Contract for view-data records: an integer id that selects the concrete type on read, plus
 * paired methods that write and restore its fields.
 */
package com.utils.common.reporting.internal.reporting.download.dto.viewdata;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface ViewDataDTO extends LoadedInRuntime, Persistable {
   void externalize(DataOutput output) throws IOException;

   int getPersistableId();

   void internalize(DataInput input) throws IOException;
}
