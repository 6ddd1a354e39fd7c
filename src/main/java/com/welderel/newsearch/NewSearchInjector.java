/*
 * Declares the injection hook that supplies a NewSearchActivity's dependencies.
 */
package com.welderel.newsearch;

public interface NewSearchInjector {
  public void inject(NewSearchActivity activity);
}
