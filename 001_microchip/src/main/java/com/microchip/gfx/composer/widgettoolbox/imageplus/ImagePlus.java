/*
 * Implements an image widget whose picture can be centered, fitted to its margins with optional
 * aspect preservation, offset, and scaled with a chosen filter. Each property change, and each
 * asset-modified event for the assigned image, sets cacheInvalid. paint then calls Paint.paint,
 * which builds a new buffer and hands it back through setCache; otherwise paint returns the stored
 * buffer. The constructor registers the widget with EventManager, and destroy unregisters it.
 */
package com.microchip.gfx.composer.widgettoolbox.imageplus;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class ImagePlus extends Widget implements EventHandler 
{
	/**
	 * Evaluates to 172. getMemoryUsage returns this fixed value whatever the image or property
	 * values are.
	 */
	private static int memoryUsage = 100 + 24 + 48;
	
	private ImageAssetProperty image;
	
	private IntegerProperty transX;
	private IntegerProperty transY;
	private IntegerProperty transWidth;
	private IntegerProperty transHeight;
	
	private BooleanProperty resize;
	private BooleanProperty preserveAspect;
	
	private ComboProperty filter; 
	
	private BooleanProperty interactive;
	
	/**
	 * Non-null only while the scheme help dialog is open. The dialog's windowClosed listener sets
	 * it back to null.
	 */
	private SchemeHelper schm;
	
	private BufferedImage cache;
	/**
	 * Package-private dirty flag. Triggers, the model listener and handleEvent set it; only paint
	 * clears it.
	 */
	boolean cacheInvalid;
	
	/**
	 * One Factory is shared by all instances and returned by both Factory() and getFactory().
	 */
	private static Factory factory = new Factory();
	
	
	/**
	 * Starts with cacheInvalid true so the first paint renders. The EventManager registration
	 * lasts until destroy is called.
	 */
	public ImagePlus(String name) 
	{
		super(name);
		
		createPropertyModel();
		
		this.setBorderType(BorderType.None);

		cacheInvalid = true;
		
		EventManager.addHandler(this);
	}
	
	@Override
	public void destroy()
	{
		// Unregisters before the base teardown so no asset event reaches a half-destroyed widget.
		EventManager.removeHandler(this);
		super.destroy();
	}
	
	@Override
	public int getMemoryUsage()
	{
		return memoryUsage;
	}
	
	
	public static WidgetFactory Factory() { return factory; }
	
	
	@Override
	public WidgetFactory getFactory() { return factory; }
	

	private void createPropertyModel()
	{
		// Covers changes anywhere in the model, including ones made through properties that have
		// no trigger of their own.
		getPropertyModel().addPropertyModelListener(new PropertyModel.Listener() {
			public void modelChanged() {
				cacheInvalid = true;
			}
		});

		// Expects the base Widget model to already define a "Scheme" property. The help button on
		// it opens SchemeHelper.
		Property schemeProp = getPropertyModel().getProperty("Scheme");
		schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
			public Type getType() {
				return PropertyModel.ButtonAction.Type.Help;
			}
	
			// Keeps at most one dialog. A second click only focuses the open one. The dialog is
			// non-modal, so setVisible returns at once and the listener is attached immediately
			// afterward.
			public void handleButtonAction() {
			    if (schm == null) {
					schm = new SchemeHelper(UI.getRootWindow(), false);
					schm.setLocationRelativeTo(UI.getRootWindow());
					schm.setVisible(true);
			     	schm.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent evt) 
						{
							schm = null;
						}
					});
			    }
			    else {
					schm.requestFocus();
			    }
			}
		});

		CategoryNode category = getPropertyModel().addCategory("ImagePlus", "ImagePlus");
	
		// Each trigger pattern below calls super.valueUpdated to request a screen repaint, then
		// marks the cache stale so the next paint re-renders.
		image = new ImageAssetProperty("Image", "Image", true);
		image.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		image.setHelpText("Assigns an image asset to this image plus widget.  "
				+ "Currently only RAW/Internal image formats are supported.  "
				+ "Use the image preprocess function to generate a compatible image.");
		category.addProperty(image);

		GroupNode offsetGroup = category.addPropertyGroup("Transform", "Transform");

		transX = new IntegerProperty("TransX", "X", 0);
		transX.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		transX.setHelpText("Sets the X transform value.");
		offsetGroup.addProperty(transX);
		
		transY = new IntegerProperty("TransY", "Y", 0);
		transY.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		transY.setHelpText("Sets the Y transform value.");
		offsetGroup.addProperty(transY);
		
		transWidth = new IntegerProperty("TransWidth", "Width", 0);
		transWidth.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		transWidth.setHelpText("Sets the width transform value.");
		offsetGroup.addProperty(transWidth);
		
		transHeight = new IntegerProperty("TransHeight", "Height", 0);
		transHeight.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		transHeight.setHelpText("Sets the height transform value.");
		offsetGroup.addProperty(transHeight);
		
		resize = new BooleanProperty("Resize", "Resize To Fit", false);
		resize.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		resize.setHelpText("Resize the image to fill the size of the widget area.");
		category.addProperty(resize);
		
		preserveAspect = new BooleanProperty("PreserveAspect", "Preserve Aspect Ratio", false);
		preserveAspect.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		preserveAspect.setHelpText("Preserves the aspect ratio of an image while resizing it.");
		preserveAspect.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		SingleNode node = category.addProperty(preserveAspect);
		// Hidden unless Resize To Fit is on, since Paint reads this flag only inside its resize
		// branch.
		node.addVisibilityDependency(new BaseNode.Dependency() {
			public boolean validate() {
				return (Boolean) resize.getValue();
			}
		});
		
		List<String> values = new ArrayList<String>();
		values.add("Nearest Neighbor");
		values.add("Bilinear");
		
		// Defaults to the first entry. Paint compares against the literal "Bilinear", and any
		// other value selects nearest-neighbor.
		filter = new ComboProperty("Filter", "Filter", values, values.get(0));
		filter.addTrigger(new ScreenRepaintTrigger() {
			@Override
			public void valueUpdated(Object oldValue, Object newValue) {
				super.valueUpdated(oldValue, newValue);
				cacheInvalid = true;
			}
		});
		filter.setHelpText("Sets the filter to use when resizing an image.  This "
				+ "is usually a compromise between speed and precision.");
		node = category.addProperty(filter);
		node.addVisibilityDependency(new BaseNode.Dependency() {
			public boolean validate() {
				return (Boolean) resize.getValue();
			}
		});
		
		// Paint does not read this property, and unlike the others it has no repaint trigger.
		interactive = new BooleanProperty("Interactive", "Interactive", false);
		interactive.setHelpText("Makes the image widget interactive allowing the "
				+ "image to be translated, stretched, and zoomed.");
		category.addProperty(interactive);
	}


	/**
	 * Each getter unboxes the property value with a cast. Each setter returns whatever the
	 * property's setValue reports.
	 */
	public int getTransX() { return (Integer)transX.getValue(); }
	public boolean setTransX(int val) { return transX.setValue(val); }
	
	public int getTransY() { return (Integer)transY.getValue(); }
	public boolean setTransY(int val) { return transY.setValue(val); }
	
	public ImageAsset getImage() { return image.getImage(); }
	public String getImageName() { return image.getImageName(); }
	public boolean setImage(String val) { return image.setValue(val); }
	
	public String getFilter() { return (String)filter.getValue(); }
	public boolean setFilter(String val) { return filter.setValue(val); }
	
	public int getTransHeight() { return (Integer)transHeight.getValue(); }
	public boolean setTransHeight(int val) { return transHeight.setValue(val); }
	
	public boolean getPreserveAspect() { return (Boolean)preserveAspect.getValue(); }
	public boolean setPreserveAspect(boolean val) { return preserveAspect.setValue(val); }
	
	public int getTransWidth() { return (Integer)transWidth.getValue(); }
	public boolean setTransWidth(int val) { return transWidth.setValue(val); }
	
	public boolean getResize() { return (Boolean)resize.getValue(); }
	public boolean setResize(boolean val) { return resize.setValue(val); }
	
	public boolean getInteractive() { return (Boolean)interactive.getValue(); }
	public boolean setInteractive(boolean val) { return interactive.setValue(val); }

	public BufferedImage getCache() { return cache; }
	/**
	 * Paint.paint stores its freshly drawn buffer here.
	 */
	public void setCache(BufferedImage img) { cache = img; }

	/**
	 * When nothing has changed it returns the stored buffer without drawing. The flag is cleared
	 * only after Paint.paint returns, so an exception there leaves the cache marked invalid.
	 */
	@Override
	public BufferedImage paint()
	{
		if (!cacheInvalid)
			return cache; 
		
		Paint.paint(this);
		cacheInvalid = false;

		return cache;
	}
	
	@Override
	public List<String> getConfigurationFlags() 
	{
		return new ArrayList<String>();
	}
	
	
	public String getHandlerName()
	{
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Only AssetModifiedEvent is subscribed, which is what lets handleEvent cast without checking.
	 */
	Class<?>[] FILTER = { AssetEvents.AssetModifiedEvent.class, };

	
	public Class<?>[] getEventFilters() 
	{
		return FILTER;
	}
	
	
	/**
	 * Compares references: only a modification to this widget's own image asset invalidates the
	 * cache.
	 */
	public void handleEvent(Event evt) throws Exception 
	{
		AssetEvents.AssetModifiedEvent astEvt = (AssetEvents.AssetModifiedEvent)evt;
		if (astEvt.asset == image.getImage())
			cacheInvalid = true;
	}

}
