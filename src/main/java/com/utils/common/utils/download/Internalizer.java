package com.utils.common.utils.download;

import java.io.DataInput;
import java.io.IOException;

/**
 * An object that can read its persisted fields from a data input.
 */
public interface Internalizer
{

    /**
     * Reads the persisted fields of the entity from the data input. Must stay in sync with the
     * externalize method.
     */
    void internalize( DataInput pDataInput ) throws IOException;
}
