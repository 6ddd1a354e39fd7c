/*
 * Store whose values go to the file with writeUTF and come back with readUTF, through a factory
 * built in the constructor.
 */
package com.welderel.utils;

import android.content.Context;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Persistent store whose values are strings.
 * */
public abstract class StringPersistentStore extends PersistentMapStore {

    public StringPersistentStore(Context applicationContext, String fileName) {
        // Each store gets its own factory instance.
        super(applicationContext, fileName, new StringValueFactory());
    }

    
    /**
     * Reads and writes the string values of a {@link PersistentMapStore}
     * */
    static final class StringValueFactory extends MapValueFactory {

        @Override
        public String createPersistableValue(DataInput in) throws IOException {
            // Values read here must have been written by writeUTF; each is limited to 65535
            // encoded bytes.
            return in.readUTF();
        }

        public void writeValue(DataOutput out, String value) throws IOException {
            out.writeUTF(value);
        }

        @Override
        public void writePersistableValue(DataOutput out, Object value) throws IOException {
            // A value that is not a String fails the cast and so fails the save.
            writeValue(out, (String)value);
        }
    }

}
