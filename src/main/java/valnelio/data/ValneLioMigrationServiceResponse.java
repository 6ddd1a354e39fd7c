/*
 * Data holder for a travelerGUID string and an isMigrated flag.
 */
package valnelio.data;

import com.utils.common.utils.download.LoadedInRuntime;

public class ValneLioMigrationServiceResponse implements LoadedInRuntime {
    public String travelerGUID;
    public boolean isMigrated;
}
