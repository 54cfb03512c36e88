/*
 * Tests the editable property types and the model that stores them. These cover validators, text,
 * enum, boolean and combo editing through each property's view, and cancelling an edit. A further
 * test writes a PropertyModel to JSON and reads it into a second model wired to a HistoryState.
 * That checks every value arrives and that the reads can be undone and redone.
 */
package com.microchip.gfx.common.property.basetypes;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.common.history.HistoryState;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class PropertyTypesTest
{
    enum Direction { Left, Right, Up }

    @Test
    void integerPropertyRefusesOutOfRangeAndNonIntegerValues()
    {
        // Both bounds are inclusive, so -1 and 100 pass. A null value is refused.
        IntegerProperty.IntegerValidator validator = new IntegerProperty.IntegerValidator(-1, 100);
        assertTrue(validator.validate(-1));
        assertTrue(validator.validate(100));
        assertFalse(validator.validate(-2));
        assertFalse(validator.validate(101));
        assertFalse(validator.validate(null));

        IntegerProperty prop = new IntegerProperty("size", "Size", 5);
        prop.setValidator(validator);
        // setValue reports a rejection by the validator by returning false, and leaves the value
        // unchanged.
        assertFalse(prop.setValue(101));
        // Unparsable text is ignored without an exception, so the value stays at its starting 5.
        prop.fromString("abc");
        assertEquals(5, prop.getValue());

        JTextField field = (JTextField) prop.getView().getEditor();
        prop.getView().startEdit();
        field.setText("12x");
        // A commit with "12x" fails to parse, keeps 5 and rewrites the field to "5".
        prop.getView().endEdit(true);
        assertEquals(5, prop.getValue());
        assertEquals("5", field.getText());
        prop.getView().startEdit();
        field.setText(" 42 ");
        // Surrounding spaces are trimmed before parsing, so " 42 " commits as 42.
        prop.getView().endEdit(true);
        assertEquals(42, prop.getValue());
    }

    @Test
    void cancellingAnEditPutsTheRendererBackAndKeepsTheValue()
    {
        TextProperty prop = new TextProperty("Name", "Name", "Title");
        JTextField field = (JTextField) prop.getView().getEditor();
        prop.getView().startEdit();
        field.setText("Typed");
        // endEdit(false) cancels the edit: the typed text is dropped and the view swaps back to
        // holding only its renderer.
        prop.getView().endEdit(false);
        assertEquals("Title", prop.getValue());
        assertSame(prop.getView().getRenderer(), prop.getView().getComponent(0));
        assertEquals(1, prop.getView().getComponentCount());
    }

    @Test
    void enumPropertyHoldsConstantNamesOnly()
    {
        // The last argument is the default index: 1 gives Right.
        EnumProperty prop = new EnumProperty("Direction", "Direction", Direction.class, 1);
        assertTrue(prop.matches("Right"));
        // matches compares against the current value only, so the other constants do not match.
        assertFalse(prop.matches("Left"));
        assertFalse(prop.setValue("Down"));
        assertTrue(prop.setValue("Up"));
        // Up is constant 2 of the enum.
        assertEquals(2, prop.getValueIndex());

        // Resetting returns to default index 1, not to the first constant.
        prop.resetToDefault();
        assertEquals("Right", prop.getValue());
    }

    @Test
    void editorsFollowTheValueAndTheList()
    {
        BooleanProperty flag = new BooleanProperty("On", "On", false);
        ((JCheckBox) flag.getView().getEditor()).doClick(0);
        assertTrue(flag.getValue());

        ComboProperty combo = new ComboProperty("Filter", "Filter", List.of("a", "b"), "b");
        JComboBox<?> box = (JComboBox<?>) combo.getView().getEditor();
        // Replacing the list rebuilds the box's items. "b" is in the new list, so it stays
        // selected.
        combo.setListValues(List.of("x", "b", "y"));
        assertEquals(3, box.getItemCount());
        assertEquals("b", box.getSelectedItem());
        box.setSelectedItem("y");
        assertEquals("y", combo.getValue());
        // The index is taken from the new list: y sits at position 2 in x, b, y.
        assertEquals(2, combo.getValueIndex());
    }

    @Test
    void modelWritesAndReadsValuesAndUndoRestoresThem() throws Exception
    {
        // A null owner and a null event sink mean the source model records no history.
        PropertyModel source = new PropertyModel(null, null);
        CategoryNode cat = source.addCategory("c", "C");
        // addProperty returns the node, whose property is set right away.
        cat.addProperty(new BooleanProperty("On", "On", false)).getProperty().setValue(true);
        cat.addProperty(new IntegerProperty("Size", "Size", 1)).getProperty().setValue(-7);
        cat.addProperty(new EnumProperty("Dir", "Dir", Direction.class, 0)).getProperty().setValue("Up");
        cat.addProperty(new ComboProperty("Pick", "Pick", List.of("p", "q"), "p")).getProperty().setValue("q");
        JSONObject obj = new JSONObject();
        source.writeData(obj);

        HistoryState history = new HistoryState();
        // The history is unlocked here, since the test's undo and redo depend on the reads being
        // recorded.
        history.unlock();
        // The one-element array lets the anonymous owner return a model that is constructed after
        // it.
        PropertyModel[] holder = new PropertyModel[1];
        PropertyModel.Owner owner = new PropertyModel.Owner()
        {
            @Override
            public PropertyModel getPropertyModel()
            {
                return holder[0];
            }

            @Override
            public void modelPropertyModified()
            {
            }
        };
        // Each change the target model makes is handed to history.addEvent.
        holder[0] = new PropertyModel(owner, history::addEvent);
        CategoryNode target = holder[0].addCategory("c", "C");
        target.addProperty(new BooleanProperty("On", "On", false));
        target.addProperty(new IntegerProperty("Size", "Size", 1));
        target.addProperty(new EnumProperty("Dir", "Dir", Direction.class, 0));
        target.addProperty(new ComboProperty("Pick", "Pick", List.of("p", "q"), "p"));
        // readData sets each property whose name has a key in obj, in category order: On, Size,
        // Dir, then Pick.
        holder[0].readData(obj);

        assertEquals(true, holder[0].getProperty("On").getValue());
        assertEquals(-7, holder[0].getProperty("Size").getValue());
        assertEquals("Up", holder[0].getProperty("Dir").getValue());
        assertEquals("q", holder[0].getProperty("Pick").getValue());

        // Each read value was recorded once; undo replays through setValue without recording it.
        history.undo();
        history.undo();
        // Two undos reverse the last two reads, Pick and then Dir.
        assertEquals("p", holder[0].getProperty("Pick").getValue());
        assertEquals("Left", holder[0].getProperty("Dir").getValue());
        // Redo reapplies only Dir, the earlier of the two undone reads.
        history.redo();
        assertEquals("Up", holder[0].getProperty("Dir").getValue());
    }
}
