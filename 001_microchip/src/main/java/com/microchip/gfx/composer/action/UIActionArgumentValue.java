/*
 * Holds one saved action argument as a name, a kind and an untyped value. It reads and writes that
 * argument as a JSON object stored under the name, with "type" and "value" entries. Cloning and
 * copying share the same value object rather than duplicating it.
 */
package com.microchip.gfx.composer.action;

import org.json.JSONObject;

public class UIActionArgumentValue implements Cloneable
{
    public enum Type
    {
        INTEGER,    // integer property
        BOOLEAN,    // boolean checkbox
        TEXT,       // text property
        STRING,     // string asset chooser
        FONT,       // font asset chooser
        IMAGE,      // image asset chooser
        SCHEME,     // scheme chooser
        LANGUAGE,   // language chooser
        OBJECT,     // scene object chooser
        SCREEN,     // screen chooser
        MEMORY_LOC, // memory location
    }
    
    public String name;     
    public Type type;       
    public Object value;
    
    public UIActionArgumentValue(String name, Type type, Object value)
    {
        this.name = name;
        this.type = type;
        this.value = value;
    }
    
    public UIActionArgumentValue(UIActionArgumentValue val)
    {
        this.name = val.name;
        this.type = val.type;
        this.value = val.value;
    }
    
    @Override
    public UIActionArgumentValue clone() throws CloneNotSupportedException
    {
        // Calls super.clone; the class implements Cloneable, so Object.clone does not
        // throw CloneNotSupportedException here.
        super.clone();
        
        return new UIActionArgumentValue(name, type, value);
    }
    
    public void copyTo(UIActionArgumentValue val)
    {
        val.name = name;
        val.type = type;
        val.value = value;
    }
    
    /**
     * Type.valueOf needs the exact enum constant name, which writeData stores through toString,
     * and any other name throws IllegalArgumentException. INTEGER and BOOLEAN are read as Integer
     * and Boolean, and every other kind as a String; for example, {"type":"FONT","value":"f"}
     * yields the value "f".
     */
    public static UIActionArgumentValue ReadData(String key, JSONObject obj) throws Exception
    {
        String name = key;
        JSONObject argObj = obj.getJSONObject(key);
        Type type = Type.valueOf(argObj.getString("type"));
        Object value;
        
        switch (type)
        {
            case INTEGER:
                value = argObj.getInt("value");
                break;
                
            case BOOLEAN:
                value = argObj.getBoolean("value");
                break;
            
            default:
                value = argObj.getString("value");
                break;
        }
        
        return new UIActionArgumentValue(name, type, value);
    }
    
    /**
     * argObj is attached before it is filled; JSONObject keeps the reference, so the entries added
     * afterwards still appear in obj, replacing any entry with the same name.
     */
    public void writeData(JSONObject obj) throws Exception
    {
        JSONObject argObj = new JSONObject();
        
        obj.put(name, argObj);
        argObj.put("type", type.toString());
        argObj.put("value", value);
    }
}
