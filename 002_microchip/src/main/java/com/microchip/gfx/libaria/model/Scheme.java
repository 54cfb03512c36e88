/*
 * Models a named color scheme: sixteen colors plus the color mode they are packed in. The fields
 * start from the built-in colorValues defaults. parseSchemeNode replaces all sixteen from the
 * scheme node's Properties, reading channels according to the project color mode. generateCode
 * then declares the scheme as a C laScheme variable and emits an initialize call and one hex
 * assignment per color. getColor formats each value either as a packed color or, when the asset
 * state asks for a global palette, as a palette index.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.gfx.assetconverter.GACState;
import com.microchip.utils.odm.DataNode;

public class Scheme {
    
    public enum ColorName {
        Base,
        Highlight,
        HighlightLight,
        Shadow,
        ShadowDark,
        Foreground,
        ForegroundInactive,
        ForegroundDisabled,
        Background,
        BackgroundInactive,
        BackgroundDisabled,
        Text,
        TextHighlight,
        TextHighlightText,
        TextInactive,
        TextDisabled,
    }
    
    /**
     * Default colors indexed by ColorName ordinal, so their order must follow the enum order, and
     * a new name needs a matching entry here.
     */
    static java.awt.Color[] colorValues = new java.awt.Color[] {
        new java.awt.Color(200, 208, 212),
        new java.awt.Color(200, 208, 212),
        new java.awt.Color(255, 255, 255),
        new java.awt.Color(128, 128, 128),
        new java.awt.Color(64, 64, 64),
        new java.awt.Color(0, 0, 0),
        new java.awt.Color(214, 227, 231),
        new java.awt.Color(128, 128, 128),
        new java.awt.Color(255, 255, 255),
        new java.awt.Color(214, 227, 231),
        new java.awt.Color(200, 208, 212),
        new java.awt.Color(0, 0, 0),
        new java.awt.Color(0, 0, 255),
        new java.awt.Color(255, 255, 255),
        new java.awt.Color(214, 227, 231),
        new java.awt.Color(140, 146, 148),
    };
    
    String name;
    
    /**
     * These defaults remain only on a Scheme built without parseSchemeNode, which overwrites every
     * one of them.
     */
    Color base = new Color(colorValues[ColorName.Base.ordinal()]);
    Color highlight = new Color(colorValues[ColorName.Highlight.ordinal()]);
    Color highlightLight = new Color(colorValues[ColorName.HighlightLight.ordinal()]);
    Color shadow = new Color(colorValues[ColorName.Shadow.ordinal()]);
    Color shadowDark = new Color(colorValues[ColorName.ShadowDark.ordinal()]);
    Color foreground = new Color(colorValues[ColorName.Foreground.ordinal()]);
    Color foregroundInactive = new Color(colorValues[ColorName.ForegroundInactive.ordinal()]);
    Color foregroundDisabled = new Color(colorValues[ColorName.ForegroundDisabled.ordinal()]);
    Color background = new Color(colorValues[ColorName.Background.ordinal()]);
    Color backgroundInactive = new Color(colorValues[ColorName.BackgroundInactive.ordinal()]);
    Color backgroundDisabled = new Color(colorValues[ColorName.BackgroundDisabled.ordinal()]);
    Color text = new Color(colorValues[ColorName.Text.ordinal()]);
    Color textHighlight = new Color(colorValues[ColorName.TextHighlight.ordinal()]);
    Color textHighlightText = new Color(colorValues[ColorName.TextHighlightText.ordinal()]);
    Color textInactive = new Color(colorValues[ColorName.TextInactive.ordinal()]);
    Color textDisabled = new Color(colorValues[ColorName.TextDisabled.ordinal()]);

    /**
     * Copied from the project color mode at parse time; it decides how getColorFromProperty reads
     * channels, how getColor packs values and which GFX_COLOR_MODE_ constant is emitted.
     */
    Color.ColorMode mode;
    
    Scheme() {
    }
    
    /**
     * All five children must exist and parse as floats in either mode. In GS_8 the gray value is
     * copied into red, green and blue; otherwise the four RGBA values are copied as read.
     */
    static Color getColorFromProperty(Color.ColorMode mode, DataNode property) throws Exception {
        float grey = Float.valueOf(property.getFirstChildByName("Gray").getValue());
        float red = Float.valueOf(property.getFirstChildByName("Red").getValue());
        float green = Float.valueOf(property.getFirstChildByName("Green").getValue());
        float blue = Float.valueOf(property.getFirstChildByName("Blue").getValue());
        float alpha = Float.valueOf(property.getFirstChildByName("Alpha").getValue());
        
        Color clr = new Color();
        
        if(mode == Color.ColorMode.GS_8) {
            clr.red = grey;
            clr.green = grey;
            clr.blue = grey;
        } else {
            clr.red = red;
            clr.green = green;
            clr.blue = blue;
            clr.alpha = alpha;
        }
        
        return clr;
    }
    
    /**
     * Name and each of the sixteen color children must exist under Properties; mode is set first
     * because every color read below depends on it.
     */
    static Scheme parseSchemeNode(UIModel model, DataNode schemeNode) throws Exception {
        Scheme scheme = new Scheme();
        
        DataNode properties = schemeNode.getFirstChildByName("Properties");
        
        scheme.mode = model.projectColorMode;
        
        scheme.name = properties.getFirstChildByName("Name").getValue();
        scheme.base = getColorFromProperty(scheme.mode, properties.getFirstChildByName("Base"));
        scheme.highlight = getColorFromProperty(scheme.mode, properties.getFirstChildByName("Highlight"));
        scheme.highlightLight = getColorFromProperty(scheme.mode, properties.getFirstChildByName("HighlightLight"));
        scheme.shadow = getColorFromProperty(scheme.mode, properties.getFirstChildByName("Shadow"));
        scheme.shadowDark = getColorFromProperty(scheme.mode, properties.getFirstChildByName("ShadowDark"));
        scheme.foreground = getColorFromProperty(scheme.mode, properties.getFirstChildByName("Foreground"));
        scheme.foregroundInactive = getColorFromProperty(scheme.mode, properties.getFirstChildByName("ForegroundInactive"));
        scheme.foregroundDisabled = getColorFromProperty(scheme.mode, properties.getFirstChildByName("ForegroundDisabled"));
        scheme.background = getColorFromProperty(scheme.mode, properties.getFirstChildByName("Background"));
        scheme.backgroundInactive = getColorFromProperty(scheme.mode, properties.getFirstChildByName("BackgroundInactive"));
        scheme.backgroundDisabled = getColorFromProperty(scheme.mode, properties.getFirstChildByName("BackgroundDisabled"));
        scheme.text = getColorFromProperty(scheme.mode, properties.getFirstChildByName("Text"));
        scheme.textHighlight = getColorFromProperty(scheme.mode, properties.getFirstChildByName("TextHighlight"));
        scheme.textHighlightText = getColorFromProperty(scheme.mode, properties.getFirstChildByName("TextHighlightText"));
        scheme.textInactive = getColorFromProperty(scheme.mode, properties.getFirstChildByName("TextInactive"));
        scheme.textDisabled = getColorFromProperty(scheme.mode, properties.getFirstChildByName("TextDisabled"));

        return scheme;
    }
    
    /**
     * With a global palette the value is an 8-bit palette index, for example index 10 gives "A";
     * otherwise, or with no asset state (asset generation off), it is the color packed in the
     * scheme's mode.
     */
    String getColor(Color color, GACState gac) {
        if(gac != null && gac.getGenerateGlobalPalette()) {
            // The color is packed as RGBA_8888 and masked to its low 32 bits before matching; the
            // scheme mode's name must also be a GACState.ColorMode constant, or valueOf throws
            // IllegalArgumentException.
            long rgba = color.toLong(Color.ColorMode.RGBA_8888);
            int idx = gac.matchGlobalColor((int) (rgba & 0xffffffffL), GACState.ColorMode.valueOf(mode.toString()));
            return Integer.toHexString(idx & 0xff).toUpperCase();
        } else {
            // Upper-case hex without leading zeros; e.g. a packed value of 255 becomes FF.
            return Long.toHexString(color.toLong(mode)).toUpperCase();
        }

    }
    
    /**
     * Requires codeMap entries named initGlobalVars, initLocalVars and initCode. The extern
     * declaration and the definition use the scheme name as the C identifier, so a scheme named
     * mainScheme yields "extern laScheme mainScheme;" and "laScheme mainScheme;".
     */
    void generateCode(CodeDatabase db, GACState gac) {
        db.codeMap.get("initGlobalVars").code.add("extern laScheme " + this.name + ";");
        db.codeMap.get("initLocalVars").code.add("laScheme " + this.name + ";");
        // The initialize call is emitted ahead of the color assignments, so in the generated code
        // each assigned color is set after the scheme is initialized for its mode.
        db.codeMap.get("initCode").code.add("    laScheme_Initialize(&" + this.name + ", GFX_COLOR_MODE_" + this.mode.toString() + ");");
        db.codeMap.get("initCode").code.add("    " + this.name + ".base = 0x" + getColor(base, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".highlight = 0x" + getColor(highlight, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".highlightLight = 0x" + getColor(highlightLight, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".shadow = 0x" + getColor(shadow, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".shadowDark = 0x" + getColor(shadowDark, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".foreground = 0x" + getColor(foreground, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".foregroundInactive = 0x" + getColor(foregroundInactive, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".foregroundDisabled = 0x" + getColor(foregroundDisabled, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".background = 0x" + getColor(background, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".backgroundInactive = 0x" + getColor(backgroundInactive, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".backgroundDisabled = 0x" + getColor(backgroundDisabled, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".text = 0x" + getColor(text, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".textHighlight = 0x" + getColor(textHighlight, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".textHighlightText = 0x" + getColor(textHighlightText, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".textInactive = 0x" + getColor(textInactive, gac) + ";");
        db.codeMap.get("initCode").code.add("    " + this.name + ".textDisabled = 0x" + getColor(textDisabled, gac) + ";");
        // A blank line separates this scheme's block from the next one in initCode.
        db.codeMap.get("initCode").code.add(" ");
    }
    
}
