/*
 * Record base whose content is a PendingPushTaskContent, persisted through DataStreams behind a
 * presence flag. On read, the subclass's createContent supplies an empty instance that then fills
 * itself from the stream.
 */
package com.welderel.polling;

import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class PendingPushTaskRecord<D extends PendingPushTaskContent, P> extends PollingTaskRecord<D, P> {

    public PendingPushTaskRecord(int id, String key) {
        super(id, key);
    }

    protected abstract D createContent();

    @Override
    protected void writeContent(DataOutput output, D value) throws IOException {
        DataStreams.writeExternalizable(output, value);
    }

    @Override
    protected D readContent(DataInput input) throws IOException {
        // When the flag says no content was written, null is returned and no bytes of content are
        // consumed.
        if (DataStreams.readNullFlag(input)) {
            D content = createContent();
            content.internalize(input);
            return content;
        }
        return null;
    }
}
