/*
 * Holds one message type's content: a list of string maps plus a map from entity key to lists of
 * the same shape. Persistence writes messagesRS as a collection and then entitesMessagesRS as a
 * map. This class supplies the map's key and value callbacks, and PersistableMapFactory reads and
 * writes each string map through the map persistor from Persistors.
 */
package hotel.encouragmentmessages.network.response;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.welderel.utils.Persistors;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncouragementMessageTypeResponse implements KeepPersistable,  DataStreams.MapWriter, DataStreams.MapReader {

    // static
    public static final String MESSAGE_PARAM = "message";
    public static final String ICON_PARAM = "iconId";
    /**
     * A single stateless factory shared by every list of maps, both the top-level messagesRS and
     * each value inside entitesMessagesRS.
     */
    private static final EncouragementMessageTypeResponse.PersistableMapFactory INNER_MAP_VALUE_FACTORY = new EncouragementMessageTypeResponse.PersistableMapFactory();

    public List<Map<String, String>> messagesRS;
    /**
     * Each value has the same list-of-maps shape as messagesRS.
     */
    public Map<String,List<Map<String, String>>> entitesMessagesRS;

    @Override
    public void writePersistableKey(DataOutput out, Object key) throws IOException {
        writePersistableKey(out, (String)key);
    }

    @Override
    public void writePersistableValue(DataOutput out, Object value) throws IOException {
        writePersistableValue(out, (List<Map<String, String>>)value);
    }

    @Override
    public String createPersistableKey(DataInput in) throws IOException {
        return in.readUTF();
    }

    @Override
    public HashMap<String, List<Map<String, String>>> createPersistableMap() {
        return new HashMap<>();
    }

    @Override
    public List<Map<String, String>> createPersistableValue(DataInput in) throws IOException {
        // Reads a value list with the same factory that writePersistableValue uses to write it.
        return (List<Map<String, String>>) DataStreams.readCollectionInto(INNER_MAP_VALUE_FACTORY, in, null);
    }

    public void writePersistableKey(DataOutput out, String key) throws IOException {
        out.writeUTF(key);
    }

    public void writePersistableValue(DataOutput out, List<Map<String, String>> value) throws IOException {
        DataStreams.writePersistableCollection(INNER_MAP_VALUE_FACTORY, out, value);
    }

    @Keep
    public EncouragementMessageTypeResponse() {
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        // The list is written before the map. internalize reads in the same order, so reordering
        // either method breaks data already stored.
        DataStreams.writePersistableCollection(INNER_MAP_VALUE_FACTORY, out, messagesRS);
        DataStreams.writePersistableMap(this, out, entitesMessagesRS);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        messagesRS = (List<Map<String, String>>) DataStreams.readCollection(INNER_MAP_VALUE_FACTORY, in);
        entitesMessagesRS = (Map<String, List<Map<String, String>>>) DataStreams.readMap(this, in);
    }

    /**
     * Reads and writes list elements as String-to-String maps, and creates an ArrayList as the
     * target for each list read back.
     */
    public static final class PersistableMapFactory implements DataStreams.ValueWriter, DataStreams.CollectionReader {
        @Override
        public List createPersistableCollection() {
            return new ArrayList();
        }

        @Override
        public Map createPersistableValue(DataInput in) throws IOException {
            return (Map) DataStreams.readMap(Persistors.getMapPersistor(), in);
        }

        public void writePersistableMap(DataOutput out, Map value) throws IOException {
            DataStreams.writePersistableMap(Persistors.getMapPersistor(), out, value);
        }

        @Override
        public void writePersistableValue(DataOutput out, Object value) throws IOException {
            writePersistableMap(out, (Map) value);
        }
    }

}
