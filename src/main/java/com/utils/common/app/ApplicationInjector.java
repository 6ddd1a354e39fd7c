/*
 * Lets the application component inject a LocalApplicationBase; HiltBaseApplication calls it.
 */
package com.utils.common.app;

public interface ApplicationInjector {
    void inject(LocalApplicationBase application);

}
