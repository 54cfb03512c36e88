/*
 * Holds one named string-table entry: a display name, an optional description, a folder, and one
 * text per language, kept in a list indexed by language number. It serializes to and from JSON,
 * and can encode any language's text into the binary form used for string resources. Font lookups
 * go through StringFontMapTable and the preview language comes from StateManager, for measuring
 * and rendering. Per-view expanded and filtered flags and a set of references exist only at
 * runtime and are never written to JSON.
 */
package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.assetconverter.FolderTreeItem;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Common;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringTableEntry implements FolderTreeItem {

    public enum ViewName {StringTable, StringSelectDialog};
    
    // Persistence
       
    private String name;
    private String description;
    private final List<String> strings;
    private Folder folder;

    // Runtime use only
    
    boolean[] expanded = {false, false};
    /**
     * Both per-view flag arrays have two slots, one per ViewName constant, so an index other than
     * 0 or 1 throws ArrayIndexOutOfBoundsException in the accessors below.
     */
    boolean[] filtered = {false, false};
    
    public static final String Type = "String";
    
    /**
     * Membership follows the equals and hashCode of each StringReference, so adding the same
     * reference twice counts it once in getReferenceCount.
     */
    Set<StringReference> references;
    
    // Constructors

    public StringTableEntry() {
        // Leaves name null and the language list empty; clone and readData rely on starting from
        // this empty list, and readData appends to it.
        strings = new ArrayList<>();
        references = new HashSet<>();
        folder = StringTable.getFolderTree();
    }
    
    /**
     * Each language slot starts as an empty string, so setLanguageText can fill indexes 0 to
     * languages - 1 straight away.
     */
    public StringTableEntry(String name, int languages) {
        this.name = name;
        
        strings = new ArrayList<>();
        
        for (int i = 0; i < languages; i++) {
            strings.add("");
        }
        
        references = new HashSet<>();
        folder = StringTable.getFolderTree();
    }
    
    @Override
    public String getItemName() {
        return name;
    }
    
    @Override
    public Folder getFolder() {
        return folder;
    }

    @Override
    public void setFolder(Folder folder) {
        this.folder = folder;
        // The event fires after the assignment, so listeners already see the new folder.
        EventManager.raiseEvent(new AssetEvents.FolderTreeChangedEvent(Folder.ItemType.String));
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        // A null or empty name is ignored and the previous name is kept.
        if (name == null || name.isEmpty())
            return;
        this.name = name;
    }
    
    public String getDescription() {
        return description;
    }
    
    public int getDescriptionLength() {
        if (description == null)
            return 0;
        return description.length();
    }
    
    public void setDescription(String desc) {
        description = desc;
    }
    
    public String getSummary() {
        // For strings ["Hi", "Yo"] the loop builds "Hi", "Yo", with a trailing comma and space,
        // and the steps below turn it into "Hi", "Yo"; an empty list returns "".
        String desc = "";
        if (strings.isEmpty())
            return desc;
        for (String str : strings)
            desc += ("\"" + str + "\", ");
        
        // The trim drops the final space and the substring drops the final comma.
        desc = desc.trim();
        if (desc.equals(","))
            return "";
        
        desc = desc.substring(0, desc.length() - 1);
        return desc;
    }

    //////////////////////

    public boolean getExpanded(int idx) {
        return expanded[idx];
    }
    
    public void setExpanded(int idx, boolean b) {
        expanded[idx] = b;
    }

    public boolean getFiltered(int idx) {
        return filtered[idx];
    }
    
    public void setFiltered(int idx, boolean b) {
        filtered[idx] = b;
    }

    //////////////////////
    
    public List<String> getStringList() {
        // Callers get a read-only view; texts change only through setLanguageText and the
        // package-private methods below.
        return Collections.unmodifiableList(strings);
    }
    
    /**
     * Package-private, so only code in this package changes how many language slots an entry has.
     */
    void addLanguageEntry() {
        strings.add("");
    }
    
    void removeLanguageEntry(int idx) {
        // An index at or past the end is ignored, but a negative index still throws from
        // List.remove.
        if (idx >= strings.size())
            return;
        
        strings.remove(idx);
    }
    
    void removeAllLanguageEntries() {
        strings.clear();
    }
    
    public void setLanguageText(int idx, String text) {
        // As in removeLanguageEntry, an index at or past the end is silently ignored.
        if (idx >= strings.size())
            return;
        strings.set(idx, text);        
    }
    
    // Generate string data for the string resource: a two-byte size followed by
    // each character encoded in the string table's encoding.
    
    public byte[] generateDataForLanguageEntry(int lang) {
        // The bound is the table's language count, not this entry's list size, so the list is
        // expected to hold one slot per table language.
        if (lang >= StringTable.getLanguageCount())
            return null;
        return generateStringData(strings.get(lang));
    }
                
    public static byte[] generateStringData(String str) {
       
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        
        // The two-byte prefix is the encoded size in bytes for the table's encoding, not the
        // character count.
        Utils.write2Bytes(baos, Utils.getStringSizeInBytes(str, StringTable.getEncoding()));
        
        // Stepping by Character.charCount moves past both halves of a surrogate pair, so each code
        // point is encoded exactly once.
        for (int i = 0; i < str.length(); i += Character.charCount(str.codePointAt(i))) {

            byte[] encodedChar = Utils.getCodePoint(str.codePointAt(i), StringTable.getEncoding());

            // ByteArrayOutputStream does not fail on writes; the catch only satisfies the checked
            // IOException that write(byte[]) declares.
            try {
                baos.write(encodedChar);
            } catch (IOException ex) {
            }
        }

        return baos.toByteArray();
    }
    
    @Override
    public StringTableEntry clone() {
        
        // Only the texts are copied: the copy has a null name and description, the root folder and
        // no references.
        StringTableEntry ent = new StringTableEntry();
        
        for (String str : strings) { 
            ent.strings.add(str);
        }
        
        return ent;
    }
    
    public void addReference(StringReference ref) {
        references.add(ref);
    }
    
    public void removeReference(StringReference ref) {
        references.remove(ref);
    }
    
    public int getReferenceCount() {
        return references.size();
    }

    public void readData(JSONObject obj) throws Exception {

        // getString throws when "name" or "folder" is absent, while description and strings are
        // optional, matching what writeData may leave out.
        name = obj.getString("name");
        if (obj.has("description"))
            description = obj.getString("description");
        
        // Look up the folder that contains this element.
        folder = StringTable.getFolderTree().findPath(obj.getString("folder"));
        // An unknown folder path falls back to the root of the string folder tree rather than
        // leaving the folder null.
        if (folder == null)
            folder = StringTable.getFolderTree();
        
        if (obj.has("strings")) {
            JSONArray strArray = obj.getJSONArray("strings");
            for (int i = 0; i < strArray.length(); i++) { 
                strings.add(strArray.getString(i));
            }
        }
    }
    
    public JSONObject writeData() throws Exception {

        JSONObject obj = new JSONObject();

        obj.put("name", name);
        
        // An empty description and an empty string list are left out entirely; readData's has
        // checks read them back as absent.
        if (description != null && !description.isEmpty())
            obj.put("description", description);
        
        // Both constructors and readData set a folder, so this is non-null unless setFolder was
        // given null.
        obj.put("folder", folder.getPath());
        
        if (!strings.isEmpty()) {
            JSONArray strArray = new JSONArray();
            for (String str : strings) 
                strArray.put(str);
            obj.put("strings", strArray);
        }

        return obj;
    }
    
    public Rectangle getRectangle() {
        // The preview language is used unchecked; an out-of-range value throws from strings.get.
        int language = StateManager.getInteger(StateManager.PropertyID.PREVIEW_LANGUAGE);
        FontAsset font = StringFontMapTable.getFontAsset(name, language);
        return StringUtils.GetStringRectangle(strings.get(language), font);        
    }
    
    public Rectangle getRectangle(int lang) {
        // This overload returns null instead of throwing for a language outside 0 to size - 1.
        if (lang < 0 || lang >= strings.size())
            return null;
        FontAsset font = StringFontMapTable.getFontAsset(name, lang);
        return StringUtils.GetStringRectangle(strings.get(lang), font);        
    }
    
    public BufferedImage render(Common.HAlignment halign, Color clr) {
        int language = StateManager.getInteger(StateManager.PropertyID.PREVIEW_LANGUAGE);
        FontAsset font = StringFontMapTable.getFontAsset(name, language);
        return StringUtils.Render(strings.get(language), font, halign, clr);        
    }
    
    public BufferedImage render(int lang, Common.HAlignment halign, Color clr) {
        // Same bound as getRectangle(int): an out-of-range language yields null rather than an
        // image.
        if (lang < 0 || lang >= strings.size())
            return null;
        FontAsset font = StringFontMapTable.getFontAsset(name, lang);
        return StringUtils.Render(strings.get(lang), font, halign, clr);        
    }
    
    public interface StringReference {
    }
}
