/*
 * Holds an image sequence widget's design-time state: an ordered list of entries plus properties
 * for the starting image, autoplay, repeat and an image-changed event. Each entry is an image name
 * with alignments and a display delay. The constructor seeds one default entry and then builds the
 * property model, whose starting-image validator checks indexes against the current entry list.
 * readData and writeData move the entry list to and from JSON after the base class handles its
 * part. paint hands the widget to Paint, which draws the entry at the starting index, and one
 * static Factory is shared by every instance.
 */
package com.microchip.gfx.composer.widgettoolbox.imagesequence;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImageSequence extends Widget {

    /**
     * Base memory estimate. getMemoryUsage adds 4 per entry, so 3 entries report 188 + 12 = 200.
     */
    private static int memoryUsage = 188;

    /**
     * Mutable fields whose defaults match the Factory's action argument defaults: Center, Middle,
     * and a delay of 1000.
     */
    public static class ImageSequenceEntry {
        public String img = "";
        public Common.HAlignment halign = Common.HAlignment.Center;
        public Common.VAlignment valign = Common.VAlignment.Middle;
        public int delay = 1000;
    }

    /**
     * List order is sequence order: the starting-image index, Paint and the JSON output all follow
     * it.
     */
    private List<ImageSequenceEntry> entries = new ArrayList<>();
    
    private ButtonProperty configuration;
    private IntegerProperty startingImage;
    private BooleanProperty playingByDefault;
    private BooleanProperty repeat;
    private UIEventProperty imageChangedEventProperty;
    private UIEvent imageChangedEvent;
    /**
     * The open scheme helper dialog, or null when none is showing; it keeps the Scheme help button
     * from opening a second one.
     */
    private SchemeHelper schm;

    private static Factory factory = new Factory();
    
    /**
     * Constructs a new Image Sequence Widget.
     *
     * @param name This name is required to match the name found in the Factory
     * class.
     */
    public ImageSequence(String name) {
        super(name);
        // Seeds one default entry so that starting index 0 is in range for the validator and Paint
        // has an entry to draw.
        entries.add(new ImageSequenceEntry());
        // The event must exist before createPropertyModel runs, because that method wraps it in a
        // UIEventProperty. Reversing the order would wrap null.
        imageChangedEvent = new UIEvent(this, "ImageChangedEvent", "Image Changed");
        imageChangedEvent.setDescription("This event is generated when the image changes.");
        imageChangedEvent.setHelpText("Enables image changed event.");
        events.add(imageChangedEvent);
        setBorderType(BorderType.None);
        createPropertyModel();
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage + entries.size() * 4;
    }
    
    @Override
    public String getMemoryDesc() {
        // An empty list gives an empty description rather than reporting zero containers.
        if (entries.isEmpty()) return "";
        return "Allocates " + entries.size() + " image containers,";
    }
    
    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    @Override
    public List<String> getConfigurationFlags() {
        // Builds a new empty list on each call; the widget reports no configuration flags.
        return new ArrayList<>();
    }

    private void createPropertyModel() {
        
        // Attaches a help-type button action to the base widget's Scheme property.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }
            @Override
            public void handleButtonAction() {
                
                // At most one helper is shown; a second press only focuses the open one.
                if (schm == null) {
                    // The dialog is non-modal, so setVisible returns at once and the close
                    // listener below gets attached. SchemeHelper disposes itself on close, which
                    // fires windowClosed and clears schm, so the next press opens a fresh dialog.
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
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
        
        
        CategoryNode category = getPropertyModel().addCategory("ImageSequence","Image Sequence");

        
        configuration = new ButtonProperty("Configuration", "Sequence Configuration Dialog", "Open");
        configuration.setHelpText("Press button to open Image Sequence Configuration dialog.");
        configuration.addTrigger(new ButtonProperty.ButtonPressedTrigger() {
            @Override
            public void onButtonTriggered() {
                // The dialog receives this widget's own entries list object, not a copy.
                SequenceConfigureDialog dlg = new SequenceConfigureDialog(entries);
                dlg.setVisible(true);
            }
        });
        
        category.addProperty(configuration);
        
        
        startingImage = new IntegerProperty("ImageStart","Starting Image");
        startingImage.addTrigger(new WidgetRepaintTrigger(this));
        startingImage.setHelpText("The first image to be shown.");
        // Accepts only 0 to entries.size() - 1. With 3 entries, 2 passes and 3 fails; with no
        // entries, nothing passes. The check uses the list as it is at the time of the set, so a
        // later shrink can leave a stored index out of range, which Paint clamps.
        startingImage.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer i = (Integer) obj;
                if (i >= 0 && i < entries.size()) {
                    return true;
                }
                return false;
            }
        });

        
        category.addProperty(startingImage);
        
        playingByDefault = new BooleanProperty("PlayDefault", "Play By Default", false);
        playingByDefault.setHelpText("Indicates if the image sequence should play automatically.");
        category.addProperty(playingByDefault);
        
        repeat = new BooleanProperty("Repeat","Repeat",false);
        repeat.setHelpText("Indicates if the image sequence should repeat.");
        category.addProperty(repeat);
        
        CategoryNode events = getPropertyModel().addCategory("Events","Events");
        
        imageChangedEventProperty = new UIEventProperty(imageChangedEvent);
        events.addProperty(imageChangedEventProperty);        
        
    }

    /**
     * Returns a flag indicating that the sequence should start to play after it's
     * been created.
     * 
     * @return Obtains the flag indicating that the sequence should start playing.
     */
    public boolean getPlayingByDefault() {
        return (Boolean)playingByDefault.getValue();
    }
    
    /**
     * Sets a flag indicating that the sequence should start to play.
     * 
     * @param val Indicates that the sequence should start playing.
     * 
     * @return Indicates that the value was accepted.
     */
    public boolean setPlayingByDefault(boolean val) {
        return playingByDefault.setValue(val);
    }
    

    /**
     * Obtains the flag indicating that the sequence should repeat.
     * @return Repeat status.
     */
    public boolean getRepeat() {
        return (Boolean)repeat.getValue();
    }
    
    /**
     * Sets the flag indicating that the sequence should repeat.
     * 
     * @param val Indicates if the flag should repeat.
     * 
     * @return Indicates that the value was accepted.
     */
    public boolean setRepeat(boolean val) {
        return repeat.setValue(val);
    }
    
    /**
     * Obtains the index of the initial image for the sequence to show.
     * @return The index to show by default.
     */
    public int getStartingImage() {
        return (Integer)startingImage.getValue();
    }
    
    /**
     * Sets the initial image index to show in the sequence.
     * 
     * @param val Where the sequence should begin.
     * 
     * @return Indicates whether the value was accepted.
     */
    public boolean setStartingImage(int val) {
        return startingImage.setValue(val);
    }
    
    /**
     * Leaves the list empty rather than holding the constructor's default entry. getMemoryDesc
     * then returns an empty string, writeData omits the entries key, and Paint draws no image.
     */
    public void clearEntries() {
        entries.clear();
    }
    
    public void addEntry(ImageSequenceEntry entry) {
        entries.add(entry);
    }
    
    /**
     * Returns the live list, so changes made by callers directly affect painting, memory figures
     * and saved data.
     */
    public List<ImageSequenceEntry> getEntries() {
        return entries;
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        super.readData(obj);
        
        // Cleared before the key check, so data without an entries key loads as zero entries
        // rather than the constructor's default one. This matches writeData, which omits the key
        // for an empty list.
        entries.clear();

        if(!obj.has("entries")) return;
        
        JSONArray entryArr = obj.getJSONArray("entries");
        
        if (entryArr != null) {
            for(int i=0;i<entryArr.length();i++) {
                // Each entry needs the image, halign, valign and delay keys. A missing key, or an
                // alignment name that valueOf does not recognize, throws and ends the read, and
                // the entries already added stay in the list.
                JSONObject entryObj = entryArr.getJSONObject(i);
                
                ImageSequenceEntry seqEntry = new ImageSequenceEntry();
                seqEntry.img = entryObj.getString("image");
                // Alignments are written with toString and read with valueOf, so the round trip
                // holds only while those enums' strings equal their constant names.
                seqEntry.halign = Common.HAlignment.valueOf(entryObj.getString("halign"));
                seqEntry.valign = Common.VAlignment.valueOf(entryObj.getString("valign"));
                seqEntry.delay = entryObj.getInt("delay");
                
                entries.add(seqEntry);
            }
        }
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        super.writeData(obj);
        
        if (entries.isEmpty()) return;
        
        JSONArray entryArr = new JSONArray();
        
        for(ImageSequenceEntry entry : entries) {
            JSONObject entryObj = new JSONObject();
            
            entryObj.put("image", entry.img);
            entryObj.put("delay", entry.delay);
            entryObj.put("halign", entry.halign.toString());
            entryObj.put("valign", entry.valign.toString());
            
            entryArr.put(entryObj);
        }
        
        obj.put("entries", entryArr);
    }

    @Override
    public BufferedImage paint() {
        // Rendering is done by Paint, which reads the starting image, entries, scheme, margins and
        // border settings from this widget.
        return Paint.paint(this);
    }
    
}
