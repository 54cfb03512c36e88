/*
 * Action whose body is user-written code held as one string; it reports the type "custom" and
 * stores the code under "code" next to the fields the base UIAction writes.
 */
package com.microchip.gfx.composer.action;

import org.json.JSONObject;

public class UIActionCustom extends UIAction {

    String code;

    public UIActionCustom(String name){
        super(name);
        // Starts with empty code; readData replaces it when the action is loaded from JSON.
        this.code = "";
    }

    @Override
    public void destroy() {

    }

    public UIActionCustom(String name, String code){
        super(name);
        this.code = code;
    }

    @Override
    public String getType(){
        return "custom";
    }

    public String getCode(){ return code;}
    public void setCode(String code){
        this.code = code;
    }


    @Override
    public UIAction clone() {
        // Strings are immutable, so sharing the code string is enough to make the copy
        // independent.
        return new UIActionCustom(getName(), code);
    }

    @Override
    public void readData(JSONObject obj) throws Exception{
        super.readData(obj);
        // getString throws if "code" is missing, and this happens after the base fields have
        // already been read.
        this.code = obj.getString("code");
    }

    @Override
    public JSONObject writeData() throws Exception{
        JSONObject obj = super.writeData();
        obj.put("code", code);
        return obj;
    }

}
