/*
 * Drives the Event Manager's jobs without showing its window, on a Main screen holding a button
 * and a label. Events and macros get actions, and the design is written to a zip archive in a
 * temporary folder and read back through DataManager; reading builds new screen objects, so
 * assertions look the read copies up by name. Other tests set the static global LanguageChanged
 * event through reflection, check macro naming and numbering, and click an ActionListPanel's
 * buttons against a macro whose dialogs return queued actions. tearDown clears the current archive
 * before stopping the managers.
 */
package com.microchip.gfx.composer.event;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.action.UIAction;
import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionCustom;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.macro.UIMacro;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;

import java.awt.Component;
import java.lang.reflect.Field;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the Event Manager, run through the designer's managers: a design whose button
 * event and screen macro get actions, saved to a design archive and read back.
 */
class EventManagerWindowTest {

    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards; the archives are
     * written there.
     */
    @TempDir
    Path dir;

    private Screen screen;
    private Widget button;
    private Widget label;

    @BeforeEach
    void setUp() {
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.button.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.label.Factory());

        screen = DesignManagers.addScreen("Main");
        button = WidgetCreator.createWidget("ButtonWidget");
        screen.getLayerByIndex(0).addChild(button, false);
        label = WidgetCreator.createWidget("LabelWidget");
        screen.getLayerByIndex(0).addChild(label, false);
    }

    @AfterEach
    void tearDown() throws Exception {
        // The current archive path is static, so it is cleared to keep later tests from using a
        // path under this test's temporary folder.
        DataManager.setCurrentArchive(null);
        DesignManagers.stop();
    }

    /**
     * Builds a SetString action for the label with one STRING argument naming the string; its name
     * takes the form the action list later shows as Set String (LabelWidget0).
     */
    private UIActionTemplate setLabelString(String stringName) {
        return new UIActionTemplate("Set String (" + label.getName() + ")", label.getName(), label.getType(),
                "SetString", screen.getName(),
                Map.of("String", new UIActionArgumentValue("String", UIActionArgumentValue.Type.STRING, stringName)));
    }

    @Test
    void eventAndMacroActionsAreSavedWithTheDesign() throws Exception {
        // The first widget of each type is numbered 0; the saved template and the read-back
        // lookups use these names.
        assertEquals("ButtonWidget0", button.getName());
        assertEquals("LabelWidget0", label.getName());
        // read back, this label is first named LabelWidget0, then takes its own name
        screen.getLayerByIndex(0).addChild(WidgetCreator.createWidget("LabelWidget"), false);

        UIEvent pressed = button.getEventByName("PressedEvent");
        // PressedEvent is enabled so the read-back can tell it from ReleasedEvent, which is left
        // alone and reads back disabled.
        pressed.setEnabled(true);
        pressed.addAction(setLabelString("Greeting"));
        pressed.addAction(new UIActionCustom("Count", "count++;"));

        // On a screen with no macros nextMacroName gives Macro0, and createMacro registers the
        // macro on the screen, enabled, as the next assertions show.
        UIMacro macro = EventManagerWindow.createMacro(screen, EventManagerWindow.nextMacroName(screen));
        assertEquals("Macro0", macro.getName());
        assertSame(macro, screen.getMacroByName("Macro0"));
        assertTrue(macro.getEnabled());
        macro.setDescription("Presses the button");
        macro.addAction(new UIActionTemplate("Set Press State (ButtonWidget0)", button.getName(), button.getType(),
                "SetPressState", screen.getName(),
                Map.of("Press", new UIActionArgumentValue("Press", UIActionArgumentValue.Type.BOOLEAN, true))));

        // the targets exist, so nothing is reported before saving
        screen.getLayerByIndex(0).validateAllEvents();
        // Neither check throws, since the label and button that the actions target both exist.
        screen.validateMacros();

        // Writing then reading the same archive replaces the scene with newly built objects, so
        // screen still refers to the old one.
        DataManager.setCurrentArchive(dir.resolve("design.zip").toString());
        DataManager.writeArchive();
        DataManager.readArchive();

        Screen read = SceneManager.getScreenByName("Main");
        assertNotSame(screen, read);
        // The button is found by its saved name inside the read screen.
        UIEvent readPressed = ((Widget) read.findDescendentByName("ButtonWidget0")).getEventByName("PressedEvent");
        assertTrue(readPressed.getEnabled());
        // Both actions come back in the order added: the template first, the custom code second.
        assertEquals(2, readPressed.getActionList().size());
        UIActionTemplate template = (UIActionTemplate) readPressed.getActionAtIndex(0);
        assertEquals("LabelWidget0", template.targetName);
        assertEquals("LabelWidget", template.targetType);
        assertEquals("SetString", template.actionID);
        assertEquals("Main", template.screenName);
        assertEquals(UIActionArgumentValue.Type.STRING, template.argumentData.get("String").type);
        assertEquals("Greeting", template.argumentData.get("String").value);
        assertEquals("count++;", ((UIActionCustom) readPressed.getActionAtIndex(1)).getCode());
        assertFalse(((Widget) read.findDescendentByName("ButtonWidget0")).getEventByName("ReleasedEvent").getEnabled());
        // the Properties dock's row of the event shows it as read
        UIEventProperty row = (UIEventProperty) ((Widget) read.findDescendentByName("ButtonWidget0")).getPropertyModel().getProperty("PressedEvent");
        // The row's value follows the event's enabled flag, and the first JLabel of its renderer
        // shows the action count as 2 actions.
        assertTrue(row.getValue());
        assertEquals("2 actions", find((Container) row.getView().getRenderer(), JLabel.class, null).getText());

        UIMacro readMacro = read.getMacroByName("Macro0");
        assertTrue(readMacro.getEnabled());
        assertEquals("Presses the button", readMacro.getDescription());
        UIActionTemplate press = (UIActionTemplate) readMacro.getActionAtIndex(0);
        assertEquals("SetPressState", press.actionID);
        assertEquals(Boolean.TRUE, press.argumentData.get("Press").value);

        // the window lists the design it was opened on
        EventManagerWindow window = new EventManagerWindow();
        window.rebuild();
        window.select(readPressed);
        assertSame(readPressed, window.getSelectedContainer());
        window.select(readMacro);
        assertSame(readMacro, window.getSelectedContainer());
    }

    @Test
    void theGlobalEventIsSavedWithTheDesign() throws Exception {
        // The global event sits in a private static field of DesignerManager, so the test installs
        // its own event there by reflection.
        Field field = DesignerManager.class.getDeclaredField("languageChangedEvent");
        field.setAccessible(true);
        UIEvent global = new UIEvent(null, "LanguageChanged", "Language Changed");
        field.set(null, global);
        global.setEnabled(true);
        global.addAction(new UIActionCustom("Log", "log();"));
        DataManager.setCurrentArchive(dir.resolve("global.zip").toString());
        DataManager.writeArchive();

        // a designer started again has a fresh global event
        UIEvent fresh = new UIEvent(null, "LanguageChanged", "Language Changed");
        // readArchive fills the event the field holds when it runs: fresh is installed first, so
        // the saved enabled flag and Log action land in it.
        field.set(null, fresh);
        DataManager.readArchive();
        // Cleared right after reading so the static does not carry this event into later tests;
        // fresh is still held locally for the checks.
        field.set(null, null);
        assertTrue(fresh.getEnabled());
        assertEquals("log();", ((UIActionCustom) fresh.getActionAtIndex(0)).getCode());
    }

    @Test
    void macroNamesAreCNamesUniqueInTheirScreen() throws Exception {
        // validateMacroName returns null for a valid name and a message otherwise: a leading
        // digit, a space or an empty name is refused.
        assertNull(EventManagerWindow.validateMacroName(screen, "Reset"));
        assertNotNull(EventManagerWindow.validateMacroName(screen, "1Reset"));
        assertNotNull(EventManagerWindow.validateMacroName(screen, "Re set"));
        assertNotNull(EventManagerWindow.validateMacroName(screen, ""));

        EventManagerWindow.createMacro(screen, "Macro0");
        EventManagerWindow.createMacro(screen, "Macro2");
        // A duplicate within the same screen gives exactly the message Name is not unique.
        assertEquals("Name is not unique.", EventManagerWindow.validateMacroName(screen, "Macro0"));
        // With Macro0 and Macro2 taken, the next name fills the gap at Macro1 instead of going on
        // to Macro3.
        assertEquals("Macro1", EventManagerWindow.nextMacroName(screen));

        // another screen may use the same name
        Screen other = new Screen();
        other.setName("Other");
        SceneManager.addScreen(other);
        // Uniqueness is checked per screen, so Other accepts Macro0 while Main already has it.
        assertNull(EventManagerWindow.validateMacroName(other, "Macro0"));

        // After Macro0 is deleted only Macro2 is left, and the lowest free number, 0, is offered
        // again.
        EventManagerWindow.deleteMacro(screen, screen.getMacroByName("Macro0"));
        assertNull(screen.getMacroByName("Macro0"));
        assertEquals(1, screen.getMacroList().size());
        assertEquals("Macro0", EventManagerWindow.nextMacroName(screen));
    }

    /** A macro whose action dialogs hand out prepared actions instead of asking. */
    private static class ScriptedMacro extends UIMacro {
        /**
         * Queued answers for the New and Edit dialogs; poll returns null once the queue is empty,
         * and the panel treats that as a cancelled dialog.
         */
        final Deque<UIAction> answers = new ArrayDeque<>();

        ScriptedMacro(Screen screen) {
            super(screen, "Scripted");
        }

        @Override
        public UIAction showNewDialog() {
            return answers.poll();
        }

        @Override
        public UIAction showEditDialog(int index) {
            return answers.poll();
        }
    }

    /**
     * Searches depth first and returns the first component of the type whose text matches, or
     * null; the text is read through JButton.getText, so pass a text only when searching for
     * buttons.
     */
    private static <T extends Component> T find(Container parent, Class<T> type, String text) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText())))
                return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    void theActionListAddsEditsReordersAndDeletes() {
        ScriptedMacro macro = new ScriptedMacro(screen);
        // The panel is built on the scripted macro and lists its actions in a JList.
        ActionListPanel panel = new ActionListPanel(macro);
        JList<?> list = find(panel, JList.class, null);
        JButton newButton = find(panel, JButton.class, "New...");

        macro.answers.add(new UIActionCustom("A", "a();"));
        macro.answers.add(setLabelString("Greeting"));
        // Each New... click takes the next queued answer: first A, then the SetString template;
        // the third click finds the queue empty.
        newButton.doClick();
        newButton.doClick();
        // a cancelled dialog adds nothing
        newButton.doClick();
        assertEquals(2, macro.getActionList().size());
        assertEquals(2, list.getModel().getSize());
        // Entries read name - custom code for custom actions and name - target: actionID for
        // templates.
        assertEquals("A - custom code", list.getModel().getElementAt(0));
        assertEquals("Set String (LabelWidget0) - LabelWidget0: SetString", list.getModel().getElementAt(1));
        // The action added last is left selected.
        assertEquals(1, list.getSelectedIndex());

        // Move Up swaps the selected action with the one above and keeps it selected; at index 0
        // the button turns disabled.
        find(panel, JButton.class, "Move Up").doClick();
        assertEquals("Set String (LabelWidget0)", macro.getActionAtIndex(0).getName());
        assertEquals(0, list.getSelectedIndex());
        assertFalse(find(panel, JButton.class, "Move Up").isEnabled());

        macro.answers.add(new UIActionCustom("B", "b();"));
        // Edit... replaces the selected action, the SetString template at index 0, with the answer
        // B, leaving A at index 1.
        find(panel, JButton.class, "Edit...").doClick();
        assertEquals("B", macro.getActionAtIndex(0).getName());
        assertEquals("A", macro.getActionAtIndex(1).getName());

        // With B selected at index 0, Move Down puts A first and the selection follows B to index
        // 1.
        find(panel, JButton.class, "Move Down").doClick();
        assertEquals("A", macro.getActionAtIndex(0).getName());
        assertEquals(1, list.getSelectedIndex());

        // Deleting B at index 1 leaves one action and moves the selection to index 0.
        find(panel, JButton.class, "Delete").doClick();
        assertEquals(1, macro.getActionList().size());
        assertEquals(0, list.getSelectedIndex());

        // a change made elsewhere shows at once
        macro.addAction(new UIActionCustom("C", "c();"));
        // addAction on the macro alone updates the list model, with no call on the panel.
        assertEquals(2, list.getModel().getSize());
    }
}
