package com.utils.common.utils.xml.parser;

import com.welderel.utils.ClassNameSensitive;
import com.welderel.utils.MethodNameSensitive;

/** Base interface for parser entity types. */
public interface XmlEntity extends ClassNameSensitive, MethodNameSensitive
{
}
