package com.microchip.gfx.composer.action;

import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Encapsulates basic action definition and argument descriptions. This class is used by potential target objects to describe an available action
 */
public class UIActionDefinition implements Comparable {
    /**
     * Ordering and lookup use id, not name.
     */
    public final String id;
    public final String name;
    public final String description;
    private final List<UIActionArgumentDescription> arguments;

    public UIActionDefinition(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.arguments = new ArrayList<>();
    }

    /**
     * Add argument
     * @param arg UIActionArgumentDescription item being added
     */
    public void addArgument(UIActionArgumentDescription arg) {
        arguments.add(arg);
    }

    /**
     * @return total count of arguments stored in this action definition
     */
    public int getArgumentCount(){ return arguments.size(); }

    @Override
    public int compareTo(Object o) {
        UIActionDefinition def = (UIActionDefinition) o;
        return id.compareTo(def.id);
    }

    /**
     * Generates a PropertyModel based on the arguments stored in this action definition
     * @return a property model containing generated properties
     */
    public PropertyModel generatePropertyModel() {
        // Each call builds a new model with one category holding a property for each argument, in
        // the order they were added.
        PropertyModel model = new PropertyModel(null, null);

        // The category title carries the pretty name, e.g. "Arguments (Show Screen)".
        CategoryNode argumentsCat = model.addCategory("Arguments", "Arguments (" + name + ")");

        for (UIActionArgumentDescription arg : arguments) {
            argumentsCat.addProperty(arg.generateProperty());
        }
        return model;
    }

    /**
     * Turns the plain values an argument table wrote into template arguments, each stored with
     * the value type of its description (a combo's value is text).
     * @param values the "properties" object written by the model from generatePropertyModel
     * @return the arguments in the form UIActionTemplate reads
     */
    public JSONObject toArgumentData(JSONObject values) throws Exception {
        JSONObject args = new JSONObject();
        for (UIActionArgumentDescription arg : arguments) {
            if (values.has(arg.id)) {
                UIActionArgumentValue.Type type = arg.type == UIActionArgumentDescription.Type.COMBO
                        ? UIActionArgumentValue.Type.TEXT : UIActionArgumentValue.Type.valueOf(arg.type.name());
                new UIActionArgumentValue(arg.id, type, values.get(arg.id)).writeData(args);
            }
        }
        return args;
    }
}
