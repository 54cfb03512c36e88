/*
 * Reads one layer node of the UI data into a Layer, then writes the C statements that build that
 * layer inside a screen's create function. parseLayerNode runs first. It lets the inherited
 * parseProperties read the node, then reads the layer-specific children of the Properties node
 * into fields, falling back to defaults where optional children are absent. generateCode later
 * reads those fields and appends a variable declaration and calls to the screen function, which it
 * looks up by screen name in the model's code database. Several flags are written only when they
 * are false, and alpha and mask only when enabled.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class Layer extends Widget {
    
    /**
     * One entry per frame buffer, filled from the Buffer<i> properties; generateCode reads only
     * createMethod and address from it.
     */
    static class Buffer {
        String createMethod;
        String address;
        String variableName;
    }
    
    long fillColor;
    
    boolean alphaEnabled;
    /**
     * Stays 0 unless both AlphaEnable and AlphaAmount are present.
     */
    int alphaAmount;
    boolean maskEnabled;
    /**
     * Packed in the project color mode at parse time, so generateCode only formats it as
     * upper-case hex.
     */
    long maskColor;
    
    /**
     * Taken from BufferCount; it sets both how many Buffer<i> entries are parsed and the count
     * passed to laLayer_SetBufferCount.
     */
    int bufferCount;
    List<Buffer> buffers;
    
    /**
     * Left false when the VSync child is absent, in which case generateCode emits
     * laLayer_SetVSync(..., LA_FALSE).
     */
    boolean vsync;
    
    /**
     * Defaults to true when InputRectLocked is absent, so no input rectangle is emitted; the four
     * rectangle fields are read only together with that child.
     */
    boolean lockInputRect;
    int inputRectX;
    int inputRectY;
    int inputRectWidth;
    int inputRectHeight;
    
    /**
     * False unless InputPassthrough reads true; while it is false generateCode emits a call
     * turning passthrough off.
     */
    boolean allowinputpassthrough;
    
    /**
     * Clears the inherited isWidget flag and starts with an empty buffer list that parseLayerNode
     * appends to.
     */
    Layer() {
        this.isWidget = false;
        this.buffers = new ArrayList<Buffer>();
    }

    /**
     * The Properties child, and its Scheme and BufferCount children, are read with getValue and no
     * null check, so they must exist; malformed numbers throw NumberFormatException from
     * Integer.valueOf or Float.valueOf.
     */
    static Layer parseLayerNode(DataNode layerNode, UIModel uiModel) throws Exception {
        Layer layer = new Layer();
        
        DataNode properties = layerNode.getFirstChildByName("Properties");
        
        // The inherited parser reads the whole layer node before the layer-specific fields below
        // are filled in.
        layer.parseProperties(layerNode, uiModel);
        
        // generateCode emits this name as &<name>, so it refers to the laScheme variable of that
        // name, such as one Scheme.generateCode declares.
        layer.scheme = properties.getFirstChildByName("Scheme").getValue();
        
        // DrawBackground, when present, takes precedence over BackgroundType; Boolean.valueOf is
        // true only for "true" in any letter case, so any other text selects None.
        if(properties.getFirstChildByName("DrawBackground") != null) {
            boolean fill = Boolean.valueOf(properties.getFirstChildByName("DrawBackground").getValue());
            if(fill == false) {
                layer.backgroundType = BackgroundType.None;
            } else {
                layer.backgroundType = BackgroundType.Fill;
            }
        } else {
            // Without DrawBackground, BackgroundType must name an enum constant exactly, or
            // valueOf throws IllegalArgumentException.
            layer.backgroundType = BackgroundType.valueOf(properties.getFirstChildByName("BackgroundType").getValue());
        }
        
        
        layer.bufferCount = Integer.valueOf(properties.getFirstChildByName("BufferCount").getValue());
        
        // Each index from 0 to BufferCount-1 needs its three Buffer<i> children; a count of 0 or
        // less adds no buffers.
        for(int i = 0; i < layer.bufferCount; i++) {
            Buffer buffer = new Buffer();
            buffer.createMethod = properties.getFirstChildByName("Buffer" + i + "CreateMethod").getValue();
            buffer.address = properties.getFirstChildByName("Buffer" + i + "Address").getValue();
            // The variable name is kept separately, so the address emitted later is the
            // Buffer<i>Address text.
            buffer.variableName = properties.getFirstChildByName("Buffer" + i + "VariableName").getValue();
            layer.buffers.add(buffer);
        }
        
        // AlphaAmount is consulted only when AlphaEnable exists; otherwise alphaEnabled stays
        // false and generateCode skips both alpha calls.
        if(properties.getFirstChildByName("AlphaEnable") != null) {
            layer.alphaEnabled = Boolean.valueOf(properties.getFirstChildByName("AlphaEnable").getValue());
            
            if(properties.getFirstChildByName("AlphaAmount") != null) {
                layer.alphaAmount = Integer.valueOf(properties.getFirstChildByName("AlphaAmount").getValue());
            }
        }
        
        if(properties.getFirstChildByName("ColorMask") != null) {
            layer.maskEnabled = Boolean.valueOf(properties.getFirstChildByName("ColorMask").getValue());
            // All five channels are parsed in every mode, so each must be present and numeric even
            // though only one branch below uses them.
            float grey = Float.valueOf(properties.getFirstChildByName("MaskColor").getFirstChildByName("Gray").getValue());
            float red = Float.valueOf(properties.getFirstChildByName("MaskColor").getFirstChildByName("Red").getValue());
            float green = Float.valueOf(properties.getFirstChildByName("MaskColor").getFirstChildByName("Green").getValue());
            float blue = Float.valueOf(properties.getFirstChildByName("MaskColor").getFirstChildByName("Blue").getValue());
            float alpha = Float.valueOf(properties.getFirstChildByName("MaskColor").getFirstChildByName("Alpha").getValue());
            // In GS_8 only the gray value is used; other modes pack the four RGBA channels in the
            // project color mode.
            if(uiModel.projectColorMode == Color.ColorMode.GS_8) {
                Color clr = new Color();
                clr.setGray(Float.valueOf(grey));
                layer.maskColor = clr.toLong(Color.ColorMode.GS_8);
            } else {
                Color c = new Color(Float.valueOf(red), Float.valueOf(green), Float.valueOf(blue), Float.valueOf(alpha));
                layer.maskColor = c.toLong(uiModel.projectColorMode);
            }
        }
        
        if(properties.getFirstChildByName("VSync") != null) {
            layer.vsync = Boolean.valueOf(properties.getFirstChildByName("VSync").getValue());
        }
        
        // When this child exists the four rectangle values are required as well; without it the
        // layer counts as locked and the rectangle fields stay 0.
        if(properties.getFirstChildByName("InputRectLocked") != null) {
            layer.lockInputRect = Boolean.valueOf(properties.getFirstChildByName("InputRectLocked").getValue());
            layer.inputRectX = Integer.valueOf(properties.getFirstChildByName("InputRectX").getValue());
            layer.inputRectY = Integer.valueOf(properties.getFirstChildByName("InputRectY").getValue());
            layer.inputRectWidth = Integer.valueOf(properties.getFirstChildByName("InputRectWidth").getValue());
            layer.inputRectHeight = Integer.valueOf(properties.getFirstChildByName("InputRectHeight").getValue());
        } else {
            layer.lockInputRect = true;
        }
        
        if(properties.getFirstChildByName("InputPassthrough") != null) {
            layer.allowinputpassthrough = Boolean.valueOf(properties.getFirstChildByName("InputPassthrough").getValue());
        }
        
        return layer;
    }

    /**
     * Appends to the screen function fetched by screenName, so that function must already exist in
     * the code database; idx gives both the C variable name and the screen's layer slot, e.g. idx
     * 1 yields layer1 set at slot 1.
     */
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) {
        CodeDatabase.ScreenCreateFunction screenFunction = model.codeDatabase.getScreenFunction(screenName);

        // The name is fixed here from idx, before any line that uses it is built.
        this.name = "layer" + idx;

        screenFunction.vars.add("    laLayer* layer" + idx + ";");
        screenFunction.code.add("    " + this.name + " = laLayer_New();");
        // Enabled and visible are written only when false.
        if (enabled == false) {
            screenFunction.code.add("    laLayer_SetEnabled(" + this.name + ", LA_FALSE);");
        }
        screenFunction.code.add("    laWidget_SetPosition((laWidget*)" + this.name + ", " + x + ", " + y + ");");
        screenFunction.code.add("    laWidget_SetSize((laWidget*)" + this.name + ", " + width + ", " + height + ");");
        if (visible == false) {
            screenFunction.code.add("    laWidget_SetVisible((laWidget*)" + this.name + ", LA_FALSE);");
        }
        switch (backgroundType) {
            case None:
                screenFunction.code.add("    laWidget_SetBackgroundType((laWidget*)" + this.name + ", LA_WIDGET_BACKGROUND_NONE);");
                break;
            case Fill:
                screenFunction.code.add("    laWidget_SetBackgroundType((laWidget*)" + this.name + ", LA_WIDGET_BACKGROUND_FILL);");
                break;
            case Cache:
                screenFunction.code.add("    laWidget_SetBackgroundType((laWidget*)" + this.name + ", LA_WIDGET_BACKGROUND_FILL);");
                break;
        }
        // A null or empty scheme emits no SetScheme call.
        if ((this.scheme != null) && (this.scheme.isEmpty() == false)) {
            screenFunction.code.add("    laWidget_SetScheme((laWidget*)" + this.name + ", &" + this.scheme + ");");
        }
        
        screenFunction.code.add("    laLayer_SetBufferCount(" + this.name + ", " + bufferCount + ");");

        // The set flags are joined with " | ", e.g. with both set the argument is
        // LA_WIDGET_OPT_LOCAL_REDRAW | LA_WIDGET_OPT_DRAW_ONCE; with neither, no call is emitted.
        String optimizations = "";
        List<String> vals = new ArrayList<>();
        if (localRedraw == true) {
            vals.add("LA_WIDGET_OPT_LOCAL_REDRAW");
        }
        if (drawOnce == true) {
            vals.add("LA_WIDGET_OPT_DRAW_ONCE");
        }
        if (vals.isEmpty() == false) {
            optimizations = vals.get(0);
        }
        for (int i = 1; i < vals.size(); i++) {
            optimizations = optimizations + " | " + vals.get(i);
        }
        if (optimizations.isEmpty() == false) {
            screenFunction.code.add("    laWidget_SetOptimizationFlags((laWidget*)" + this.name + ", " + optimizations + ");");
        }
        
        // Only buffers whose createMethod is exactly "Address" get a type and an address; the
        // stored address text is written after 0x unchanged, so 80000000 becomes 0x80000000.
        for(int i = 0; i < this.buffers.size(); i++) {
            if(this.buffers.get(i).createMethod.equals("Address")) {
                screenFunction.code.add("    laLayer_SetBufferType(" + this.name + ", " + i + ", LA_BUFFER_TYPE_ADDRESS);");
                screenFunction.code.add("    laLayer_SetBufferAddress(" + this.name + ", " + i + ", 0x" + this.buffers.get(i).address + ");");
            }
        }
        
        if(alphaEnabled) {
            screenFunction.code.add("    laLayer_SetAlphaEnable(" + this.name + ", LA_TRUE);");
            // The amount is written as upper-case hex, e.g. 200 gives 0xC8.
            screenFunction.code.add("    laLayer_SetAlphaAmount(" + this.name + ", 0x" + Long.toHexString((long)alphaAmount).toUpperCase() + ");");
        }
        
        if(maskEnabled) {
            screenFunction.code.add("    laLayer_SetMaskEnable(" + this.name + ", LA_TRUE);");
            screenFunction.code.add("    laLayer_SetMaskColor(" + this.name + ", 0x" + Long.toHexString(maskColor).toUpperCase() + ");");
        }
        
        if(vsync == false) {
            screenFunction.code.add("    laLayer_SetVSync(" + this.name + ", LA_FALSE);");
        }
        
        // The rectangle is emitted only for an unlocked layer, that is when InputRectLocked was
        // present and false.
        if(lockInputRect == false) {
            screenFunction.code.add("    laLayer_SetInputRectLocked(" + this.name + ", LA_FALSE);");
            screenFunction.code.add("    laLayer_SetInputRect(" + this.name + ", " + String.valueOf(inputRectX) + ", " + String.valueOf(inputRectY) + ", " + String.valueOf(inputRectWidth) + ", " + String.valueOf(inputRectHeight) + ");");
        }
        
        if(allowinputpassthrough == false) {
            screenFunction.code.add("    laLayer_SetAllowInputPassthrough(" + this.name + ", LA_FALSE);");
        }
        
        screenFunction.code.add(" ");
        // The layer is attached to the screen last, after all of its settings, at the slot it was
        // named by.
        screenFunction.code.add("    laScreen_SetLayer(screen, " + idx + ", " + this.name + ");");
        screenFunction.code.add(" ");
        
    }

}
