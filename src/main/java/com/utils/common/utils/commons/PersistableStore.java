/*
 * Saves one Persistable object to a private app file and loads it back, with AppFile opening the
 * streams and DataStreams doing the encoding. Neither method throws: failures are printed to the
 * stack trace output, load then returns null, and save simply stops. load decodes an instance of
 * the class given at construction.
 */
package com.utils.common.utils.commons;

import android.content.Context;

import com.utils.common.utils.AppFile;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PersistableStore {
    private AppFile fileStore;
    private Class persistableClass;
    public PersistableStore(String fileName, Context context, Class classToDeserialise) {
        fileStore = new AppFile(context, fileName);
        persistableClass = classToDeserialise;
    }

    public Persistable load() {
        FileInputStream sourceStream = null;
        DataInputStream input = null;
        Persistable o=null;
        try {
            sourceStream    = fileStore.openInputStream();
            input           = new DataInputStream(sourceStream);
            // Any exception lands in the catch below, so load returns null, for example when the
            // file does not exist yet or the decoded object is not a Persistable.
            o               = (Persistable) DataStreams.readNullableInstance(persistableClass, input);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the streams are released whether decoding succeeded
            // or not.
            DataStreams.closeEither(input, sourceStream);
        }
        return o;
    }

    public void save(Persistable persistable)  {
        FileOutputStream sourceStream = null;
        DataOutputStream output = null;

        try {
            // A null argument leaves the existing file untouched. Otherwise openOutputStream uses
            // MODE_PRIVATE, which replaces the previous contents instead of appending.
            if( persistable!=null ) {
                sourceStream    = fileStore.openOutputStream();
                output          = new DataOutputStream(sourceStream);
                DataStreams.writeExternalizable(output, persistable);
            }
        } catch (Exception e) {
            // Failures are printed and not reported to the caller, so the caller cannot tell
            // whether the save worked.
            e.printStackTrace();
        } finally {
            DataStreams.closeStreams(output, sourceStream);
        }
    }

}
