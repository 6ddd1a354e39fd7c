package com.utils.common.utils.download;

import java.io.DataOutput;
import java.io.IOException;

/**
 * An object that can write its persisted fields into a data output.
 */
public interface Externalizer
{

    /**
     * Writes the persisted fields of the entity into the data output.
     */
    void externalize( DataOutput pDataOutput ) throws IOException;
}
