/*
 * Stand-in for OrderedDataModel of the shared utility library that the configurator host and its
 * plug-ins use (not available here): a model read from an XML file whose root element holds
 * the top-level categories, each a DataNode tree.
 */
package com.microchip.utils.odm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderedDataModel
{
    /** The outcome of reading a node tree. */
    public static class LoadResult
    {
        public enum Reason
        {
            ImportFailed
        }

        public boolean result;
        public String msg;
        public Reason reason;

        public LoadResult(boolean result)
        {
            this.result = result;
        }
    }

    private final String filePath;
    private final List<DataNode> categories = new ArrayList<>();

    /** name: the model's name (the callers' own label for it); filePath: the XML file. */
    public OrderedDataModel(String name, String filePath)
    {
        this.filePath = filePath;
    }

    /** Reads the file: each child element of the root becomes a category. */
    public void load() throws Exception
    {
        categories.clear();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = factory.newDocumentBuilder().parse(new File(filePath)).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
                categories.add(toNode((Element) n));
        }
    }

    /** The top-level category with this name, or null. */
    public DataNode getCategory(String categoryName)
    {
        for (DataNode category : categories)
        {
            if (category.getName().equals(categoryName))
                return category;
        }
        return null;
    }

    private static DataNode toNode(Element element)
    {
        DataNode node = new DataNode(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
            node.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());

        StringBuilder text = new StringBuilder();
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
        {
            Node n = list.item(i);
            if (n instanceof Element)
                node.addChild(toNode((Element) n));
            else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(n.getNodeValue());
        }
        // A leaf keeps its text as it is; an element with children keeps only non-blank text.
        if (node.getChildCount() == 0)
            node.setValue(text.toString());
        else if (!text.toString().isBlank())
            node.setValue(text.toString().trim());
        return node;
    }
}
