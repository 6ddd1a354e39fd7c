package com.utils.common.utils.download;

import androidx.annotation.Keep;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A {@link Persistable} that is also {@link LoadedInRuntime} and kept by ProGuard.
 */
@Keep
public interface KeepPersistable extends Persistable, LoadedInRuntime
{

    /**
     * Writes the persisted fields of the entity into the data output.
     */
    @Override
    public void externalize( DataOutput dataOutput ) throws IOException;

    /**
     * Reads the persisted fields of the entity from the data input.
     */
    @Override
    public void internalize( DataInput dataInput ) throws IOException;
}
