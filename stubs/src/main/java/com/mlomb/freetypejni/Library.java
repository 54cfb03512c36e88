/*
 * Stand-in for the FreeType binding com.mlomb.freetypejni (not available): the library handle,
 * which opens font faces from a font file or from font data in memory. The faces are
 * java.awt fonts.
 */
package com.mlomb.freetypejni;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Hashtable;

public class Library
{
    /**
     * Opens face faceIndex of a TrueType or OpenType file (a collection holds several faces), or
     * of a Type 1 file.
     *
     * @throws IOException if the file cannot be read, FontFormatException if it holds no font
     */
    public Face newFace(String filePath, int faceIndex) throws IOException, FontFormatException
    {
        File file = new File(filePath);
        try
        {
            return new Face(Font.createFonts(file)[faceIndex]);
        }
        catch (FontFormatException ex)
        {
            return new Face(Font.createFont(Font.TYPE1_FONT, file));
        }
    }

    /**
     * Opens face faceIndex of font data in memory: the bytes of a font file, or a serialized
     * java.awt.Font (how the asset converter stores an installed font; see readFontObject).
     */
    public Face newFace(byte[] data, int faceIndex) throws IOException, FontFormatException
    {
        // FreeType reads only font file data from memory, but this stub first tries the bytes as a
        // serialized java.awt.Font and uses it when they are one.
        Font font = readFontObject(data);
        if (font != null)
            return new Face(font);
        try
        {
            return new Face(Font.createFonts(new ByteArrayInputStream(data))[faceIndex]);
        }
        catch (FontFormatException ex)
        {
            return new Face(Font.createFont(Font.TYPE1_FONT, new ByteArrayInputStream(data)));
        }
    }

    /**
     * Reads a serialized java.awt.Font, or returns null when the data is not one. Such a font
     * refers to an installed font by name and style. Only Font and the types it is made of may be
     * built while reading.
     */
    public static Font readFontObject(byte[] data)
    {
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data)))
        {
            ois.setObjectInputFilter(Library::filterFontClass);
            return (Font) ois.readObject();
        }
        catch (IOException | ClassNotFoundException | ClassCastException ex)
        {
            return null;
        }
    }

    private static ObjectInputFilter.Status filterFontClass(ObjectInputFilter.FilterInfo info)
    {
        Class<?> cls = info.serialClass();
        if (cls == null)
            return ObjectInputFilter.Status.UNDECIDED;
        while (cls.isArray())
            cls = cls.getComponentType();
        if (cls.isPrimitive() || cls == Font.class || cls == Hashtable.class)
            return ObjectInputFilter.Status.ALLOWED;
        String n = cls.getName();
        if (n.startsWith("java.lang.") || n.startsWith("java.awt.font.") || n.startsWith("java.awt.geom.")
                || n.equals("java.text.AttributedCharacterIterator$Attribute"))
            return ObjectInputFilter.Status.ALLOWED;
        return ObjectInputFilter.Status.REJECTED;
    }
}
