package com.microchip.gfx.composer.widget;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.property.SchemeProperty;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of every toolbox widget. Holds the properties all widgets share (enabled state, scheme,
 * background, border, margins and alignment; name, visibility, alpha, position and size come from
 * the scene object classes), the base actions every widget offers, persistence of the widget type
 * and children, and copying through the widget's factory.
 */
public abstract class Widget extends TransformSceneObject {

    /**
     * getBorderType maps the stored string back through valueOf. Constant names must match the
     * values the property holds.
     */
    public enum BorderType {
        None,
        Line,
        Bevel
    }

    public enum BackgroundType {
        None,
        Fill
    }

    /**
     * Base actions: {ID, name, description}. The names are the action names the code generator
     * handles, the IDs the names without spaces.
     */
    private static final String[][] ACTIONS = {
        {"SetPosition", "Set Position", "Sets the position of this widget."},
        {"SetXPosition", "Set X Position", "Sets the X position of this widget."},
        {"SetYPosition", "Set Y Position", "Sets the Y position of this widget."},
        {"SetWidth", "Set Width", "Sets the width of this widget."},
        {"SetHeight", "Set Height", "Sets the height of this widget."},
        {"AdjustPosition", "Adjust Position", "Moves this widget by an offset."},
        {"SetSize", "Set Size", "Sets the size of this widget."},
        {"AdjustSize", "Adjust Size", "Grows or shrinks this widget by an amount."},
        {"SetParent", "Set Parent", "Moves this widget into another parent widget."},
        {"SetEnabled", "Set Enabled", "Sets whether this widget is enabled."},
        {"SetVisible", "Set Visible", "Sets whether this widget is visible."},
        {"SetMargins", "Set Margins", "Sets the margins of this widget."},
        {"SetBorderType", "Set Border Type", "Sets the border type of this widget."},
        {"SetScheme", "Set Scheme", "Sets the scheme of this widget."},
        {"SetBackgroundType", "Set Background Type", "Sets the background type of this widget."},
    };

    /**
     * Ordinals index the rows of ACTIONS.
     */
    public enum ACTION_IDX {
        /**
         * Keep the same order as the rows of ACTIONS. Inserting a constant without a matching row
         * shifts every later ID.
         */
        SET_POSITION,
        SET_X,
        SET_Y,
        SET_WIDTH,
        SET_HEIGHT,
        TRANSLATE,
        SET_SIZE,
        RESIZE,
        SET_PARENT,
        SET_ENABLE,
        SET_VISIBLE,
        SET_MARGINS,
        SET_BORDER_TYPE,
        SET_SCHEME,
        SET_BACKGROUND_TYPE
    }

    /**
     * Also the default of the SetMargins action arguments, so the property and the action start
     * out equal.
     */
    private static final int DEFAULT_MARGIN = 4;

    // Set in generatePropertyModel, which runs before this class's initializers: no initializers.
    private BooleanProperty enabled;
    private SchemeProperty scheme;
    private EnumProperty backgroundType;
    private EnumProperty borderType;
    private IntegerProperty leftMargin;
    private IntegerProperty topMargin;
    private IntegerProperty rightMargin;
    private IntegerProperty bottomMargin;
    private EnumProperty hAlignment;
    private EnumProperty vAlignment;

    /**
     * @param name the widget type name (its factory's name); the widget is named after it with
     * the first free index, e.g. LabelWidget0.
     */
    public Widget(String name) {
        // The name is checked only against objects already found by SceneManager. A name picked
        // here can still clash with a widget that is not yet in a scene.
        setName(generateUniqueName(name));
    }

    //===== PROPERTIES

    @Override
    protected void generatePropertyModel() {
        super.generatePropertyModel();

        CategoryNode category = getPropertyModel().addCategory("Widget", "Widget");

        enabled = new BooleanProperty("Enabled", "Enabled", true);
        enabled.setHelpText("Sets whether this widget accepts input.");
        category.addProperty(enabled);

        scheme = new SchemeProperty("Scheme", "Scheme", true);
        scheme.addTrigger(new WidgetRepaintTrigger(this));
        scheme.setHelpText("The scheme whose colors this widget is painted with.");
        category.addProperty(scheme);

        backgroundType = new EnumProperty("BackgroundType", "Background Type",
                BackgroundType.class, BackgroundType.Fill.ordinal());
        backgroundType.addTrigger(new WidgetRepaintTrigger(this));
        backgroundType.setHelpText("Sets how this widget's background is drawn.");
        category.addProperty(backgroundType);

        borderType = new EnumProperty("BorderType", "Border Type",
                BorderType.class, BorderType.Bevel.ordinal());
        borderType.addTrigger(new WidgetRepaintTrigger(this));
        borderType.setHelpText("Sets the border drawn around this widget.");
        category.addProperty(borderType);

        // Groups write their properties flat, so the margins are stored as MarginLeft etc.
        GroupNode margins = category.addPropertyGroup("Margins", "Margins");
        leftMargin = addMargin(margins, "MarginLeft", "Left", "left");
        topMargin = addMargin(margins, "MarginTop", "Top", "top");
        rightMargin = addMargin(margins, "MarginRight", "Right", "right");
        bottomMargin = addMargin(margins, "MarginBottom", "Bottom", "bottom");

        GroupNode alignment = category.addPropertyGroup("Alignment", "Alignment");
        hAlignment = new EnumProperty("HAlignment", "Horizontal",
                Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.addTrigger(new WidgetRepaintTrigger(this));
        hAlignment.setHelpText("Sets the horizontal alignment of this widget's contents.");
        alignment.addProperty(hAlignment);

        vAlignment = new EnumProperty("VAlignment", "Vertical",
                Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.addTrigger(new WidgetRepaintTrigger(this));
        vAlignment.setHelpText("Sets the vertical alignment of this widget's contents.");
        alignment.addProperty(vAlignment);
    }

    private IntegerProperty addMargin(GroupNode group, String id, String text, String side) {
        IntegerProperty margin = new IntegerProperty(id, text, DEFAULT_MARGIN);
        margin.addTrigger(new WidgetRepaintTrigger(this));
        margin.setHelpText("Sets the space between the " + side + " edge and this widget's contents.");
        group.addProperty(margin);
        return margin;
    }

    public boolean setEnabled(boolean b) {
        return enabled.setValue(b);
    }

    /**
     * The widget's scheme, or null when none is set or the named scheme does not exist; painters
     * then use the default scheme.
     */
    public Scheme getScheme() {
        return SchemeManager.getScheme(scheme.getValue());
    }

    public boolean setScheme(String name) {
        return scheme.setValue(name);
    }

    public BackgroundType getBackgroundType() {
        // valueOf throws IllegalArgumentException if the property holds a name not in the enum.
        return BackgroundType.valueOf(backgroundType.getValue());
    }

    public boolean setBackgroundType(BackgroundType type) {
        return backgroundType.setValue(type.toString());
    }

    public BorderType getBorderType() {
        return BorderType.valueOf(borderType.getValue());
    }

    public boolean setBorderType(BorderType type) {
        return borderType.setValue(type.toString());
    }

    public Integer getLeftMargin() {
        // Boxed, because it comes straight from the property value.
        return leftMargin.getValue();
    }

    public boolean setLeftMargin(int val) {
        return leftMargin.setValue(val);
    }

    public Integer getTopMargin() {
        return topMargin.getValue();
    }

    public boolean setTopMargin(int val) {
        return topMargin.setValue(val);
    }

    public Integer getRightMargin() {
        return rightMargin.getValue();
    }

    public boolean setRightMargin(int val) {
        return rightMargin.setValue(val);
    }

    public Integer getBottomMargin() {
        return bottomMargin.getValue();
    }

    public boolean setBottomMargin(int val) {
        return bottomMargin.setValue(val);
    }

    public Common.HAlignment getHAlignment() {
        return Common.HAlignment.valueOf(hAlignment.getValue());
    }

    public boolean setHAlignment(Common.HAlignment align) {
        return hAlignment.setValue(align.toString());
    }

    public Common.VAlignment getVAlignment() {
        return Common.VAlignment.valueOf(vAlignment.getValue());
    }

    public boolean setVAlignment(Common.VAlignment align) {
        return vAlignment.setValue(align.toString());
    }

    /**
     * The screen this widget is placed on, or null while it is not part of one.
     */
    public Screen getScreen() {
        SceneObject root = getRoot();
        // A widget not under a Screen, such as a fresh clone, has another root or none, and gets
        // null.
        if (root instanceof Screen)
            return (Screen) root;
        return null;
    }

    //===== TYPE INFORMATION

    public abstract WidgetFactory getFactory();

    /**
     * Estimated bytes the widget takes in the target library.
     */
    public abstract int getMemoryUsage();

    /**
     * Note on what the memory usage covers; empty when there is nothing to add.
     */
    public String getMemoryDesc() {
        return "";
    }

    /**
     * Library configuration flags this widget needs in the generated code.
     */
    public abstract List<String> getConfigurationFlags();

    /**
     * The type is the factory's name, e.g. "LabelWidget".
     */
    @Override
    public String getType() {
        return getFactory().getName();
    }

    /**
     * Names are C identifiers, unique among the objects of all screens.
     */
    @Override
    protected boolean validateName(String candidate) {
        // The first character must be a letter or an underscore. Digits first, spaces, hyphens and
        // the empty string are refused.
        if (!candidate.matches("[a-zA-Z_][a-zA-Z0-9_]*"))
            return false;
        SceneObject obj = SceneManager.findObject(candidate);
        // A widget's own current name passes, so setting the same name again is accepted.
        return obj == null || obj == this;
    }

    /**
     * First unused name of the form base + index, e.g. LabelWidget0, LabelWidget1.
     */
    @Override
    protected String generateUniqueName(Object obj) {
        int itr = 0;
        // Post-increment makes index 0 the first candidate. The loop is linear in the number of
        // names already taken.
        String name = obj.toString() + itr++;
        while (SceneManager.findObject(name) != null)
            name = obj.toString() + itr++;
        return name;
    }

    @Override
    public boolean isCompatibleChild(SceneObject obj) {
        return obj instanceof Widget;
    }

    //===== COPY

    /**
     * A new widget of the same type from the factory carrying this widget's saved data (property
     * model, events, widget data) but no children. Its name stays the generated unique one while
     * this widget's name is taken.
     */
    @Override
    public SceneObject clone() {
        Widget wgt = getFactory().createWidget();
        try {
            JSONObject obj = writeObjectData();
            // Without "children" the clone is read childless; cloneTree adds cloned descendants
            // itself.
            obj.remove("children");
            wgt.readObjectData(obj, null);
        } catch (Exception e) {
            // On failure the widget is still returned, with whatever data was read before the
            // exception.
            Log.printException(e);
        }
        return wgt;
    }

    /**
     * Clone of this widget with clones of all its descendants.
     */
    @Override
    public SceneObject cloneTree() {
        Widget wgt = (Widget) clone();
        for (SceneObject child : getChildren())
            wgt.addChild(child.cloneTree(), false);
        return wgt;
    }

    //===== ACTIONS

    /**
     * Adds the base widget actions with their arguments to a widget type's action map.
     */
    public static void generateActionDefinitions(UIActionMap map) {
        for (String[] action : ACTIONS)
            map.addDefinition(action[0], action[1], action[2]);

        String id = GetActionID(ACTION_IDX.SET_POSITION.ordinal());
        map.addIntegerArgument(id, "X", "X", "The new X position.", 0);
        map.addIntegerArgument(id, "Y", "Y", "The new Y position.", 0);

        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_X.ordinal()),
                "X", "X", "The new X position.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_Y.ordinal()),
                "Y", "Y", "The new Y position.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_WIDTH.ordinal()),
                "Width", "Width", "The new width.", 100);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_HEIGHT.ordinal()),
                "Height", "Height", "The new height.", 100);

        id = GetActionID(ACTION_IDX.TRANSLATE.ordinal());
        map.addIntegerArgument(id, "X", "X", "The amount to move along X.", 0);
        map.addIntegerArgument(id, "Y", "Y", "The amount to move along Y.", 0);

        id = GetActionID(ACTION_IDX.SET_SIZE.ordinal());
        map.addIntegerArgument(id, "Width", "Width", "The new width.", 100);
        map.addIntegerArgument(id, "Height", "Height", "The new height.", 100);

        id = GetActionID(ACTION_IDX.RESIZE.ordinal());
        map.addIntegerArgument(id, "Width", "Width", "The amount to add to the width.", 0);
        map.addIntegerArgument(id, "Height", "Height", "The amount to add to the height.", 0);

        // Definitions are shared by all screens, so the parent chooser gets no screen.
        map.addObjectArgument(GetActionID(ACTION_IDX.SET_PARENT.ordinal()),
                "Parent", "Parent", "The new parent widget.", null);

        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_ENABLE.ordinal()),
                "Enabled", "Enabled", "Select to enable the widget.", true);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_VISIBLE.ordinal()),
                "Visible", "Visible", "Select to show the widget.", true);

        id = GetActionID(ACTION_IDX.SET_MARGINS.ordinal());
        map.addIntegerArgument(id, "LeftMargin", "Left Margin", "The left margin.", DEFAULT_MARGIN);
        map.addIntegerArgument(id, "TopMargin", "Top Margin", "The top margin.", DEFAULT_MARGIN);
        map.addIntegerArgument(id, "RightMargin", "Right Margin", "The right margin.", DEFAULT_MARGIN);
        map.addIntegerArgument(id, "BottomMargin", "Bottom Margin", "The bottom margin.", DEFAULT_MARGIN);

        map.addEnumArgument(GetActionID(ACTION_IDX.SET_BORDER_TYPE.ordinal()),
                "BorderType", "Border Type", "The new border type.",
                BorderType.class, BorderType.Bevel.toString());
        map.addSchemeArgument(GetActionID(ACTION_IDX.SET_SCHEME.ordinal()),
                "Scheme", "Scheme", "The new scheme.");
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_BACKGROUND_TYPE.ordinal()),
                "BackgroundType", "Background Type", "The new background type.",
                BackgroundType.class, BackgroundType.Fill.toString());
    }

    /**
     * ID of the base action at the given ACTION_IDX ordinal, or null past the end.
     */
    public static String GetActionID(int idx) {
        // Only the upper end is checked; a negative idx throws ArrayIndexOutOfBoundsException.
        if (idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }

    //===== I/O

    /**
     * Adds the widget type, which is read back to create the widget, and the children in order.
     */
    @Override
    public void writeData(JSONObject obj) throws Exception {
        super.writeData(obj);

        // readChildData reads "type" back to choose the factory through WidgetCreator.
        obj.put("type", getType());

        writeChildData(this, obj);
    }

    /**
     * Creates each saved child from its type and reads it before adding it, as a layer does.
     */
    @Override
    public void readChildren(JSONObject obj) throws Exception {
        readChildData(this, "widget", obj);
    }

    /**
     * Puts the data of the parent's children, in child order, under "children" when it has any;
     * a layer writes its widgets so too.
     */
    public static void writeChildData(SceneObject parent, JSONObject obj) throws Exception {
        // No key is written for a widget without children; readChildData treats a missing key as
        // none.
        if (!parent.getChildren().isEmpty()) {
            JSONArray childrenArr = new JSONArray();
            for (SceneObject child : parent.getChildren())
                childrenArr.put(child.writeObjectData());
            obj.put("children", childrenArr);
        }
    }

    /**
     * Creates each widget saved under "children" from its type and reads it before adding it to
     * the parent; an unknown type is logged, naming the parent as "kind name", and skipped.
     */
    public static void readChildData(SceneObject parent, String kind, JSONObject obj) throws Exception {
        if (!obj.has("children"))
            return;

        JSONArray childrenArr = obj.getJSONArray("children");
        for (int i = 0; i < childrenArr.length(); i++) {
            JSONObject childObj = childrenArr.getJSONObject(i);
            // getString throws JSONException when "type" is missing, which stops reading the
            // remaining children.
            String type = childObj.getString("type");
            Widget wgt = WidgetCreator.createWidget(type);
            if (wgt == null) {
                Log.write("Composer", Log.Severity.Error, "Unknown widget type " + type
                        + " in " + kind + " " + parent.getName() + ".");
                continue;
            }
            wgt.readObjectData(childObj, null);
            // Children are appended in saved order, matching the order writeChildData wrote them
            // in.
            parent.addChild(wgt, false);
        }
    }
}
