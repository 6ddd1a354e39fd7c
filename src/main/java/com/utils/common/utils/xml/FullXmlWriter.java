/*
 * Joins the raw tag, attribute and text calls of XmlWriter with the one-call typed element helpers
 * of TypedXmlWriter into a single writer type.
 */
package com.utils.common.utils.xml;

public interface FullXmlWriter extends XmlWriter, TypedXmlWriter {

}
