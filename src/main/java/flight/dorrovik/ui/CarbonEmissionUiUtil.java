/*
 * An empty final class that the androidx Keep annotation holds in the build when code is shrunk.
 */
package flight.dorrovik.ui;

import androidx.annotation.Keep;

@Keep
public final class CarbonEmissionUiUtil {
}
