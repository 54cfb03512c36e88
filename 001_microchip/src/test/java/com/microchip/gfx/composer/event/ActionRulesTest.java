/*
 * Checks the action rules on a fresh design for each test. setUp starts the designer's managers
 * with the button and label factories and builds a screen named Main holding one button and one
 * label; tearDown stops the managers again. The tests read argument models from action
 * definitions, round-trip templates through writeData and readData, and validate events after
 * targets, names or screens change. A missing target is reported by validate throwing
 * WidgetMissingException or ScreenMissingException, not by returning false.
 */
package com.microchip.gfx.composer.event;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionCustom;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.property.LanguageProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules the action editor rests on: each action of a target takes the arguments its
 * definition describes, a template keeps their types when saved, and an action whose target is
 * gone no longer validates.
 */
class ActionRulesTest {

    /**
     * Rebuilt before each test; as the first widgets of their types they take the names
     * ButtonWidget0 and LabelWidget0, which later lookups and messages use.
     */
    private Screen screen;
    private Widget button;
    private Widget label;

    @BeforeEach
    void setUp() {
        // Registers the two factories that WidgetCreator needs to build the button and label
        // below.
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.button.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.label.Factory());

        screen = DesignManagers.addScreen("Main");
        button = WidgetCreator.createWidget("ButtonWidget");
        // Both widgets go onto layer 0 of the new screen, where SceneManager finds them by name.
        screen.getLayerByIndex(0).addChild(button, false);
        label = WidgetCreator.createWidget("LabelWidget");
        screen.getLayerByIndex(0).addChild(label, false);
    }

    @AfterEach
    void tearDown() {
        // Stops the managers started in setUp so the next test starts them afresh.
        DesignManagers.stop();
    }

    /**
     * Looks up the action by ID in the target factory's definitions and builds the property model
     * of its arguments, which the assertions read by argument name.
     */
    private PropertyModel arguments(Widget target, String actionID) {
        return target.getFactory().getActionDefinitions().getDefinition(actionID).generatePropertyModel();
    }

    @Test
    void eachActionOffersTheArgumentsOfItsDefinition() {
        // Each argument comes as a typed property holding its default; the cast fails with
        // ClassCastException if a definition changes the argument's type.
        IntegerProperty margin = (IntegerProperty) arguments(button, "SetImageMargin").getProperty("ImageMargin");
        assertEquals(0, margin.getValue());

        BooleanProperty press = (BooleanProperty) arguments(button, "SetPressState").getProperty("Press");
        assertEquals(true, press.getValue());
        BooleanProperty toggle = (BooleanProperty) arguments(button, "SetToggleable").getProperty("Toggle");
        assertEquals(false, toggle.getValue());

        ComboProperty position = (ComboProperty) arguments(button, "SetImagePosition").getProperty("ImagePosition");
        // The combo lists one entry per RelativePosition constant and defaults to the string form
        // of LeftOf, so the argument holds the enum name as text.
        assertEquals(Common.RelativePosition.values().length, position.getListValues().size());
        assertEquals(Common.RelativePosition.LeftOf.toString(), position.getValue());

        assertTrue(arguments(label, "SetString").getProperty("String") instanceof StringAssetProperty);
        // A count of one shows SetString takes the string asset and no other argument.
        assertEquals(1, arguments(label, "SetString").getPropertyCount(false));

        // the global actions are offered for the "Context" target
        PropertyModel language = DesignerManager.getGlobalActions().getDefinition("SetStringLanguage")
                .generatePropertyModel();
        // Global actions come from DesignerManager rather than a widget factory, and
        // SetStringLanguage takes a LanguageProperty.
        assertTrue(language.getProperty("Language") instanceof LanguageProperty);

        // a screen's only action takes no argument
        assertEquals(0, Screen.getActions().getDefinition("ShowScreen").getArgumentCount());
    }

    @Test
    void aTemplateKeepsTheTypeOfEachArgument() throws Exception {
        // None of the three entries is checked against the SetImageMargin definition here; the
        // round trip keeps all three with their types.
        Map<String, UIActionArgumentValue> args = new HashMap<>();
        args.put("ImageMargin", new UIActionArgumentValue("ImageMargin", UIActionArgumentValue.Type.INTEGER, 4));
        args.put("Press", new UIActionArgumentValue("Press", UIActionArgumentValue.Type.BOOLEAN, false));
        args.put("Scheme", new UIActionArgumentValue("Scheme", UIActionArgumentValue.Type.SCHEME, "Dark"));
        UIActionTemplate action = new UIActionTemplate("Test", button.getName(), button.getType(), "SetImageMargin",
                screen.getName(), args);

        // readData replaces the name given here with the saved one, as the next assertion shows.
        UIActionTemplate read = new UIActionTemplate("temp");
        read.readData(action.writeData());
        assertEquals("Test", read.getName());
        // The values compare equal to Integer 4 and Boolean.FALSE, so the type saved beside each
        // value is what restores it as a number or flag rather than text.
        assertEquals(Integer.valueOf(4), read.argumentData.get("ImageMargin").value);
        assertEquals(Boolean.FALSE, read.argumentData.get("Press").value);
        assertEquals(UIActionArgumentValue.Type.SCHEME, read.argumentData.get("Scheme").type);
        assertEquals("Dark", read.argumentData.get("Scheme").value);

        // an edited copy does not share its arguments with the original
        UIActionTemplate copy = (UIActionTemplate) action.clone();
        // Setting 9 on the copy must leave the original at 4; a clone that shared the argument map
        // or its value objects would fail here.
        copy.argumentData.get("ImageMargin").value = 9;
        assertEquals(4, action.argumentData.get("ImageMargin").value);
    }

    /**
     * The editor builds its template from what the argument table writes, as ActionEditDialog's
     * "Finish" does.
     */
    @Test
    void theEditorKeepsTheArgumentValuesEntered() throws Exception {
        // The same definition both builds the table's model and turns the table's JSON back into
        // argument data.
        UIActionDefinition def = button.getFactory().getActionDefinitions().getDefinition("SetImageMargin");
        PropertyModel model = def.generatePropertyModel();
        model.getProperty("ImageMargin").setValue(7);
        JSONObject obj = new JSONObject();
        // writeData puts the property values under a properties object, which is the part handed
        // to toArgumentData.
        model.writeData(obj);

        UIActionTemplate action = new UIActionTemplate("Set Image Margin (ButtonWidget0)", button.getName(),
                button.getType(), "SetImageMargin", screen.getName(), def.toArgumentData(obj.getJSONObject("properties")));
        UIActionArgumentValue margin = action.argumentData.get("ImageMargin");
        // The message carries the JSON the table wrote, so a failure shows which key
        // toArgumentData did not match.
        assertNotNull(margin, "the argument written by the table is dropped: " + obj);
        assertEquals(UIActionArgumentValue.Type.INTEGER, margin.type);
        // Traced through: setValue(7) on the table, written to JSON, read back as an INTEGER
        // argument holding 7.
        assertEquals(7, margin.value);
    }

    @Test
    void anActionWhoseTargetIsDeletedNoLongerValidates() throws Exception {
        UIEvent pressed = button.getEventByName("PressedEvent");
        // A custom action names no target, so only the SetString template depends on the label
        // existing.
        pressed.addAction(new UIActionCustom("Count", "count++;"));
        pressed.addAction(new UIActionTemplate("Set String (LabelWidget0)", label.getName(), label.getType(),
                "SetString", screen.getName(), new HashMap<>()));
        // Both actions' targets exist at this point, so validate returns true.
        assertTrue(pressed.validate());

        // Removing the label takes it out of the scene lookup, as the next line confirms, while
        // the event still holds the template that names it.
        SceneManager.removeObjects(List.of(label));
        assertNull(SceneManager.findObject("LabelWidget0"));
        // The exception's text quotes the target name saved in the template.
        Exception ex = assertThrows(UIActionTemplate.WidgetMissingException.class, pressed::validate);
        assertTrue(ex.toString().contains("Target widget \"LabelWidget0\" does not exist."), ex.toString());
        // Validating the whole layer throws the same exception, so a missing target shows whether
        // one event or all of them are checked.
        assertThrows(UIActionTemplate.WidgetMissingException.class,
                () -> screen.getLayerByIndex(0).validateAllEvents());

        // custom code and the global actions name no target
        assertTrue(new UIActionCustom("Count", "count++;").validate("PressedEvent", null));
        // With the Context target type and an empty screen name, a global action passes without
        // any scene lookup of a widget or screen.
        assertTrue(new UIActionTemplate("Language", "Global Actions", "Context", "SetStringLanguage", "",
                new HashMap<>()).validate("PressedEvent", null));
    }

    @Test
    void aGlobalActionWithNoScreenNameSurvivesSaving() throws Exception {
        // A global action is saved with an empty screen name.
        UIActionTemplate language = new UIActionTemplate("Language", "Global Actions", "Context",
                "SetStringLanguage", "", new HashMap<>());
        UIActionTemplate read = new UIActionTemplate("Language");
        read.readData(language.writeData());
        // The empty screen name comes back as an empty string, and the action ID is kept beside
        // it.
        assertEquals("", read.screenName);
        assertEquals("SetStringLanguage", read.actionID);
    }

    @Test
    void anActionFollowsItsTargetWhenTheUserRenamesIt() throws Exception {
        UIEvent pressed = button.getEventByName("PressedEvent");
        UIActionTemplate setString = new UIActionTemplate("Set String (LabelWidget0)", label.getName(),
                label.getType(), "SetString", screen.getName(), new HashMap<>());
        // For ShowScreen the target is the screen itself, with target type Screen and the screen
        // as its own screen name.
        UIActionTemplate show = new UIActionTemplate("Show Screen (Main)", screen.getName(), "Screen", "ShowScreen",
                screen.getName(), new HashMap<>());
        pressed.addAction(setString);
        pressed.addAction(show);

        // Renaming the label and the screen updates the templates already added to the event, so
        // validate still finds both targets under their new names.
        label.setName("Title");
        screen.setName("Home");
        assertEquals("Title", setString.targetName);
        assertEquals("Home", setString.screenName);
        assertEquals("Home", show.targetName);
        assertTrue(pressed.validate());
    }

    @Test
    void anActionWhoseScreenIsDeletedNoLongerValidates() throws Exception {
        Screen other = new Screen();
        other.setName("Other");
        // Registered with SceneManager so the ShowScreen target lookup can find it by name.
        SceneManager.addScreen(other);
        UIActionTemplate show = new UIActionTemplate("Show Screen (Other)", "Other", "Screen", "ShowScreen",
                screen.getName(), new HashMap<>());
        assertTrue(show.validate("PressedEvent", null));

        // Once the screen is removed, the same template throws ScreenMissingException naming the
        // target screen.
        SceneManager.removeScreen(other, true);
        Exception ex = assertThrows(UIActionTemplate.ScreenMissingException.class,
                () -> show.validate("PressedEvent", null));
        assertTrue(ex.toString().contains("Target screen \"Other\" does not exist."), ex.toString());

        // a widget's action fails the same way once its screen is gone
        UIActionTemplate press = new UIActionTemplate("Press", button.getName(), button.getType(), "SetPressState",
                "Other", new HashMap<>());
        // The button itself still exists on Main; the screen name Other saved in the template is
        // what is reported missing.
        assertThrows(UIActionTemplate.ScreenMissingException.class, () -> press.validate("PressedEvent", null));
    }
}
