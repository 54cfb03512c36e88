/*
 * Builds a DOM document from a list of DataNode trees and writes it to a file as indented XML.
 * write creates the root element, converts each category through the recursive toElement, then
 * serialises the document with a JAXP transformer.
 */
package com.microchip.gfx.composer.data;

import com.microchip.utils.odm.DataNode;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes DataNode trees to an XML file in the form an OrderedDataModel reads back: a root element
 * holding the top-level categories, each node an element with its attributes, text and children.
 */
public class DataNodeWriter {

    public static void write(String path, String rootName, List<DataNode> categories) throws Exception {
        // Each call builds its own document, so nothing is shared between writes.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement(rootName);
        doc.appendChild(root);
        for (DataNode category : categories) {
            root.appendChild(toElement(doc, category));
        }

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Sets the indent depth to two spaces; this Xalan output key is honoured by the JDK's
        // default transformer, and other transformers may ignore it.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        // Replaces any file already at path.
        transformer.transform(new DOMSource(doc), new StreamResult(new File(path)));
    }

    private static Element toElement(Document doc, DataNode node) {
        Element element = doc.createElement(node.getName());
        for (Map.Entry<String, String> attribute : node.getAttributes().entrySet()) {
            // Attributes with a null value are left out rather than written empty.
            if (attribute.getValue() != null) {
                element.setAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        // The text is set before the children are appended, because setTextContent removes every
        // existing child node.
        if (node.getValue() != null) {
            element.setTextContent(node.getValue());
        }
        for (DataNode child : node.getChildren()) {
            element.appendChild(toElement(doc, child));
        }
        return element;
    }
}
