/*
 * Wraps a parsed POM document. readFile reads the file as UTF-8 text, parse builds an instance,
 * and load stores the root element and its namespace for later lookups.
 */
package com.belralin.maven;

import com.belralin.util.Streams;
import com.belralin.util.XmlParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class Pom
{
    private static final Logger logger = Logger.getLogger(Pom.class.getName());

    private Element root;
    private Namespace namespace;

    public static Pom readFile(File file)
    {
        String xmlString = Streams.readFileString(file, StandardCharsets.UTF_8);
        return parse(xmlString);
    }

    public static Pom parse(String xmlString)
    {
        Pom pom = new Pom();
        pom.load(xmlString);
        return pom;
    }

    private void load(String xmlString)
    {
        // The namespace is read from the root after parsing, so root must be set first.
        root = XmlParser.parse(xmlString);
        namespace = getRoot().getNamespace();
    }

    public Element getRoot()
    {
        return root;
    }

    public Namespace getNamespace()
    {
        return namespace;
    }

    public String getVersion()
    {
        // JDOM matches children by namespace, so the root's namespace is needed to find the
        // element. Only a direct child counts, and null comes back when it is missing.
        return getRoot().getChildText("version", getNamespace());
    }
}
