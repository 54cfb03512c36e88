/*
 * Builds a radio button widget for the graphics composer: its property model holds the text,
 * group, selection, images, layout and two events, and its triggers keep selection consistent
 * across buttons on the same screen. Group membership is an integer property where -1 means no
 * group, and the group-handling paths force such buttons selected. When Group or Selected changes
 * while the widget is on a screen, a trigger calls addToGroup or selectButton, which scan every
 * "RadioButtonWidget" descendant of the screen and rewrite their Selected values. The Selected
 * validator uses getGroupButtons and getGroupSelectedButton to refuse a deselect that would leave
 * a group with nothing selected.
 */
package com.microchip.gfx.composer.widgettoolbox.radiobutton;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RadioButton extends Widget {

    /**
     * Base memory figure reported for every radio button; buttonGroupSize is added on top only
     * while Selected is true, so a selected button reports 244 and an unselected one 224.
     */
    private static int memoryUsage = 224;
    private static int buttonGroupSize = 20;
    private StringAssetProperty string;
    private IntegerProperty circleButtonSize;
    private BooleanProperty selected;
    private IntegerProperty group;
    private ImageAssetProperty selectedImage;
    private ImageAssetProperty unselectedImage;
    private EnumProperty imagePosition;
    private IntegerProperty imageMargin;
    private final UIEvent selectedEvent = new UIEvent(this, "SelectedEvent", "Selected");
    private UIEventProperty selectedEventProperty;
    private final UIEvent deselectedEvent;
    private UIEventProperty deselectedEventProperty;
    /**
     * The open scheme help dialog, or null when none is open; the windowClosed listener sets it
     * back to null so the next Help press builds a new dialog.
     */
    private SchemeHelper schm;

    public RadioButton(String name) {
        super(name);

        selectedEvent.setDescription("This event is generated when the corresponding radio button widget is selected.");
        selectedEvent.setHelpText("Enables radio button selected event.");
        events.add(selectedEvent);

        // Both events must exist before createPropertyModel runs, because it wraps each one in a
        // UIEventProperty; moving this assignment below that call would wrap a null event.
        deselectedEvent = new UIEvent(this, "DeselectedEvent", "Deselected");
        deselectedEvent.setDescription("This event is generated when the corresponding radio button widget is deselected.");
        deselectedEvent.setHelpText("Enables radio button deselected event.");
        events.add(deselectedEvent);

        createPropertyModel();

        // At 100x25 the default circle size of 12 passes the CircleButtonSize validator, which
        // requires a value no larger than the width or the height.
        setSize(new Dimension(100, 25));
        setBorderType(BorderType.None);
        setHAlignment(Common.HAlignment.Left);
    }

    @Override
    public void destroy() {
        // The two image properties are released separately after the base widget's cleanup.
        super.destroy();
        selectedImage.destroy();
        unselectedImage.destroy();
    }

    @Override
    public int getMemoryUsage() {
        int usage = memoryUsage;
        if ((boolean)selected.getValue()) {
            usage += buttonGroupSize;
        }
        return usage;
    }

    @Override
    public String getMemoryDesc() {
        // The description is empty unless the extra group memory counted by getMemoryUsage is
        // included.
        if (!(boolean)selected.getValue()) {
            return "";
        } else {
            return "Includes radio button group,";
        }
    }

    /**
     * One shared factory instance, returned by both the static Factory() and getFactory().
     */
    private static final Factory factory = new Factory();

    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    protected final void createPropertyModel() {
        // Attaches a Help button to the inherited "Scheme" property that opens the scheme helper
        // dialog.
        final Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction () {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // Only one dialog exists at a time; a second press focuses the open one. The
                // dialog is created non-modal, so setVisible returns at once and the close
                // listener is added right after.
                if(schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(),false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });


        CategoryNode category = getPropertyModel().addCategory("Radio Button", "Radio Button");

        string = new StringAssetProperty("StringID", "Text String");
        string.addTrigger(new WidgetRepaintTrigger(this));
        string.setHelpText("The text of this radio button.");
        category.addProperty(string);

        // Default -1 puts a new button in no group.
        group = new IntegerProperty("Group", "Group", -1);
        // addToGroup reads getScreen() without a null check, so it is only called once the widget
        // is on a screen.
        group.addTrigger(new ScreenRepaintTrigger() {
            @Override
            public void valueUpdated(Object oldValue, Object value) {
                super.valueUpdated(oldValue, value);
                //add this button to the group
                if(RadioButton.this.getScreen() != null) {
                    addToGroup();
                }

            }
        });
        // Accepted groups are -1 (no group) through 999.
        group.setValidator((Validator)new IntegerProperty.IntegerValidator(-1, 999));
        group.addTrigger(new WidgetRepaintTrigger(this));
        group.setHelpText("The group the radio button belongs to.  -1 means no group.");
        category.addProperty(group);

        // Defaults to selected, which matches the rule that a button with no group stays selected.
        selected = new BooleanProperty("Selected", "Selected", true);
        selected.addTrigger(new ScreenRepaintTrigger() {
            @Override
            public void valueUpdated(Object oldValue, Object value) {
                super.valueUpdated(oldValue, value);
                //select the correct button
                if(RadioButton.this.getScreen() != null) {
                    // Runs on any change of Selected, whether the new value is true or false.
                    selectButton();
                }
            }
        });
        selected.setValidator(new Validator<Boolean>() {
            @Override
            public boolean validate(Boolean b) {
                // Off a screen there are no peers to check, so any value is accepted.
                if(getScreen() == null) {
                    return true;
                } else if(!b) {
                    //make sure selection is valid
                    List<RadioButton> groupButtons = getGroupButtons();
                    // A button with no group gets null here and cannot be deselected; one alone in
                    // its group gets an empty list and cannot be deselected either.
                    if(groupButtons == null || groupButtons.isEmpty()) return false;
                    RadioButton selectedBtn = getGroupSelectedButton();
                    // A deselect is allowed only when another button in the same group is already
                    // selected, so the group is never left empty.
                    if(!groupButtons.isEmpty() && selectedBtn == null) return false;
                }
                return true;
            }
        });
        selected.setHelpText("Set radio button as selected.");
        category.addProperty(selected);

        selectedImage = new ImageAssetProperty("SelectedImage", "Selected Image", true);
        selectedImage.addTrigger(new WidgetRepaintTrigger(this));
        selectedImage.setHelpText("Sets image for the selected state.");
        category.addProperty(selectedImage);

        unselectedImage = new ImageAssetProperty("UnselectedImage", "Unselected Image", true);
        unselectedImage.addTrigger(new WidgetRepaintTrigger(this));
        unselectedImage.setHelpText("Sets image for the unselected state.");
        category.addProperty(unselectedImage);

        imagePosition = new EnumProperty("ImagePosition", "Image Position",
                Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePosition.addTrigger(new WidgetRepaintTrigger(this));
        imagePosition.setHelpText("Sets the position of the radio button images relative to the text.");
        category.addProperty(imagePosition);

        imageMargin = new IntegerProperty("ImageMargin", "Image Margin", 10);
        imageMargin.addTrigger(new WidgetRepaintTrigger(this));
        imageMargin.setHelpText("Sets the space between the image and the text.");
        category.addProperty(imageMargin);

        circleButtonSize = new IntegerProperty("CircleButtonSize", "Circle Button Size", 12);
        circleButtonSize.addTrigger(new WidgetRepaintTrigger(this));
        circleButtonSize.setHelpText("The diameter of the default circle button, in pixels.");
        // Accepts sizes from 12 up to the smaller of the widget's width and height; for a 100x25
        // widget, 12 to 25 pass and 30 is rejected.
        circleButtonSize.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                if(val <= getWidth() && val <= getHeight()
                        && val >= 12) {
                    return true;
                }
                return false;
            }
        });
        category.addProperty(circleButtonSize);

        CategoryNode eventCat = getPropertyModel().addCategory("Events", "Events");
        selectedEventProperty = new UIEventProperty(selectedEvent);
        eventCat.addProperty(selectedEventProperty);
        deselectedEventProperty = new UIEventProperty(deselectedEvent);
        eventCat.addProperty(deselectedEventProperty);
    }

    public Common.RelativePosition getImagePosition() {
        // The enum is stored as its constant name, so valueOf turns it back into the constant;
        // setImagePosition writes the same name through toString.
        return Common.RelativePosition.valueOf((String)imagePosition.getValue());
    }

    public boolean setImagePosition(Common.RelativePosition val) {
        return imagePosition.setValue(val.toString());
    }

    public int getCircleButtonSize() {
        return (int)circleButtonSize.getValue();
    }

    public boolean setCircleButtonSize(int val) {
        return circleButtonSize.setValue(val);
    }

    public int getGroup() {
        return (int)group.getValue();
    }

    public boolean setGroup(int val) {
        return group.setValue(val);
    }

    public StringTableEntry getString() {
        return string.getString();
    }

    public String getStringName() {
        // Returns null when no string asset is assigned, rather than failing on getName.
        if(string.getString() == null) {
            return null;
        } else {
            return string.getString().getName();
        }
    }

    public boolean setString(String val) {
        return string.setValue(val);
    }

    public boolean getSelected() {
        return (boolean)selected.getValue();
    }

    public boolean setSelected(boolean val) {
        return selected.setValue(val);
    }

    public ImageAsset getUnselectedImage() {
        return unselectedImage.getImage();
    }

    public boolean setUnselectedImage(String val) {
        return unselectedImage.setValue(val);
    }

    public String getUnselectedImageName() {
        if(unselectedImage.getImage() == null) {
            return null;
        } else {
            return unselectedImage.getImage().getName();
        }
    }

    public ImageAsset getSelectedImage() {
        return selectedImage.getImage();
    }

    public String getSelectedImageName() {
        if(selectedImage.getImage() == null) {
            return null;
        } else {
            return selectedImage.getImage().getName();
        }
    }

    public boolean setSelectedImage(String val) {
        return selectedImage.setValue(val);
    }

    public int getImageMargin() {
        return (int)imageMargin.getValue();
    }

    public boolean setImageMargin(int val) {
        return imageMargin.setValue(val);
    }

    @Override
    public BufferedImage paint() {
        // Rendering is done entirely by Paint.paint, given this widget.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // A new, empty list is returned on every call.
        return new ArrayList<String>();
    }

    //group has just been updated
    void addToGroup() {
        Screen scr = getScreen();
        // Group is now -1: this button is forced selected, then any other grouped button that is
        // unselected and has no selected peer is selected. For example, if A (selected) and B
        // share group 3 and A moves to -1, B becomes selected.
        if((int)group.getValue() == -1) {
            //no group: the button stays selected
            selected.setValue(true, false);
            group.setValue(-1, false);
            //make sure the group this button left still has a selected button
            List<SceneObject> radioButtons = scr.getDescendentsByType("RadioButtonWidget");
            for(SceneObject obj: radioButtons) {
                RadioButton rad = (RadioButton)obj;
                if(rad != this && (int)rad.group.getValue() != -1 && !rad.getSelected()
                        && rad.getGroupSelectedButton() == null) {
                    rad.selected.setValue(true, false);
                }
            }
        } else {
            //sort radiobuttons by group
            List<SceneObject> radioButtons = scr.getDescendentsByType("RadioButtonWidget");
            // Maps each group id to the buttons in it other than this one. A key is created before
            // this button is skipped, so this button's own group always has an entry, possibly an
            // empty list.
            Map<Integer, List<RadioButton>> groupButtons = new HashMap<Integer, List<RadioButton>>();
            for(SceneObject obj: radioButtons) {
                RadioButton rad = (RadioButton)obj;
                //group button by id
                if(!groupButtons.containsKey(rad.group.getValue())) {
                    groupButtons.put((Integer)rad.group.getValue(), new ArrayList<RadioButton>());
                }
                if(obj != this) {
                    groupButtons.get((Integer)rad.group.getValue()).add(rad);
                }
            }
            //select this button only if no other button is in its group
            List<RadioButton> myList = groupButtons.get((Integer)group.getValue());
            // This button is selected only if it is alone in its new group; joining group 2 where
            // C already sits leaves it unselected, while joining an empty group 5 selects it.
            selected.setValue(myList.isEmpty(), false);

          
            //make sure every group has a selected button
            for(Integer key: groupButtons.keySet()) {
                List<RadioButton> lst = groupButtons.get(key);
                RadioButton selectedBtn = null;
                for(RadioButton btn: lst) {
                    if(btn.getSelected()) {
                        selectedBtn = btn;
                        break;
                    }
                }
                if(selectedBtn == null && !lst.isEmpty()) {
                    lst.get(0).selected.setValue(true, false);
                }
            }
        }
    }

    //return buttons in this radiobutton's group
    List<RadioButton> getGroupButtons() {
        Screen scr = getScreen();
        // Besides returning null, this path forces the button selected and its group to -1, so
        // calling it has side effects even when used only as a lookup.
        if(scr == null || (int)group.getValue() == -1) {
            //not associated with a screen or no group set
            selected.setValue(true, false);
            group.setValue(-1, false);
            return null;
        }
        List<SceneObject> radioButtons = scr.getDescendentsByType("RadioButtonWidget");
        List<RadioButton> groupButtons = new ArrayList<RadioButton>();
        for(SceneObject obj: radioButtons) {
            RadioButton rad = (RadioButton)obj;
            // Compares with equals on Integer values rather than by reference; the returned list
            // never contains this button.
            if(rad != this && ((Integer)rad.group.getValue()).equals(group.getValue())) {
                groupButtons.add(rad);
            }
        }
        return groupButtons;
    }

    //return selected button in this button's group
    RadioButton getGroupSelectedButton() {
        // Returns the first selected button among the other members of the group, or null if none
        // is selected.
        List<RadioButton> groupButtons = getGroupButtons();
        for(RadioButton btn: groupButtons) {
            if((boolean)btn.selected.getValue()) {
                return btn;
            }
        }
        return null;
    }

    //deselect the other buttons in this button's group
    void selectButton() {
        Screen scr = getScreen();
        // Without a group the button is kept selected and no other button is touched.
        if((int)group.getValue() == -1) {
            //no group: the button stays selected
            selected.setValue(true, false);
            group.setValue(-1, false);
        } else {
            List<SceneObject> radioButtons = scr.getDescendentsByType("RadioButtonWidget");
            for(SceneObject obj: radioButtons) {
                RadioButton rad = (RadioButton)obj;
                if(rad != this && ((Integer)rad.group.getValue()).equals(group.getValue())) {
                    // Every other button sharing this group is set to unselected, so only this
                    // button stays selected after it is chosen.
                    rad.selected.setValue(false);
                }
            }
        }
    }
}
