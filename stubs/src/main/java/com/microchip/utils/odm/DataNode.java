/*
 * Stand-in for DataNode of the shared utility library that the configurator host and its
 * plug-ins use (not available here): a named element with a text value, attributes and
 * ordered children, written from what the callers in this repository use.
 */
package com.microchip.utils.odm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataNode
{
    private final String name;
    private String value;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<DataNode> children = new ArrayList<>();

    public DataNode(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void addChild(DataNode child)
    {
        children.add(child);
    }

    public List<DataNode> getChildren()
    {
        return children;
    }

    public int getChildCount()
    {
        return children.size();
    }

    /** The first child with this name, or null. */
    public DataNode getFirstChildByName(String childName)
    {
        for (DataNode child : children)
        {
            if (child.name.equals(childName))
                return child;
        }
        return null;
    }

    /** Every child with this name, in document order. */
    public List<DataNode> getChildrenByName(String childName)
    {
        List<DataNode> list = new ArrayList<>();
        for (DataNode child : children)
        {
            if (child.name.equals(childName))
                list.add(child);
        }
        return list;
    }

    /** The value of the first child with this name, or null when there is none. */
    public String getChildValue(String childName)
    {
        DataNode child = getFirstChildByName(childName);
        return child == null ? null : child.value;
    }

    public Integer getChildIntegerValue(String childName)
    {
        String text = getChildValue(childName);
        return text == null ? null : Integer.valueOf(text.trim());
    }

    public Boolean getChildBooleanValue(String childName)
    {
        String text = getChildValue(childName);
        return text == null ? null : Boolean.valueOf(text.trim());
    }

    /** The attributes in the order they were set; the map cannot be changed. */
    public Map<String, String> getAttributes()
    {
        return Collections.unmodifiableMap(attributes);
    }

    public boolean hasAttribute(String key)
    {
        return attributes.containsKey(key);
    }

    /** The attribute's text, or null when it is absent. */
    public String getAttribute(String key)
    {
        return attributes.get(key);
    }

    public void setAttribute(String key, String text)
    {
        attributes.put(key, text);
    }

    public boolean getBooleanAttribute(String key)
    {
        return Boolean.parseBoolean(attributes.get(key));
    }

    public void setBooleanAttribute(String key, boolean b)
    {
        attributes.put(key, Boolean.toString(b));
    }

    public int getIntegerAttribute(String key)
    {
        return Integer.parseInt(attributes.get(key));
    }

    public void setIntegerAttribute(String key, int i)
    {
        attributes.put(key, Integer.toString(i));
    }

    public long getLongAttribute(String key)
    {
        return Long.parseLong(attributes.get(key));
    }

    public void setLongAttribute(String key, long l)
    {
        attributes.put(key, Long.toString(l));
    }

    /** A deep copy: later changes to this node do not reach the copy. */
    public DataNode copy()
    {
        DataNode node = new DataNode(name);
        node.value = value;
        node.attributes.putAll(attributes);
        for (DataNode child : children)
            node.children.add(child.copy());
        return node;
    }
}
