/*
 * Stand-in for the FreeType binding com.mlomb.freetypejni (not available): a font face at a
 * nominal pixel size. It holds a java.awt.Font; at 72 dpi with no transform the AWT point size
 * equals the pixel size.
 */
package com.mlomb.freetypejni;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class Face
{
    private final Font face;
    private Font font;

    Face(Font face)
    {
        this.face = face;
        this.font = face;
    }

    /**
     * Sets the nominal size in pixels. A width or height of 0 means the same as the other; a width
     * unlike the height stretches the glyphs horizontally.
     */
    public void setPixelSizes(float width, float height)
    {
        if (width == 0)
            width = height;
        if (height == 0)
            height = width;
        font = face.deriveFont(height);
        if (width != height)
            font = font.deriveFont(AffineTransform.getScaleInstance(width / height, 1));
    }

    /**
     * The line height (ascent, descent and line gap) at the current size, in 26.6 fixed point
     * (1/64 pixel).
     */
    public int getHeight()
    {
        FontRenderContext frc = new FontRenderContext(null, false, false);
        return Math.round(font.getLineMetrics("", frc).getHeight() * 64);
    }

    /**
     * The face as a java.awt.Font at the current pixel size, for rendering glyphs.
     */
    public Font getFont()
    {
        return font;
    }
}
