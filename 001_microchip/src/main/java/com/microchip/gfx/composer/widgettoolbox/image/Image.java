package com.microchip.gfx.composer.widgettoolbox.image;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class Image extends Widget{

  /**
   * Fixed figure returned by getMemoryUsage for every instance.
   */
  private static int memoryUsage = 172;
  
  // Instantiation properties
  ImageAssetProperty image;
  /**
   * Package-visible so this class's handler can reuse or clear it.
   */
  SchemeHelper schm;
    
  private static Factory factory = new Factory();
  
  public Image(String name){ 
    // Propagate to the base Widget
    super(name);
    
    // Properties are built before the border type is set.
    createPropertyModel();
    setBorderType(Widget.BorderType.None);
  }

  public int getMemoryUsage(){
      return memoryUsage;
  }
  /**
     * Returns the factory object for this Widget class.
     *
     * @return The Factory object reference.
     */
    public static WidgetFactory Factory() {
        return factory;
    }

    public WidgetFactory getFactory() {
        return Factory();
    }
    
   /**
     * Creates the PropertyModel descriptor and sets its default values. The
     * Property values are restored to the default values that they had before
     * the last save operation.
     */
    private void createPropertyModel() {

        // Add the help button to the Scheme property
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            public PropertyModel.ButtonAction.Type getType() {
                return Type.Help;
            }

            public void handleButtonAction() {
                if (schm == null) {
                    // Only one helper dialog per widget; later presses focus it.
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Cleared on close so the next press makes a new dialog.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        // Create a category for Image properties
        CategoryNode category = getPropertyModel().addCategory("Image", "Image");

        // Change of image repaints the whole screen, not just this widget.
        image = new ImageAssetProperty("Image", "Image", true); 
        image.addTrigger(new ScreenRepaintTrigger());
        image.setHelpText("Draw selected image on Image widget.");
        category.addProperty(image);
    }
   
    /**
     * Paints the image widget.
     * @return the BufferedImage of the Image widget being painted
     */
    public BufferedImage paint(){
      return Paint.paint(this);
    }

    public List<String> getConfigurationFlags() {
        return new ArrayList<String>();
    }

    /**
     * Gets the name of the selected image property.
     *
     * @return The name of the widget's image.
     */
    public String getImageName() {
        // Cast assumes the property value is a String.
        return (String) image.getValue();
    }

    /**
     * Gets the image property.
     *
     * @return The widget's image asset.
     */
    public ImageAsset getImage() {
        return image.getImage();
    }

    /**
     * Sets the image property.
     *
     * @param id The image name.
     */
    public boolean setImage(String id) {
        return image.setValue(id);
    }

    public SceneObject clone() {
        return super.clone();
    }

    public SceneObject cloneTree() {
        return super.cloneTree();
    }
}
