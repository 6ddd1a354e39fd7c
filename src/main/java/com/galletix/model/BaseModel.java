/*
 * Gives model classes a common abstract base on data binding's BaseObservable, adding no members
 * of its own.
 */
package com.galletix.model;

public abstract class BaseModel extends androidx.databinding.BaseObservable {
}
