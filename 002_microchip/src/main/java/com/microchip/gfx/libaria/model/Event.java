/*
 * Builds the text of a generated event handler as a list of lines from a macro definition. The
 * handler is named elementName_eventType, and its header joins the return type, that name and the
 * parameter list. The body holds the local declarations first, then each action's lines, all
 * indented four spaces, with blank lines separating the groups.
 */
package com.microchip.gfx.libaria.model;

import java.util.ArrayList;
import java.util.List;

public class Event {
    public List<String> code;
    public String name, description, header;

    public Event(){
        this.code = new ArrayList<String>();
    }

    /**
     * Lines are appended to code, which is never cleared, so a second call adds a second handler
     * while name and header reflect only the latest call; for example, "Button1" and "Pressed"
     * give the name "Button1_Pressed".
     */
    public void generateCode(String elementName, String eventType, String returnType, String parameterList, CodeDatabase.MacroDefinition macroDef) {
        this.name = elementName + "_" + eventType;
        this.description = "Generated Event Handler - Origin: " + elementName + ", Event: " + eventType;
        this.header = returnType + " " + this.name + parameterList;

        this.code.add("// " + elementName + " - " + eventType);
        this.code.add(returnType + " " + this.name + parameterList);
        this.code.add("{");

        // Always include local variable declarations
        for (String variable : macroDef.localVariables) {
            this.code.add("    " + variable);
        }
        if (!macroDef.localVariables.isEmpty()) {
            this.code.add(""); // Empty line after variables
        }

        // Generate code for each action
        for (int i = 0; i < macroDef.actions.size(); i++) {
            CodeDatabase.ActionEntry action = macroDef.actions.get(i);
            for (String line : action.code) {
                this.code.add("    " + line);
            }
            // The last action gets no trailing blank line, so the closing brace follows it
            // directly.
            if (i < macroDef.actions.size() - 1) {
                this.code.add(""); // Empty line between actions
            }
        }

        this.code.add("}");
    }
}
