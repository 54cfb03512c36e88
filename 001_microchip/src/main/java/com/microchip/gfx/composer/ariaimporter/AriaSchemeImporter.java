package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.utils.odm.DataNode;

/**
 * Imports the schemes of an Aria XML project: a name and the sixteen scheme colors.
 */
public class AriaSchemeImporter
{
    /**
     * Reads a color node. Channels are fractions from 0 to 1; a grayscale project takes the Gray
     * channel for red, green and blue. All five channels are required.
     */
    private static Color importColor(DataNode node) throws Exception
    {
        // Gray is parsed in every color mode, so a project without a Gray node fails even when it
        // is not grayscale; a value that doesn't parse as a float throws NumberFormatException.
        float gray = Float.valueOf(node.getFirstChildByName("Gray").getValue());
        Color clr = new Color(Float.valueOf(node.getFirstChildByName("Red").getValue()),
                              Float.valueOf(node.getFirstChildByName("Green").getValue()),
                              Float.valueOf(node.getFirstChildByName("Blue").getValue()),
                              Float.valueOf(node.getFirstChildByName("Alpha").getValue()));

        // Only in GS_8 mode is the Gray fraction applied, after the color has been built from the
        // red, green, blue and alpha fractions.
        if (Scheme.getGlobalColorMode() == Designer.ColorMode.GS_8) {
            clr.setGray(gray);
        }
        return clr;
    }

    /**
     * Creates the scheme under its name (the scheme manager appends a suffix to a name already
     * taken) and sets its colors; every color node is named after its Scheme.ColorName.
     */
    private static void importScheme(DataNode node) throws Exception
    {
        DataNode propNode = node.getFirstChildByName("Properties");

        // The scheme exists before any color is read, so a color node that fails to parse leaves
        // it in the manager with only part of its colors set.
        Scheme schm = SchemeManager.createScheme(propNode.getFirstChildByName("Name").getValue());

        // Every ColorName must have a node. Children not named after a ColorName are ignored.
        for (Scheme.ColorName name : Scheme.ColorName.values()) {
            schm.setColor(name, importColor(propNode.getFirstChildByName(name.toString())));
        }
    }

    /**
     * Adds every Scheme child of the node; a null node leaves the schemes untouched.
     */
    static void importSchemes(DataNode node) throws Exception
    {
        if (node == null) return;

        // A node without Scheme children adds no scheme.
        for (DataNode schemeNode : node.getChildrenByName("Scheme")) {
            importScheme(schemeNode);
        }
    }
}
