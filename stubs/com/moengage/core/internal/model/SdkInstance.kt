// Stand-in for the MoEngage SDK core (com.moengage.core), which no registry here serves: one SDK
// instance, of which the app's pieces use the logger.
package com.moengage.core.internal.model

import com.moengage.core.internal.logger.Logger

class SdkInstance(val logger: Logger = Logger())
