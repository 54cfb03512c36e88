/*
 * Modal dialog that edits a KeyPad in place. The header spinners write the pad's width, height,
 * row count and column count straight into the pad. A design panel draws the grid and reports
 * clicks to loadCellProperties, which records the clicked cell in selectedRow/selectedCol and
 * copies that cell's fields into nine property objects shown in a property table. Each property's
 * valueChanged writes back into whichever cell the selection names and marks the project dirty, so
 * edits take effect as they are made. The constructor must build the form, assign the pad, create
 * the properties and then the table before the first loadCellProperties call.
 */
package com.microchip.gfx.composer.widgettoolbox.keypad;

import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The PadConfigureDialog allows for configuration of keypad parameters.
 */
public class PadConfigureDialog extends JDialog implements PropertyModel.Owner {

	/** The key pad. */
	KeyPad pad;

	/** The model. */
	PropertyModel model;

	/** The prop. */
	PropertyTableCombo prop;

	/** The category. */
	CategoryNode category;

	/** The enabled. */
	private BooleanProperty enabled;

	/** The string. */
	private StringAssetProperty string;

	/** The action. */
	private EnumProperty action;

	/** The value. */
	private StringAssetProperty value;

	/** The pressed image. */
	private ImageAssetProperty pressedImage;

	/** The released image. */
	private ImageAssetProperty releasedImage;

	/** The image position. */
	private EnumProperty imagePosition;

	/** The image margin. */
	private IntegerProperty imageMargin;

	/** The draw background. */
	private BooleanProperty drawBackground;

	/** The button panel. */
	PadDesignPanel buttonPanel;

	/** The selected row. */
	int selectedRow = -1;

	/** The selected col. */
	int selectedCol = -1;

	/**
	 * Creates a new instance of PadConfigureDialog.
	 * @param pad the key pad
	 */
	public PadConfigureDialog(KeyPad pad) {
		// Passing true makes the dialog modal, owned by the application's root window.
		super(UI.getRootWindow(), true);
		// Builds the spinners and panels. pack() at the end of initComponents gives the window its
		// size, so centerWindow on the next line has a real size to center.
		initComponents();
		UI.centerWindow(this);
		// The pad must be assigned before the spinner values are set below. setValue fires a
		// spinner's listener whenever the value differs from the model's start value (100 for
		// width and height, 1 for rows and columns), and those listeners call into pad.
		this.pad = pad;

		// The dialog is the model's owner, so the model can reach getPropertyModel and
		// modelPropertyModified.
		model = new PropertyModel(this, null);

		widthSpinner.setValue(pad.getSize().width);
		heightSpinner.setValue(pad.getSize().height);
		rowSpinner.setValue(pad.getRowCount());
		colSpinner.setValue(pad.getColCount());

		exitButton.requestFocus();
		
		// The design panel is sized from the spinners, which now hold the pad's values. Its click
		// hook is overridden so that every cell click feeds loadCellProperties.
		buttonPanel = new PadDesignPanel(pad, (Integer)widthSpinner.getValue(), (Integer)heightSpinner.getValue(), (Integer)rowSpinner.getValue(), (Integer)colSpinner.getValue()) {
			@Override
			public void cellClickedEvent(int row, int col) {
				loadCellProperties(row, col);
			}
		};
		padPanel.add(buttonPanel, BorderLayout.CENTER);

		// All cell properties live in this one category. loadCellProperties later rewrites its
		// caption to show the selected cell's column and row.
		category = model.addCategory("CellProperties", "Cell Properties");

		// Every property below follows the same pattern: fetch the cell at the current selection,
		// write the new value only if a cell exists there, and always set the dirty state. The
		// defaults given here apply only until loadCellProperties copies a real cell in.
		// Paint.paintCell returns early for a disabled cell, so it draws nothing for it, not even
		// background or border.
		enabled = new BooleanProperty("Enabled", "Enabled", true) {
			@Override
			protected void valueChanged(Boolean oldVal, Boolean newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.enabled = newVal;
				}
				StateManager.setDirtyState(true);
			}
		};
		enabled.setHelpText("A disabled cell will be completely absent from the key pad.");
		category.addProperty(enabled);

		// The stored value is a string asset ID. Paint.paintCell looks it up with
		// StringTable.getString and draws the rendered text centered in the cell.
		string = new StringAssetProperty("StringID", "Text String") {
			@Override
			protected void valueChanged(String oldVal, String newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.string = newVal;
				}
				StateManager.setDirtyState(true);
			}
		};
		string.setHelpText("The text to display on the keypad button.");
		category.addProperty(string);

		pressedImage = new ImageAssetProperty("PressedImage", "Pressed Image", false) {
			@Override
			protected void valueChanged(String oldVal, String newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.pressIcon = newVal;
				}
				StateManager.setDirtyState(true);
			}
		};
		pressedImage.setHelpText("Sets image for pressed state.");
		category.addProperty(pressedImage);

		// Paint.paintCell draws the released icon, looked up by name through ImageManager, and
		// skips it when the name is null or empty.
		releasedImage = new ImageAssetProperty("ReleasedImage", "Released Image", false) {
			@Override
			protected void valueChanged(String oldVal, String newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.releaseIcon = newVal;
				}
				StateManager.setDirtyState(true);
			}
		};
		releasedImage.setHelpText("Sets image for released state.");
		category.addProperty(releasedImage);

		// EnumProperty carries the enum constant's name as a string, so valueOf turns it back into
		// a RelativePosition. A name that matches no constant would throw
		// IllegalArgumentException.
		imagePosition = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.Behind.ordinal()) {
			@Override
			protected void valueChanged(String oldVal, String newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.pos = Common.RelativePosition.valueOf(newVal);
				}
				StateManager.setDirtyState(true);
			}
		};
		imagePosition.setHelpText("Sets the position of the button images relative to the text.");
		category.addProperty(imagePosition);

		// Paint.paintCell passes this margin to the image and text arrangement as the gap between
		// the icon and the label.
		imageMargin = new IntegerProperty("ImageMargin", "Image Margin", 10) {
			@Override
			protected void valueChanged(Integer oldVal, Integer newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.imageMargin = newVal;
				}
				StateManager.setDirtyState(true);
			}
		};
		imageMargin.setHelpText("Sets the space between the image and the text.");
		category.addProperty(imageMargin);

		// When true, Paint.paintCell fills the cell's bounds with the scheme's Base color before
		// drawing the icon and text.
		drawBackground = new BooleanProperty("DrawBackground", "Draw Background", true) {
			@Override
			protected void valueChanged(Boolean oldVal, Boolean newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.background = newVal;
				}
				StateManager.setDirtyState(true);
			}
		};
		drawBackground.setHelpText("Controls whether the cell should fill its background rectangle.");
		category.addProperty(drawBackground);

		// Like imagePosition, the action is carried as a constant name. Its value also decides
		// whether the Editor Value String row is visible.
		action = new EnumProperty("Action", "Editor Action", KeyPad.KeyPadCell.CellAction.class, KeyPad.KeyPadCell.CellAction.None.ordinal()) {
			@Override
			protected void valueChanged(String oldVal, String newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.action = KeyPad.KeyPadCell.CellAction.valueOf(newVal);
				}
				StateManager.setDirtyState(true);
			}
		};
		action.setHelpText("The generic editor action that fires when this cell is clicked.");
		category.addProperty(action);

		value = new StringAssetProperty("ValueID", "Editor Value String") {
			@Override
			protected void valueChanged(String oldVal, String newVal) {
				KeyPad.KeyPadCell cell = pad.getCell(selectedRow, selectedCol);
				if (cell != null) {
					cell.value = newVal;
				}
				StateManager.setDirtyState(true);
			}
		};
		value.setHelpText("The string value to send to the generic edit target.");
		// addProperty returns the node for this property, which is needed to attach the visibility
		// rule.
		SingleNode valueNode = category.addProperty(value);
		// The value row is shown only while the action is Set or Append. For None or any other
		// action it is hidden, but the cell's stored value is left as it is.
		valueNode.addVisibilityDependency(new BaseNode.Dependency() {
			@Override
			public boolean validate() {
				return action.matches(KeyPad.KeyPadCell.CellAction.Set.toString()) || action.matches(KeyPad.KeyPadCell.CellAction.Append.toString());
			}
		});

		// The table is created only after every property is in the category. It must exist before
		// loadCellProperties, which calls prop.setVisible.
		prop = new PropertyTableCombo();
		prop.setModel(model);
		propertyPanel.add(prop, BorderLayout.CENTER);		

		// The selection is still -1,-1 here, so this call clears the panel's selection and hides
		// the table. The dialog therefore opens with no cell chosen.
		loadCellProperties(selectedRow, selectedCol);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		padPanel = new JPanel();
		headerPanel = new JPanel();
		widthLabel = new JLabel();
		widthSpinner = new JSpinner();
		heightLabel = new JLabel();
		heightSpinner = new JSpinner();
		rowLabel = new JLabel();
		rowSpinner = new JSpinner();
		colLabel = new JLabel();
		colSpinner = new JSpinner();
		propertyPanel = new JPanel();
		footerPanel = new JPanel();
		exitButton = new JButton();

		setTitle("Key Pad Configuration Dialog");

		padPanel.setBorder(BorderFactory.createEtchedBorder());
		padPanel.setLayout(new BorderLayout());

		widthLabel.setText("Width:");

		// Models built from int values hold Integer objects, which the casts in the change
		// handlers rely on. Width is bounded below by 1 and has no upper limit.
		widthSpinner.setModel(new SpinnerNumberModel(100, 1, null, 1));
		widthSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				widthSpinnerStateChanged(evt);
			}
		});

		heightLabel.setText("Height:");

		// Unlike width, height may go down to 0.
		heightSpinner.setModel(new SpinnerNumberModel(100, 0, null, 1));
		heightSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				heightSpinnerStateChanged(evt);
			}
		});

		rowLabel.setText("Rows:");

		// Rows and columns have a minimum of 1, so the pad always has at least one cell.
		rowSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
		rowSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				rowSpinnerStateChanged(evt);
			}
		});

		colLabel.setText("Columns:");

		colSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
		colSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				colSpinnerStateChanged(evt);
			}
		});

		// The header holds the four label and spinner pairs in a single baseline-aligned row, with
		// each spinner fixed at 64 pixels wide.
		GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
		headerPanel.setLayout(headerPanelLayout);
		headerPanelLayout.setHorizontalGroup(
			headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(headerPanelLayout.createSequentialGroup()
				.addContainerGap()
			.addComponent(widthLabel)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(widthSpinner, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
			.addGap(18, 18, 18)
			.addComponent(heightLabel)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(heightSpinner, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
			.addGap(18, 18, 18)
			.addComponent(rowLabel)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(rowSpinner, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
			.addGap(18, 18, 18)
			.addComponent(colLabel)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(colSpinner, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
		headerPanelLayout.setVerticalGroup(
			headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(headerPanelLayout.createSequentialGroup()
				.addContainerGap()
			.addGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(rowLabel)
				.addComponent(rowSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(colLabel)
				.addComponent(colSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(widthLabel)
				.addComponent(widthSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(heightLabel)
				.addComponent(heightSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);

		propertyPanel.setLayout(new BorderLayout());

		exitButton.setText("Exit");
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exitButtonActionPerformed(evt);
			}
		});

		GroupLayout footerPanelLayout = new GroupLayout(footerPanel);
		footerPanel.setLayout(footerPanelLayout);
		footerPanelLayout.setHorizontalGroup(
			footerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, footerPanelLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(exitButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
			.addContainerGap())
			);
		footerPanelLayout.setVerticalGroup(
			footerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, footerPanelLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(exitButton)
			.addContainerGap())
			);

		// The content pane has the header across the top and the footer across the bottom. Between
		// them, the pad panel is fixed at 400 pixels wide and the property panel takes any extra
		// width.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
			.addComponent(padPanel, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(propertyPanel, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE)
			.addContainerGap())
				.addComponent(headerPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(footerPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(padPanel, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
			.addComponent(propertyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(footerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			);

		// This sizes the window to the layout before the constructor centers it.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void rowSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_rowSpinnerStateChanged
        // The cast holds because the row model was built from int values. The new count goes
        // straight to the pad, and repaint redraws the design panel with the new grid.
        Integer val = (Integer) rowSpinner.getValue();
		pad.setRowCount(val);
		repaint();
		StateManager.setDirtyState(true);
	}//GEN-LAST:event_rowSpinnerStateChanged

	private void colSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_colSpinnerStateChanged
        // This mirrors the row handler, applying the new value as the pad's column count.
        Integer val = (Integer) colSpinner.getValue();
		pad.setColCount(val);
		repaint();
		StateManager.setDirtyState(true);
	}//GEN-LAST:event_colSpinnerStateChanged

	private void heightSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_heightSpinnerStateChanged
        // Only the height is changed, and the Dimension is passed back through setSize. The pad
        // therefore receives the new size whether or not getSize returns its own object.
        Dimension sz = pad.getSize();
		sz.height = (Integer) heightSpinner.getValue();
		pad.setSize(sz);
		repaint();
		StateManager.setDirtyState(true);
	}//GEN-LAST:event_heightSpinnerStateChanged

	private void widthSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_widthSpinnerStateChanged
        // Only the width is changed, and the Dimension is passed back through setSize, as in the
        // height handler.
        Dimension sz = pad.getSize();
		sz.width = (Integer) widthSpinner.getValue();
		pad.setSize(sz);
		repaint();
		StateManager.setDirtyState(true);
	}//GEN-LAST:event_widthSpinnerStateChanged

	private void exitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
		// Hiding the dialog ends its modal wait in the caller. All edits were already written into
		// the pad as they happened, so there is nothing to apply or undo here.
		setVisible(false);
	}//GEN-LAST:event_exitButtonActionPerformed

	/**
	 * Return the model for the property table.
	 * @return the property model
	 */
	public PropertyModel getPropertyModel() {
		// This returns the model this dialog created, as its PropertyModel.Owner.
		return (model);
	}

	/**
	 * React to a property value change in the model.
	 */
	public void modelPropertyModified() {
		// Repainting after a property edit lets the design panel show the cell's new state.
		repaint();
	}

	/**
	 * Load cell properties into the property editor.
	 * @param row row
	 * @param col column
	 */
	void loadCellProperties(int row, int col) {
		buttonPanel.requestFocus();

		// A click that maps to no cell is treated the same as an explicit -1,-1: the branch below
		// clears the highlight and hides the table.
		KeyPad.KeyPadCell cell = pad.getCell(row, col);
		if (cell == null) {
			row = -1;
			col = -1;
		}

		if ((row == -1) || (col == -1)) {
			buttonPanel.selectCell(-1, -1);
			prop.setVisible(false);
			repaint();
			return;
		}

		// The selection is stored before any property values are loaded, so property change
		// handlers address this cell.
		selectedRow = row;
		selectedCol = col;

		buttonPanel.selectCell(row, col);

		// The caption puts the column first. For example, row 2, column 0 reads "Cell Properties
		// (0,2)".
		category.setText("Cell Properties" + " (" + col + "," + row + ")");
		prop.setVisible(true);

		// The nine cell fields are copied into their matching properties. The enum fields are
		// passed as constant names via toString, matching the valueOf calls in the change
		// handlers.
		enabled.setValue(cell.enabled, false);
		string.setValue(cell.string, false);
		action.setValue(cell.action.toString(), false);
		value.setValue(cell.value, false);
		pressedImage.setValue(cell.pressIcon, false);
		releasedImage.setValue(cell.releaseIcon, false);
		imagePosition.setValue(cell.pos.toString(), false);
		imageMargin.setValue(cell.imageMargin, false);
		drawBackground.setValue(cell.background, false);

		// The table is rebuilt after all values are set, so its rows show this cell's data.
		prop.getTable().rebuildTable();
		repaint();		
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel colLabel;
	/**
	 * These components are created in initComponents, which the constructor calls before it
	 * touches any of them.
	 */
	private JSpinner colSpinner;
	private JButton exitButton;
	private JPanel footerPanel;
	private JPanel headerPanel;
	private JLabel heightLabel;
	private JSpinner heightSpinner;
	private JPanel padPanel;
	private JPanel propertyPanel;
	private JLabel rowLabel;
	private JSpinner rowSpinner;
	private JLabel widthLabel;
	private JSpinner widthSpinner;
	// End of variables declaration//GEN-END:variables
	
}
