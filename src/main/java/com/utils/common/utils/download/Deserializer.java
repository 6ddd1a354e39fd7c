package com.utils.common.utils.download;

import java.io.DataInput;
import java.io.IOException;

/**
 * Creates objects by reading them from a data input.
 */
public interface Deserializer
{
    /**
     * Reads and returns a new object from the data input.
     */
    Object deserialize( DataInput dataInput ) throws IOException;
}
