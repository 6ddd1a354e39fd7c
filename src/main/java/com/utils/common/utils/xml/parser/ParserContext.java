package com.utils.common.utils.xml.parser;

/**
 * Public interface used by {@link ContextListener}.
 */
public interface ParserContext
{
}
