package com.utils.common.utils.xml.parser;

/**
 * Creates the definition of an element's children.
 */
public interface DefinitionProvider
{
   ElementDefinition createDefinition() throws XmlParserException;
}
