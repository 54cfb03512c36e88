/*
 * A named action that subclasses can clone, validate and save as JSON. Subclasses supply destroy,
 * clone and getType, and may override the rename hooks, which do nothing here.
 */
package com.microchip.gfx.composer.action;

import org.json.JSONObject;

public abstract class UIAction implements Cloneable
{
    private String _name;

    public UIAction(String name)
    {
        _name = name;
    }
    
    public abstract void destroy();

    public String getName()
    {
        return _name;
    }

    /**
     * An empty name is ignored and the old name kept; a null name throws NullPointerException at
     * isEmpty.
     */
    public void setName(String name)
    {
        if (name.isEmpty()) { return; }

        _name = name;
    }

    public boolean validate(String owner, String origin) throws Exception
    {
        return true;
    }

    @Override
    public abstract UIAction clone();

    /**
     * Copies only the name into the target, going through setName.
     */
    public void copyTo(UIAction action)
    {
        action.setName(this._name);
    }
    
    public abstract String getType();

    /**
     * An empty stored name leaves the current name in place because setName ignores it.
     */
    public void readData(JSONObject obj) throws Exception
    {
        String name = obj.getString("name");
        setName(name);
    }

    /**
     * Writes "name" and "type", but readData reads back only "name".
     */
    public JSONObject writeData() throws Exception
    {
        JSONObject obj = new JSONObject();

        obj.put("name", getName());
        obj.put("type", getType());

        return obj;
    }
    
    public void assetNameChanged(String oldName, String newName)
    {
    }
    
    public void stringNameChanged(String oldName, String newName)
    {
    }
    
    public void screenNameChanged(String oldName, String newName)
    {
    }
    
    public void languageNameChanged(String oldName, String newName)
    {
    }
    
    public void widgetNameChanged(String oldName, String newName)
    {
    }
}
