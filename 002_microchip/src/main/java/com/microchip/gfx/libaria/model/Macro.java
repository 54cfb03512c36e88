/*
 * Holds a screen's named macro and produces its C text. The constructor builds the prototype and
 * parses the action list. The static generateCode writes the function body from a MacroDefinition
 * held in the code database. generateDescriptionBlock formats description text as comment lines.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class Macro {
    String name;
    String header;
    String argumentName;
    String description;
    boolean enabled;
    List<Action> actions;

    /**
     * header becomes the C prototype, e.g. screen Main and name Go give "void Main_Go(void);"; a
     * null actionsNode returns early and leaves actions null.
     */
    public Macro( 
            String name, 
            String screenName, 
            String description, 
            boolean enabled,
            DataNode actionsNode) {
        this.name = name;
        this.description = description;
        header = "void " + screenName + "_" + name + "(void);";
        this.enabled = enabled;
        if(actionsNode == null) {
            return;
        }

        this.actions = Action.generateActionList(actionsNode, "Macro(" + name + ")");
    }

    /**
     * The emitted guard returns unless the active screen index equals <screen>_ID, so the actions
     * run only on their own screen; local variables come first, then every action's lines, each
     * indented four spaces.
     */
    public static List<String> generateCode(String macroName, String argument, CodeDatabase.MacroDefinition mac) {
        List<String> code = new ArrayList<>();

        code.add("void " + mac.screenName + "_" + macroName + "(void)");
        code.add("{");
        
        code.add("    if(laContext_GetActiveScreenIndex() != " + mac.screenName + "_ID)");
        code.add("        return;");
        code.add("");

        for (String localVariable : mac.localVariables) {
            code.add("    " + localVariable);
        }
        if (mac.localVariables.isEmpty() == false) {
            code.add("");
        }

        for (CodeDatabase.ActionEntry action : mac.actions) {
            for (String line : action.code) {
                code.add("    " + line);
            }
        }
        code.add("}");
        code.add("");

        return code;
    }
    
    /**
     * Returns "" for null or blank text. Otherwise newlines are removed outright, so "ab\ncd"
     * becomes "abcd", and the text is cut into 79-character lines each prefixed with " * "; e.g.
     * 100 characters give lines of 79 and 21.
     */
    public static String generateDescriptionBlock(String description) {
        
        if(description == null) {
            return "";
        } else if(description.trim().isEmpty()) {
            return "";
        }
        
        String block = "";
        
        description = description.trim();
        
        description = description.replace("\n", "");
        description = description.replace("\r", "");
        while(description.isEmpty() == false) {
            int size = description.length();
            if(size > 79) {
                size = 79;
            }
            String line = description.substring(0, size);
            if(description.length() >= size) {
                description = description.substring(size);
            } else {
                description = "";
            }
            block = block + " * " + line + "\n";
        }
        return block;
    }
}
