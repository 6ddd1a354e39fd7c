/*
 * Supplies an input stream on demand; opening may throw IOException.
 */
package com.utils.common.utils.download;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamSource
{
    public InputStream getInputStream() throws IOException;
}
