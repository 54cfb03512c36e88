/*
 * Label widget model. The constructor removes the border, builds the property model and sets a
 * 100x25 size. The property model adds a "Label" category with a text string, an alignment group
 * and custom line spacing controls, and gives the inherited Scheme property a help button. Paint
 * reads these package-private fields directly to render, and readLegacyObjectData maps older saved
 * data onto the same properties.
 */
package com.microchip.gfx.mhgc.plugin.labelwidget;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.gfx.mhgc.data.LegacyDataLoader;
import com.microchip.gfx.mhgc.property.StringAssetProperty;
import com.microchip.gfx.mhgc.ui.UI;
import com.microchip.gfx.mhgc.widget.Common;
import com.microchip.gfx.mhgc.widget.Widget;
import com.microchip.gfx.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Label extends Widget {

	public enum HAlignment {
		Left, Center, Right
	}

	public enum VAlignment {
		Top, Center, Bottom
	}

	/**
	 * Fixed estimate shared by all labels; getMemoryUsage returns it whatever the property values
	 * are.
	 */
	private static int memoryUsage = 188;

	// Label Attributes
	StringAssetProperty string;
	EnumProperty hAlignment;
	EnumProperty vAlignment;
	BooleanProperty customLineSpaceEnable;
	IntegerProperty customLineSpacePixels;
	
	/**
	 * The open scheme help window, or null when none is open. handleButtonAction and the close
	 * listener share it so that each label keeps at most one window.
	 */
	SchemeHelper schm;

	public Label(String name) {
		super(name);
		setBorderType(BorderType.None);
		// Assigns string, hAlignment, vAlignment and both line-spacing fields; Paint and
		// readLegacyObjectData dereference them, so they are null until this runs.
		createPropertyModel();
		setSize(new Dimension(100, 25));
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public int getMemoryUsage() {
		return memoryUsage;
	}

	@Override
	public String getMemoryDesc() {
		return "";
	}

	@Override
	public WidgetFactory getFactory() {
		return new Factory();
	}

	@Override
	public String getType() {
		return new Factory().getName();
	}

	private void createPropertyModel() {
		// "Scheme" is expected to exist already in the model built by the Widget superclass.
		Property schemeProp = getPropertyModel().getProperty("Scheme");
		schemeProp.setButtonAction(new PropertyModel.ButtonAction(){

			@Override
			public PropertyModel.ButtonAction.Type getType() {
				return PropertyModel.ButtonAction.Type.Help;
			}

			@Override
			public void handleButtonAction() {
                // The first press creates, centers and shows the helper. Later presses while it is
                // open only focus it.
                if (schm == null){
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // windowClosed fires once the window is disposed; clearing schm then lets the
                    // next press open a new helper.
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt){
                            schm =null;
                        }
                    });
                }else{
                    schm.requestFocus();
                }
			}
		});
		

		// Additional Label Properties
		CategoryNode category = getPropertyModel().addCategory("Label", "Label");
		
		string = new StringAssetProperty("StringID", "Text String");
		category.addProperty(string);
	
		GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");
		
		hAlignment = new EnumProperty("HAlignment", "Horizontal", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
		hAlignment.setHelpText("Sets the horizontal text alignment");
		alignmentGroup.addProperty(hAlignment);
		
		vAlignment = new EnumProperty("VAlignment", "Vertical", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
		vAlignment.setHelpText("Sets the vertical text alignment.");
		alignmentGroup.addProperty(vAlignment);
		
		customLineSpaceEnable = new BooleanProperty("CustLineSpace", "Custom Line Spacing", false);
		customLineSpaceEnable.setHelpText("Enables user-specified line space for multi-line text.");
		category.addProperty(customLineSpaceEnable);
		
		// Defaults to -1, and the validator accepts -1 through 4096. Paint only reads this value
		// while the checkbox is on, so entering 8 with the box ticked makes Paint space lines by
		// 8.
		customLineSpacePixels = new IntegerProperty("LineSpace", "Line Spacing (pixels)", -1);
		customLineSpacePixels.setHelpText("Sets the line space for multi-line text.");
		customLineSpacePixels.setValidator(new IntegerProperty.IntegerValidator(-1, 4096));
		SingleNode customLineSpaceNode = category.addProperty(customLineSpacePixels);
		// The spacing row is shown only while the checkbox is true; validate reads the current
		// value on every check.
		customLineSpaceNode.addVisibilityDependency(new BaseNode.Dependency(){
			@Override
			public boolean validate() {
				return (Boolean)customLineSpaceEnable.getValue();
			}
		});
	}
	

	@Override
	public BufferedImage paintObject() {
		return Paint.paint(this);
	}

	// Load legacy object data
	@Override
	public void readLegacyObjectData(DataNode objectNode) {
		// The legacy node holds plain strings, so each alignment is mapped by exact text
		// comparison below.
		String text = objectNode.getChildValue("Text");
		String halign = objectNode.getChildValue("HAlignment");
		String valign = objectNode.getChildValue("VAlignment");
		
		// Only "Left" and "Center" are matched. Any other text, for example "Right" or "Justify",
		// becomes Right.
		if(halign.equals("Left")) {
			hAlignment.setValue(Common.HAlignment.Left.toString());
		} else if(halign.equals("Center")) {
			hAlignment.setValue(Common.HAlignment.Center.toString());
		} else {
			hAlignment.setValue(Common.HAlignment.Right.toString());
		}
		
		// Legacy "Center" maps to Middle, and anything other than "Top" or "Center" becomes
		// Bottom.
		if(valign.equals("Top")) {
			vAlignment.setValue(Common.VAlignment.Top.toString());
		} else if(valign.equals("Center")) {
			vAlignment.setValue(Common.VAlignment.Middle.toString());
		} else {
			vAlignment.setValue(Common.VAlignment.Bottom.toString());
		}

		// For null or empty text the string property is left as it was. Otherwise a string asset
		// is looked up or created for the text in the label's scheme, and its returned name is
		// stored.
		if (text != null && !text.isEmpty()) {
			String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
			string.setValue(stringName);
		}
	}

	@Override
	public List<String> getConfigurationFlags() {
		// Returns a new empty list on each call, so callers may modify it.
		return new ArrayList<String>();
	}
}
