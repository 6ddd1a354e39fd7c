package com.utils.common.utils.xml.parser;

/**
 * Creates the entity of the document root element; it must be an {@link XmlEntity}.
 */
public interface RootFactory
{
   Object createRoot();
}
