/*
 * One titled fare rule section that holds its text content.
 */
package flight.dorrovik.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class FareRule implements LoadedInRuntime {
    public String title;
    public String content;
}
