/*
 * Builds a design whose screen "Main" holds one button widget and opens ActionEditDialog on stored
 * action templates. The test checks that the dialog starts in argument mode with the stored
 * argument values. It also checks that Finish returns a template carrying the edited value with
 * its type. A second template targets the global actions under the type "Context".
 */
package com.microchip.gfx.composer.action;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Editing an action reopens the editor on its arguments with their values, and Finish keeps them.
 */
class ActionEditDialogTest {

    private Screen screen;
    private Widget button;

    @BeforeEach
    void setUp() {
        // The button factory is registered so that createWidget("ButtonWidget") can build the
        // widget.
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.button.Factory());
        screen = DesignManagers.addScreen("Main");
        button = WidgetCreator.createWidget("ButtonWidget");
        screen.getLayerByIndex(0).addChild(button, false);
    }

    @AfterEach
    void tearDown() {
        DesignManagers.stop();
    }

    /**
     * Searches depth first for a button with this text. A match in a child container is searched
     * for a second time to return it.
     */
    private static JButton find(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText()))
                return (JButton) c;
            if (c instanceof Container && find((Container) c, text) != null)
                return find((Container) c, text);
        }
        return null;
    }

    private static UIActionTemplate template(String target, String type, String action, String arg,
            UIActionArgumentValue.Type argType, Object value) {
        // Builds a template for the screen named "Main" with exactly one argument of the given
        // type and value.
        return new UIActionTemplate(action, target, type, action, "Main",
                Map.of(arg, new UIActionArgumentValue(arg, argType, value)));
    }

    @Test
    void editingAnActionStartsAtItsArgumentsAndFinishKeepsThem() {
        ActionEditDialog dialog = new ActionEditDialog(screen, button, template(button.getName(), button.getType(),
                "SetImageMargin", "ImageMargin", UIActionArgumentValue.Type.INTEGER, 7));
        // An existing action opens straight at its arguments, not at an earlier step.
        assertEquals(ActionEditDialog.Mode.Argument, dialog.mode);
        assertEquals(7, dialog.propertyTable.getModel().getProperty("ImageMargin").getValue());
        // Changes the stored value from 7 to 9 before Finish.
        dialog.propertyTable.getModel().getProperty("ImageMargin").setValue(9);
        find(dialog.getContentPane(), "Finish").doClick();
        // The result keeps the argument's INTEGER type as well as the new value.
        UIActionArgumentValue margin = ((UIActionTemplate) dialog.getResult()).argumentData.get("ImageMargin");
        assertEquals(UIActionArgumentValue.Type.INTEGER, margin.type);
        assertEquals(9, margin.value);
        dialog.dispose();

        // a global action is found under its target type, "Context"
        dialog = new ActionEditDialog(screen, button, template("Global Actions", "Context", "SetStringLanguage",
                "Language", UIActionArgumentValue.Type.LANGUAGE, "default"));
        // The global action is found, and its stored language is shown.
        assertEquals(ActionEditDialog.Mode.Argument, dialog.mode);
        assertEquals("default", dialog.propertyTable.getModel().getProperty("Language").getValue());
        dialog.dispose();
    }
}
