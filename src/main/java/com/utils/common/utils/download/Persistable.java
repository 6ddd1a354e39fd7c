package com.utils.common.utils.download;

/**
 * An object that can both write itself out ({@link Externalizer}) and read itself back
 * ({@link Internalizer}).
 */
public interface Persistable extends Externalizer, Internalizer
{

}
