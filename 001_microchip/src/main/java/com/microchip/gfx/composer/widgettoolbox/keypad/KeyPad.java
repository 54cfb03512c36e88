/*
 * Models a grid keypad widget whose row and column counts are editable properties and whose
 * per-key settings are held as a list of rows of KeyPadCell. Changing RowCount or ColCount fires
 * triggers that trim or pad the grid so it keeps that many rows and columns; added keys take
 * KeyPadCell defaults. writeData saves the cells as a flat JSON array in row-major order, and
 * readData rebuilds the grid size from the last entry before placing each cell. getCellBounds
 * divides the widget size evenly among the keys, and the point lookups reuse it for hit testing.
 * The memory estimate grows with the number of enabled keys.
 */
package com.microchip.gfx.composer.widgettoolbox.keypad;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KeyPad extends Widget {

  /**
   * Stored in triggerMode as the constant's name; getTriggerMode parses it back with valueOf.
   */
  public static enum ActionTrigger {
    KeyRelease,
    KeyPress;
  }

  /**
   * Holds one key's settings in public mutable fields. Defaults: enabled, no action, empty
   * strings, the image Behind the text, a margin of 10, and background on. The JSON keys match the
   * field names except pos, which is saved as "imagePos".
   */
  public static class KeyPadCell {
    public enum CellAction {
      None,
      Accept,
      Append,
      Backspace,
      Clear,
      Set
    }

    public boolean enabled = true;
    public String string = "";
    public CellAction action = CellAction.None;
    public String value = "";
    public String pressIcon = "";
    public String releaseIcon = "";
    public Common.RelativePosition pos = Common.RelativePosition.Behind;
    public int imageMargin = 10;
    public boolean background = true;
  };

  /**
   * Fixed base of the estimate; each enabled cell adds buttonCellSize plus buttonWidgetSize. For a
   * 3 by 3 pad with all keys enabled: 176 + 9 * (16 + 224) = 2336.
   */
  private static int memoryUsage = 176;
  private static int buttonCellSize = 16;
  private static int buttonWidgetSize = 224;

  private IntegerProperty rowCount, colCount;
  private EnumProperty triggerMode;
  private ButtonProperty configure;
  /**
   * After each update, the outer list has RowCount rows and every row has ColCount cells.
   */
  private List<List<KeyPadCell>> cells = new ArrayList<List<KeyPadCell>>();

  private UIEventProperty keyClickEventProperty;
  private UIEvent keyClickEvent = new UIEvent(this, "KeyClickEvent", "Key Click");

  /**
   * The open scheme helper window, or null when none is open. The window listener resets it on
   * close.
   */
  private SchemeHelper schm;

  /**
   * The property model has to exist before the two update calls, which read RowCount and ColCount.
   * Since cells starts empty, those calls build the initial 3 by 3 grid from the default counts.
   */
  public KeyPad(String name) {
    super(name);

    keyClickEvent.setDescription("This event is generated when a key pad button is pressed and released.");
    keyClickEvent.setHelpText("Enables key click event.");
    events.add(keyClickEvent);

    createPropertyModel();
    updateRowCount();
    updateColCount();
    setSize(new Dimension(200, 200));
    setBackgroundType(Widget.BackgroundType.None);
  }

  @Override
  public void destroy() {
    super.destroy();
  }

  @Override
  public int getMemoryUsage() {
    // Counts only enabled cells, so disabling a key lowers the estimate by 240.
    return memoryUsage + getEnabledCellCount() * (buttonCellSize + buttonWidgetSize);
  }

  @Override
  public String getMemoryDesc() {
    // With no rows there is nothing to allocate, so the description is empty.
    if (cells.isEmpty()) {
      return "";
    }
    return "Allocates " + getEnabledCellCount() + " button cells,";
  }

  /**
   * One factory instance is shared by every keypad.
   */
  private static WidgetFactory factory = new Factory();

  public static WidgetFactory Factory() {
    return factory;
  }

  @Override
  public WidgetFactory getFactory() {
    return factory;
  }

  private void createPropertyModel() {
    Property schemeProp = getPropertyModel().getProperty("Scheme");
    // Gives the Scheme property's button a handler that opens at most one SchemeHelper. A second
    // press focuses the open window instead of creating another.
    schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
      @Override
      public PropertyModel.ButtonAction.Type getType() {
        return PropertyModel.ButtonAction.Type.Help;
      }
      @Override
      public void handleButtonAction() {
        if (schm == null) {
          schm = new SchemeHelper(UI.getRootWindow(), false);
          schm.setLocationRelativeTo(UI.getRootWindow());
          schm.setVisible(true);
          // Clearing schm on close lets the next press open a fresh helper.
          schm.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
              schm = null;
            }
          });
        }
        else {
          schm.requestFocus();
        }
      }
    });

    CategoryNode category = getPropertyModel().addCategory("KeyPad", "Key Pad");

    rowCount = new IntegerProperty("RowCount", "Row Count", 3);
    rowCount.addTrigger(new ScreenRepaintTrigger() {

      @Override
      public void valueUpdated(Object oldVal, Object newVal) {
        // The superclass call is kept first so the repaint behaviour still runs, and the grid is
        // resized afterwards.
        super.valueUpdated(oldVal, newVal);
        updateRowCount();
      }
    });
    rowCount.setHelpText("Sets the number of rows in the key pad.");
    category.addProperty(rowCount);

    colCount = new IntegerProperty("ColCount", "Column Count", 3);
    colCount.addTrigger(new ScreenRepaintTrigger() {

      @Override
      public void valueUpdated(Object oldVal, Object newVal) {
        super.valueUpdated(oldVal, newVal);
        updateColCount();
      }
    });
    colCount.setHelpText("Sets the number of columns in the key pad.");
    category.addProperty(colCount);

    // The default is given as the ordinal of KeyRelease.
    triggerMode = new EnumProperty("Trigger", "Action Trigger", ActionTrigger.class, ActionTrigger.KeyRelease.ordinal());
    triggerMode.setHelpText("Sets the trigger for key action and events.");
    category.addProperty(triggerMode);

    configure = new ButtonProperty("Configure", "Key Pad Configuration Dialog", "Open");
    configure.setHelpText("Press button to launch Key Pad Configuration Dialog.");
    configure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {

      @Override
      public void onButtonTriggered() {
        // A new dialog bound to this widget is built on each press.
        PadConfigureDialog pcd = new PadConfigureDialog(KeyPad.this);
        pcd.setVisible(true);
        // the dialog edits the cells in place; the scene shows them once it closes
        EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
      }
    });
    category.addProperty(configure);

    CategoryNode eventCat = getPropertyModel().addCategory("Events", "Events");
    keyClickEventProperty = new UIEventProperty(keyClickEvent);
    eventCat.addProperty(keyClickEventProperty);
  }

  public int getRowCount() {
    return (Integer)rowCount.getValue();
  }

  public boolean setRowCount(int val) {
    return rowCount.setValue(val);
  }

  public List<List<KeyPadCell>> getCells() {
    // Only the outer list is wrapped. The row lists and cell objects are the live ones, so callers
    // can still change keys through them.
    return Collections.unmodifiableList(cells);
  }

  public int getColCount() {
    return (Integer)colCount.getValue();
  }

  public boolean setColCount(int val) {
    return colCount.setValue(val);
  }

  public ActionTrigger getTriggerMode() {
    // Throws IllegalArgumentException if the stored value is not an ActionTrigger name.
    return ActionTrigger.valueOf((String)triggerMode.getValue());
  }

  public boolean setTriggerMode(ActionTrigger val) {
    return triggerMode.setValue(val.toString());
  }

  @Override
  public void modelPropertyModified() {
    super.modelPropertyModified();
  }

  /**
   * Removes rows from the end or appends rows, and existing rows keep their cells. Each appended
   * row is filled with ColCount default cells; for example, going from 3 to 5 rows with 4 columns
   * appends two rows of 4 cells.
   */
  void updateRowCount() {
    int count = (Integer)rowCount.getValue();
    if (cells.size() > count) {
      while(cells.size() > count) {
        cells.remove(cells.size() - 1);
      }
    }
    else if (cells.size() < count) {
      for (int i = cells.size(); i < count; i++) {
        // add empty row
        List<KeyPadCell> lst = new ArrayList<KeyPadCell>();
        for (int c = 0; c < (Integer)colCount.getValue(); c++) {
          lst.add(new KeyPadCell());
        }
        cells.add(lst);
      }
    }
  }

  /**
   * Trims or pads every row at its end, so the keys in the leftmost columns keep their settings.
   */
  void updateColCount() {
    int count = (Integer)colCount.getValue();
    // update rows
    for (List<KeyPadCell> row : cells) {
      if (row.size() > count) {
        while(row.size() > count) {
          row.remove(row.size() - 1);
        }
      }
      else if (row.size() < count) {
        for (int i = row.size(); i < count; i++) {
          row.add(new KeyPadCell());
        }
      }
    }
  }

  /**
   * Row and col must lie inside the grid, or the list calls throw IndexOutOfBoundsException.
   */
  public void setCell(int row, int col, KeyPadCell cell) {
    List<KeyPadCell> rowList = cells.get(row);
    rowList.set(col, cell);
  }

  /**
   * Replaces every cell with a default one while keeping the grid size.
   */
  public void resetCells() {
    for (int row = 0; row < (Integer)rowCount.getValue(); row++) {
      List<KeyPadCell> rowList = cells.get(row);
      for (int col = 0; col < (Integer)colCount.getValue(); col++) {
        rowList.set(col, new KeyPadCell());
      }
    }
  }

  @Override
  public void readData(JSONObject obj) throws Exception {
    super.readData(obj);

    // Both counts are reset first, so a missing or empty cells array loads as an empty pad.
    setRowCount(0);
    setColCount(0);
    if (!obj.has("cells")) {
      return;
    }

    JSONArray entryArr = obj.getJSONArray("cells");
    if (entryArr != null) {
      // The size is taken from the last entry. This relies on writeData emitting cells in
      // row-major order, so the last entry is the bottom-right key. Example: last entry row 2, col
      // 3 gives 3 rows and 4 columns. An empty array loads as an empty pad.
      if (entryArr.length() == 0) {
        return;
      }
      JSONObject lastCellObj = entryArr.getJSONObject(entryArr.length() - 1);
      int rows = lastCellObj.getInt("row") + 1;
      int cols = lastCellObj.getInt("col") + 1;

      // Rows are set while ColCount is still 0, so the added rows start empty. Setting ColCount
      // then pads every row to cols default cells, which the loop below overwrites.
      setRowCount(rows);
      setColCount(cols);

      for (int i = 0; i < entryArr.length(); i++) {
        JSONObject cellObj = entryArr.getJSONObject(i);
        KeyPadCell cell = new KeyPadCell();

        int row = cellObj.getInt("row");
        int col = cellObj.getInt("col");
        cell.enabled = cellObj.getBoolean("enabled");
        cell.string = cellObj.getString("string");
        // valueOf throws for an unknown name, and the JSON getters throw for a missing key; either
        // aborts the load part way through.
        cell.action = KeyPadCell.CellAction.valueOf(cellObj.getString("action"));
        cell.value = cellObj.getString("value");
        cell.pressIcon = cellObj.getString("pressIcon");
        cell.releaseIcon = cellObj.getString("releaseIcon");
        cell.pos = Common.RelativePosition.valueOf(cellObj.getString("imagePos"));
        cell.imageMargin = cellObj.getInt("imageMargin");
        cell.background = cellObj.getBoolean("background");

        setCell(row, col, cell);
      }
    }
  }

  @Override
  public void writeData(JSONObject obj) throws Exception {
    super.writeData(obj);
    // An empty grid writes no "cells" key, and readData then reads it back as an empty pad.
    if (cells.isEmpty()) {
      return;
    }

    JSONArray cellArr = new JSONArray();
    // Row-major order makes the last entry the bottom-right key, which readData uses to size the
    // grid.
    for (int r = 0; r < (Integer)rowCount.getValue(); r++) {
      for (int c = 0; c < (Integer)colCount.getValue(); c++) {
        KeyPadCell cell = getCell(r, c);
        JSONObject cellObj = new JSONObject();
        cellObj.put("row", r);
        cellObj.put("col", c);
        cellObj.put("enabled", cell.enabled);
        cellObj.put("string", cell.string);
        cellObj.put("action", cell.action.toString());
        cellObj.put("value", cell.value);
        cellObj.put("pressIcon", cell.pressIcon);
        cellObj.put("releaseIcon", cell.releaseIcon);
        cellObj.put("imagePos", cell.pos.toString());
        cellObj.put("imageMargin", cell.imageMargin);
        cellObj.put("background", cell.background);
        cellArr.put(cellObj);
      }
    }
    obj.put("cells", cellArr);
  }

  @Override
  public BufferedImage paint() {
    return Paint.paint(this);
  }

  @Override
  public List<String> getConfigurationFlags() {
    return new ArrayList<String>();
  }

  public KeyPadCell getCell(int row, int col) {
    // -1 is the "no cell" result of getCellRowAtPoint and getCellColAtPoint, so their results can
    // be passed straight in and give null.
    if (row == -1 || col == -1) {
      return null;
    }
    return cells.get(row).get(col);
  }

  public int getEnabledCellCount() {
    // Starts from the total and subtracts each disabled key; a 3 by 4 pad with 2 disabled keys
    // gives 10.
    int count = (Integer)rowCount.getValue() * (Integer)colCount.getValue();
    for (int r = 0; r < (Integer)rowCount.getValue(); r++) {
      for (int c = 0; c < (Integer)colCount.getValue(); c++) {
        if (!getCell(r, c).enabled) {
          count--;
        }
      }
    }
    return count;
  }

  public Rectangle getCellBounds(int row, int col) {
    // A zero row count leaves cells empty, so this check also guards the division by the row count
    // below.
    if (cells.isEmpty() || (Integer)colCount.getValue() == 0) {
      return new Rectangle();
    }
    Rectangle rect = new Rectangle();

    Dimension sz = getSize();
    int cellWidth = sz.width / (Integer)colCount.getValue();
    int cellHeight = sz.height / (Integer)rowCount.getValue();

    // Leftover pixels go one each to the first columns and rows. Example: width 200 over 3 columns
    // gives cellWidth 66 and wrem 2. Column 0 spans x 0 to 66, column 1 spans 67 to 133, and
    // column 2 spans 134 to 199, filling the width exactly.
    int wrem = sz.width - cellWidth * (Integer)colCount.getValue();
    int hrem = sz.height - cellHeight * (Integer)rowCount.getValue();

    rect.x = col * cellWidth;
    rect.y = row * cellHeight;
    rect.width = cellWidth;
    rect.height = cellHeight;
    if (col < wrem) {
      rect.width++;
    }

    // Each earlier column was widened by one pixel, so the shift is col, capped at wrem once past
    // the widened columns.
    if (col <= wrem) {
      rect.x += col; // offset left side for added width
    }
    else {
      rect.x += wrem;
    }

    if (row < hrem) {
      rect.height++;
    }

    if (row <= hrem) {
      rect.y += row;
    }
    else {
      rect.y += hrem;
    }

    return rect;
  }

  public int getCellRowAtPoint(Point pt) {
    // All keys in a row share y and height, so column 0's bounds are enough to test the point. The
    // result is -1 when the point lies outside every row.
    for (int i = 0; i < (Integer)rowCount.getValue(); i++) {
      Rectangle rect = getCellBounds(i, 0);
      if (pt.y >= rect.y && pt.y < (rect.y + rect.height)) {
        return i;
      }
    }
    return -1;
  }

  public int getCellColAtPoint(Point pt) {
    // Uses row 0 the same way for the horizontal span, returning -1 outside every column.
    for (int i = 0; i < (Integer)colCount.getValue(); i++) {
      Rectangle rect = getCellBounds(0, i);
      if (pt.x >= rect.x && pt.x < (rect.x + rect.width)) {
        return i;
      }
    }
    return -1;
  }
}
