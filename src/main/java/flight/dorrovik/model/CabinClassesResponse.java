/*
 * Carries the available cabin class names; its Persistable methods write and read nothing, so
 * availableClasses is not carried through externalize and internalize.
 */
package flight.dorrovik.model;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class CabinClassesResponse implements LoadedInRuntime, Persistable {

    public ArrayList<String> availableClasses;

    @Override
    public void externalize(DataOutput dataOutput) throws IOException {
        //nothing is persisted
    }

    @Override
    public void internalize(DataInput dataInput) throws IOException {
        //nothing is restored
    }

}
