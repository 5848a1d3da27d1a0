package com.belralin.util;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Parses XML text with JDOM2, keeping namespaces.
 */
public class XmlParser {

  /**
   * Returns the root element of the document; a malformed document throws an unchecked exception.
   */
  public static Element parse(String xml) {
    try {
      return new SAXBuilder().build(new StringReader(xml)).getRootElement();
    } catch (JDOMException | IOException e) {
      throw new IllegalArgumentException("Cannot parse XML: " + e.getMessage(), e);
    }
  }
}
