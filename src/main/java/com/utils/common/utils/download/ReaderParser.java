/*
 * Parses response text from a buffered reader into a result object.
 */
package com.utils.common.utils.download;

import java.io.BufferedReader;
import java.io.IOException;

public interface ReaderParser
{
    Object parse( DownloadFuture req, BufferedReader reader ) throws IOException;
}
