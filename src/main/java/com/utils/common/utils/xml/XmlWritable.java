package com.utils.common.utils.xml;

import java.io.IOException;

/**
 * Implementations append at the writer's current position, inside whatever element the caller has
 * open.
 */
public interface XmlWritable {
	
	/**
	 * Appends the object's xml representation to the given writer.
	 */
	public void writeTo(FullXmlWriter writer) throws IOException;

}
