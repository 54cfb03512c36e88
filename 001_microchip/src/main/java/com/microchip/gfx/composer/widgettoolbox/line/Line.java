/*
 * Models a straight-line widget whose start and end points are four integer properties in a "Line"
 * category. Every change to one of them fires a repaint trigger, and paint() hands the widget to
 * Paint to render it. The help button on the Scheme property opens one non-modal SchemeHelper
 * dialog at a time, and schm tracks the open instance. A single shared Factory supplies the
 * widget's type and its action definitions.
 */
package com.microchip.gfx.composer.widgettoolbox.line;

import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class Line extends Widget {

	/**
	 * getMemoryUsage reports this value unchanged for every Line.
	 */
	private static int memoryUsage = 172;
	/**
	 * One Factory is shared by all Lines; creating it runs Factory's static setup, which also
	 * registers the action definitions.
	 */
	private static Factory factory = new Factory();
	/**
	 * Holds the open help dialog, or null when none is open; only the Scheme button handler and
	 * its close listener set and clear it.
	 */
	SchemeHelper schm;

	private IntegerProperty p1x;
	private IntegerProperty p1y;
	private IntegerProperty p2x;
	private IntegerProperty p2y;

	public Line(String name) {
		super(name);
		// This runs after super(name) because it reads the "Scheme" property from the property
		// model inherited from Widget.
		createPropertyModel();
		setBorderType(BorderType.None);
        setBackgroundType(BackgroundType.None);
		// With the default points (0,0) and (100,100), the line runs corner to corner across this
		// 100x100 area.
		setSize(new Dimension(100, 100));
	}

	@Override
	public int getMemoryUsage() {
		return memoryUsage;
	}

    @Override
    public String getMemoryDesc() {
        return "";
    }

	public static WidgetFactory Factory() {
		return factory;
	}

	@Override
	public WidgetFactory getFactory() {
		return factory;
	}

	private void createPropertyModel() {
		Property schemeProp = getPropertyModel().getProperty("Scheme");
		schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
				// A dialog that is still open is reused rather than opening a second one.
				if (schm==null) {
					schm = new SchemeHelper(UI.getRootWindow(), false);
					schm.setLocationRelativeTo(UI.getRootWindow());
					// The dialog is non-modal, so setVisible returns at once and the close
					// listener below is attached before the user can close the dialog.
					schm.setVisible(true);
					schm.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent evt) {
							// SchemeHelper disposes on close, which fires windowClosed; clearing
							// schm lets the next click build a fresh dialog.
							schm = null;
						}
					});
				} else {
					schm.requestFocus();
				}
            }
        }
		);

		CategoryNode category = getPropertyModel().addCategory("Line", "Line");

        p1x = new IntegerProperty("P1X", "Start X", (Integer)0);
		// Each coordinate property gets its own trigger, so editing any one of them redraws the
		// widget.
		p1x.addTrigger(new WidgetRepaintTrigger(this));
		p1x.setHelpText("The X component of the start point.");
        category.addProperty(p1x);

		p1y = new IntegerProperty("P1Y", "Start Y", (Integer)0);
		p1y.addTrigger(new WidgetRepaintTrigger(this));
		p1y.setHelpText("The Y component of the start point.");
        category.addProperty(p1y);

		p2x = new IntegerProperty("P2X", "End X", (Integer)100);
		p2x.addTrigger(new WidgetRepaintTrigger(this));
		p2x.setHelpText("The X component of the end point.");
        category.addProperty(p2x);

		p2y = new IntegerProperty("P2Y", "End Y", (Integer)100);
		p2y.addTrigger(new WidgetRepaintTrigger(this));
		p2y.setHelpText("The Y component of the end point.");
        category.addProperty(p2y);

	}

	@Override
	public BufferedImage paint() {
		return Paint.paint(this);
	}

	@Override
	public List<String> getConfigurationFlags() {
		// Returns a new empty list on each call; this widget adds no configuration flags.
		return new ArrayList<String>();
	}

	//========================================================================================
	//********** ACCESSOR FUNCTIONS
	//========================================================================================

	public int getP1X() {
		// Unboxes the property's Integer value.
		return p1x.getValue();
	}

	public boolean setP1X(int val) {
		// Passes back the boolean result of IntegerProperty.setValue unchanged.
		return p1x.setValue(val);
	}

	public int getP1Y() {
		return p1y.getValue();
	}

	public boolean setP1Y(int val) {
		return p1y.setValue(val);
	}

	public int getP2X() {
		return p2x.getValue();
	}

	public boolean setP2X(int val) {
		return p2x.setValue(val);
	}

	public int getP2Y() {
		return p2y.getValue();
	}

	public boolean setP2Y(int val) {
		return p2y.setValue(val);
	}

	//========================================================================================
	//********** SceneObject Implementation
	//========================================================================================
	@Override
	public SceneObject clone() {
		return super.clone();
	}

	@Override
	public SceneObject cloneTree() {
		return super.cloneTree();
	}
}
