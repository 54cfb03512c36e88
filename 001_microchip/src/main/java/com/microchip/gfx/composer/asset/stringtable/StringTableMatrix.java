/*
 * Builds the binary string table for the StringTable's current entries and enabled languages. The
 * constructor runs four steps in order: it collects each distinct text once with its byte offset,
 * lists the names of fonts that produce glyphs, records string and language names, then fills a
 * cell per entry and enabled language with a data offset and a font index, choosing the smallest
 * offset width that fits. generateStringTableData then writes a four-byte header, the cells and
 * the string data. Each step reads the lists filled by the steps before it, so that order must be
 * kept.
 */
package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StringTableMatrix {

    public List<StringData> stringDataArray;
    public StringIndexTable stringIndexTable;
    public List<String> fontList;
    public FontIndexTable fontIndexTable;
    public List<String> languageIDList;
    public List<String> stringIDList;
    
    /**
     * Equality, hashing and ordering all use only value, so two StringData with the same text are
     * equal whatever their offset, font or bytes.
     */
    public static class StringData implements Comparable<StringData> {
        
        public String value;
        public int font;
        public int offs;
        public byte[] data;
        
        public StringData(String str, byte[] data) {
            value = str;
            this.data = data;
        }

        @Override
        public int compareTo(StringData data) {
            return value.compareTo(data.value);
        }
        
        @Override
        public boolean equals(Object data) {
            return value.equals(((StringData)data).value);
        }

        @Override
        public int hashCode() {
            int hash = 7;
            hash = 13 * hash + Objects.hashCode(this.value);
            return hash;
        }
    }

    public byte[] generateStringTableData() throws Exception {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        // Header is 2 bytes of count plus one byte each for index size and language count, then
        // each cell takes one font byte plus indexSize offset bytes.
        int headerSize = 4;
        headerSize += (1 + stringIndexTable.indexSize) * (stringIndexTable.indexCount * stringIndexTable.languageCount);
        
        Utils.write2Bytes(baos, stringIndexTable.indexCount);
        Utils.writeByte(baos, stringIndexTable.indexSize);
        Utils.writeByte(baos, stringIndexTable.languageCount);
        
        for (int i = 0; i < stringIndexTable.indexCount; i++) {
            for (int l = 0; l < stringIndexTable.languageCount; l++) {
                // Cells are stored row by row, entry first and enabled language second, which is
                // the order generateIndexTables added them in.
                Utils.writeByte(baos, fontIndexTable.indices.get(i * stringIndexTable.languageCount + l));
                // Stored offsets are relative to the start of the string data; adding headerSize
                // makes them offsets from the start of the whole table.
                Utils.writeValue(baos, stringIndexTable.indices.get(i * stringIndexTable.languageCount + l) + headerSize, stringIndexTable.indexSize);
            }
        }
        
        // Data blocks are written in list order, the same order in which generateStringList
        // assigned their running offsets.
        for (StringData data : stringDataArray) {
            baos.write(data.data);
        }
        
        return baos.toByteArray();
    }
    
    public int findStringDataIndex(String str) {
        // A linear scan returning the first match, or -1 when no stored text equals str.
        for (int i = 0; i < stringDataArray.size(); i++) {
            StringData data = stringDataArray.get(i);
            if (data.value.equals(str))
                return i;
        }
        return -1;
    }
    
    public static class StringIndexTable {
        public short indexCount;
        public byte languageCount;
        public byte indexSize;
        public List<Integer> indices;
    }
    
    public static class FontIndexTable {
        public short indexCount;
        public byte indexSize;
        public List<Short> indices;
    }
    
    public StringTableMatrix() {
        stringDataArray = new ArrayList<>();
        generateStringList();
        generateFontList();
        generateIDLists();
        generateIndexTables();
    }
    
    private void generateStringList() {
        
        // Running byte offset of the next new string within the data area.
        int sz = 0;
        
        for (StringTableEntry entry : StringTable.getStringList()) {

            for (int i = 0; i < StringTable.getLanguageCount(); i++) {

                if (!StringTable.getLanguageEnabled(i))
                    continue;

                String str = entry.getStringList().get(i);
                
                // Identical text in any entry or language is stored once at its first offset; if
                // "Hi" encodes to 4 bytes and "Bye" to 5, texts "Hi", "Bye", "Hi" get offsets 0
                // and 4 and the data ends at 9.
                if (findStringDataIndex(str) == -1) { 
                    stringDataArray.add(new StringData(str, entry.generateDataForLanguageEntry(i)));
                    StringData data = stringDataArray.get(stringDataArray.size() - 1);
                    data.offs = sz;
                    sz += data.data.length;
                }
            }
        }
    }
    
    private void generateFontList() {

        List<FontAsset> fonts = FontManager.getFontList();
        fontList = new ArrayList<>();

        for (FontAsset font : fonts) {
            FontAsset.FontData data = font.generateFontData();
            // Fonts whose generated data has no glyphs are left out, so they have no index in
            // fontList.
            if (data.glyphCount == 0)
                continue;
            fontList.add(font.getName());
        }        
    }
    
    private void generateIDLists() {
        stringIDList = new ArrayList<>();
        languageIDList = new ArrayList<>();

        for (StringTableEntry strEnt : StringTable.getStringList()) { 
            stringIDList.add(strEnt.getName());
        }
        
        for (int i = 0; i < StringTable.getLanguageCount(); i++) {
            if (StringTable.getLanguageEnabled(i)) {
                // Only enabled languages get an ID, so languageIDList.size() is the enabled count
                // used as languageCount below.
                languageIDList.add(StringTable.getLanguageList().get(i).getName());
            }
        }
    }
    
    private void generateIndexTables() {
        
        stringIndexTable = new StringIndexTable();
        fontIndexTable = new FontIndexTable();
        
        stringIndexTable.indexCount = (short)StringTable.getStringList().size();
        stringIndexTable.languageCount = (byte)languageIDList.size();
        stringIndexTable.indices = new ArrayList<>();
        
        fontIndexTable.indexCount = stringIndexTable.indexCount;
        fontIndexTable.indices = new ArrayList<>();
                
        for (StringTableEntry entry : StringTable.getStringList()) {
            for (int i = 0; i < StringTable.getLanguageCount(); i++) {
                if (!StringTable.getLanguageEnabled(i))
                    continue;
                String str = entry.getStringList().get(i);
                // Every enabled text was added by generateStringList, so this lookup finds a
                // stored index.
                short strIdx = (short)findStringDataIndex(str);
                stringIndexTable.indices.add(stringDataArray.get(strIdx).offs);
                
                String fontName = StringFontMapTable.getFont(entry.getName(), i);
                // indexOf gives -1 for a mapped font that is not in fontList, and that value is
                // stored as is.
                short fontIdx = (short)fontList.indexOf(fontName);
                fontIndexTable.indices.add(fontIdx);
            }
        }
        
        // Size in bytes of each string offset, chosen from the last string's offset plus the header size.
        if (!stringDataArray.isEmpty()) {
            // Offsets grow in list order, so the last string's offset is the largest one written.
            int offs = stringDataArray.get(stringDataArray.size() - 1).offs;
            int cells = stringIndexTable.indexCount * stringIndexTable.languageCount;
            // Each test checks that the largest offset plus the header size for that width fits
            // the width's maximum: with 6 cells and a last offset of 200, 200 + 4 + 12 = 216 fits
            // one byte, while 240 gives 256 and moves to two bytes; with no string data indexSize
            // stays 0.
            if ((long)offs + 4 + 2L * cells <= 255) {
                stringIndexTable.indexSize = 1;
            } else if ((long)offs + 4 + 3L * cells <= 65535) {
                stringIndexTable.indexSize = 2;
            } else if ((long)offs + 4 + 4L * cells <= 16777215) {
                stringIndexTable.indexSize = 3;
            } else {
                stringIndexTable.indexSize = 4;
            }
        }
    }
}
