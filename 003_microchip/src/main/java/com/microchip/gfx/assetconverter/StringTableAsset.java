/*
 * Holds a table of named strings with one text entry per language, along with the language list,
 * the default language index and an encoding setting, and converts it to binary data, a DataNode
 * tree and CSV. Each StringAsset keeps an entry list aligned by index with the languages list, so
 * adding or removing a language updates every string at the same position. The string list is
 * re-sorted by name after each add, rename, duplicate or load. For binary output, toDataArray
 * encodes each distinct text once and generateStringIndexData maps every string and enabled
 * language to a position in that list, so both must be built from the same
 * generateUniqueStringList result. readData and writeData share one node layout, and importFromCSV
 * reads the section layout that exportToCSV writes, making its changes through the shared
 * GACState.
 */
package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringTableAsset extends Asset {
    
    /**
     * readData parses the stored value with Encoding.valueOf and writeData stores the constant
     * name, so the attribute must be exactly one of these names, such as "UTF8".
     */
    public enum Encoding {
        ASCII,
        UTF8,
        UTF16
    }
    
    /**
     * A language's name and enabled flag; a new instance starts with an empty name and enabled.
     * Disabled languages are left out of the unique string list and the string index data, but are
     * still counted in the font index data and written to CSV.
     */
    public static class Language {
        String name;
        boolean enabled;
        
        public Language() {
            name = "";
            enabled = true;
        }
        
        public String getName() {
            return name;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public boolean getEnabled() {
            return enabled;
        }
        
        public void setEnabled(boolean b) {
            this.enabled = b;
        }
        
    }
    
    /**
     * Used as the name of the child node that writeData creates for this table.
     */
    public final static String Type = "StringTable";
    
    Encoding encoding;
    
    /**
     * A language's position in this list is the index used into every StringAsset entry list and
     * by defaultLanguage.
     */
    List<Language> languages;
    /**
     * Index into languages; setDefaultLanguage rejects values at or above the current language
     * count.
     */
    int defaultLanguage;
    
    /**
     * Kept sorted by name with String.compareTo, so indexes taken from getStringIndex or
     * getStringName can change after any add, rename, duplicate or load.
     */
    List<StringAsset> strings;
    
    StringTableAsset(GACState state) {
        super(state);
        this.type = Asset.Type.STRINGTABLE;
        
        this.location = 0;
        
        this.encoding = Encoding.ASCII;
        
        this.languages = new ArrayList<>();
        this.defaultLanguage = 0;
        
        this.strings = new ArrayList<>();
        
        // Defaults
        this.name = "stringTable";
        // The table starts with one enabled language named "default", which is index 0 and
        // therefore also the default language.
        this.languages.add(new Language());
        this.languages.get(0).name = "default";
        this.languages.get(0).enabled = true;
    }
    
    @Override
    public String getDescription() {
        return "";
    }
    
    public Encoding getEncoding() {
        return this.encoding;
    }
    
    public void setEncoding(Encoding enc) {
        this.encoding = enc;
    }
    
    public int getLanguageCount() {
        return this.languages.size();
    }
    
    /**
     * Sums each string's getDataSize for language idx, giving the encoded byte total of that
     * language across the whole table.
     */
    public int getLanguageSize(int idx) {
        int sz = 0;
        for(StringAsset str : this.strings) {
            sz += str.getDataSize(idx);
        }
        return sz;
    }
        
    /**
     * The new language goes at the end of the list, and every existing string is asked to add an
     * entry so its entry list stays the same length as languages.
     */
    public void addLanguage(String name) {
        Language l = new Language ();
        l.name = name;
        this.languages.add(l);
        for(StringAsset ast : this.strings) {
            ast.addLanguageEntry();
        }
    }
    
    /**
     * Removes the language and the entry at the same idx from every string, so later languages and
     * their entries shift down together and stay aligned.
     */
    public boolean removeLanguage(int idx) {
        if(idx >= this.languages.size())
            return false;
        this.languages.remove(idx);
        for(StringAsset ast : this.strings)
            ast.removeLanguageEntry(idx);
        
        return true;
    }
    
    /**
     * Exact, case-sensitive comparison with each stored name.
     */
    public boolean containsLanguage(String name) {
        for(Language l : this.languages) {
            if(l.getName().equals(name))
                return true;
        }
        return false;
    }
    
    public String getLanguageName(int idx) {
        if(idx >= this.languages.size())
            return null;
        return this.languages.get(idx).name;
    }
    
    /**
     * Exact, case-sensitive match on the stored name; returns -1 when no language matches.
     */
    public int getLanguageIndex(String name) {
        for(int i = 0; i < this.languages.size(); i++) {
            if(this.languages.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The name is trimmed, then checked against variable-name rules, then against existing
     * language names. It is stored only when all checks pass, and the NameValidator result is
     * returned in that case.
     */
    public NameValidator.NameValidationResult setLanguageName(int idx, String name) {
        NameValidator.NameValidationResult res = new NameValidator.NameValidationResult();
        res.result = false;
        if(idx >= this.languages.size()) {
            res.msg = "Invalid index.";
            return res;
        }
        name = name.trim();
        res = NameValidator.validateVariableName(name);
        if(!res.result)
            return res;
        
        if(this.containsLanguage(name)) {
            res.result = false;
            res.msg = "A language with this name already exists.";
            return res;
        }
        this.languages.get(idx).name = name;
        
        return res;
    }
    
    public boolean getLanguageEnabled(int idx) {
        if(idx >= this.languages.size())
            return false;
        return this.languages.get(idx).enabled;
    }
    
    public boolean setLanguageEnabled(int idx, boolean b) {
        if(idx >= this.languages.size())
            return false;
        this.languages.get(idx).enabled = b;
        return true;
    }
    
    public int getDefaultLanguage() {
        return this.defaultLanguage;
    }
    
    /**
     * Only the upper bound is checked against the language count at the time of the call.
     */
    public boolean setDefaultLanguage(int idx) {
        if(idx >= this.languages.size())
            return false;
        this.defaultLanguage = idx;
        return true;
    }
    
    /**
     * Read-only view; changes must go through this class's methods so the sort order and the
     * per-language entry lists are kept.
     */
    public List<StringAsset> getStringList() {
        return Collections.unmodifiableList(this.strings);
    }
    
    /**
     * Rejects an exact duplicate name without running NameValidator; the new string is created
     * with one entry slot per current language.
     */
    public boolean addString(String name) {
        // Make sure name is free
        for(StringAsset ast : this.strings) {
            if(ast.getName().equals(name))
                return false;
        }
                
        StringAsset ast = new StringAsset(this, name, this.languages.size());
        // After the add the list is re-sorted by case-sensitive name, e.g. "Zeta" sorts before
        // "alpha" because uppercase letters have lower char codes.
        this.strings.add(ast);
        
        // Sort strings
        Collections.sort(this.strings, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2) {
                StringAsset ast1 = (StringAsset) o1;
                StringAsset ast2 = (StringAsset) o2;
                return ast1.getName().compareTo(ast2.getName());
            }
        });
        
        return true;
    }
    
    /**
     * Returning right after remove means the enhanced for loop never advances over the modified
     * list, which would otherwise throw ConcurrentModificationException. Removal keeps the
     * remaining strings in sorted order.
     */
    public boolean removeString(String name) {
        for(StringAsset ast : this.strings) {
            if(ast.getName().equals(name)) {
                this.strings.remove(ast);
                return true;
            }
        }
        return false;
    }
    
    public void removeAllStrings() {
        this.strings.clear();
    }
    
    /**
     * Linear search by exact name; null when nothing matches.
     */
    public StringAsset getString(String name) {
        for(StringAsset ast : this.strings) {
            if(ast.getName().equals(name))
                return ast;
        }
        return null;
    }

    public String getStringName(int idx) {
        if(idx >= this.strings.size())
            return null;
        return this.strings.get(idx).getName();
    }

    /**
     * Positions follow the sorted order of the string list.
     */
    public int getStringIndex(String name) {
        int i = 0;
        
        for(StringAsset str : this.strings) {
            if(str.getName().equals(name)) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    /**
     * Checks in order: an out-of-range index fails with no message; a name equal to the current
     * one after trimming succeeds with no change; then uniqueness; then variable-name rules. On
     * success the list is re-sorted, so the string's index may change.
     */
    public NameValidator.NameValidationResult setStringName(int idx, String name) {
        NameValidator.NameValidationResult res = new NameValidator.NameValidationResult();
        res.result = false;
        
        if(idx >= this.strings.size())
            return res;
        
        if(this.strings.get(idx).getName().equals(name.trim())) {
            res.result = true;
            return res;
        }
        
        if(this.getString(name) != null) {
            res.result = false;
            res.msg = "Name is not unique.";
            return res;
        }
        
        res = NameValidator.validateVariableName(name);
        if(!res.result)
            return res;
               
        this.strings.get(idx).setName(name);
        
        // Sort strings
        Collections.sort(this.strings, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2) {
                StringAsset ast1 = (StringAsset) o1;
                StringAsset ast2 = (StringAsset) o2;
                return ast1.getName().compareTo(ast2.getName());
            }
        });
        
        return res;
    }
    
    public void setStringDescription(int idx, String desc) {
        this.strings.get(idx).setDescription(desc);
    }
    
    /**
     * Appends "_copy" until the name is unused, e.g. "Title" becomes "Title_copy", or
     * "Title_copy_copy" if that is taken. The clone is then added and the list re-sorted. Returns
     * null when no string has the given name.
     */
    public StringAsset duplicateString(String name) {
        StringAsset org = this.getString(name);
        if(org == null)
            return null;
        StringAsset newStr = org.clone();
        
        name = name + "_copy";
        
        while(this.getString(name) != null)
            name = name + "_copy";
        newStr.setName(name);
        
        this.strings.add(newStr);
        
        // Sort strings
        Collections.sort(this.strings, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2) {
                StringAsset ast1 = (StringAsset) o1;
                StringAsset ast2 = (StringAsset) o2;
                return ast1.getName().compareTo(ast2.getName());
            }
        });
        
        return newStr;
    }
    
    /**
     * refIdx is passed unchanged to the StringAsset; an out-of-range idx yields false.
     */
    public boolean getStringExpanded(int idx, int refIdx) {
        if(idx >= this.strings.size())
            return false;
        return this.strings.get(idx).getExpanded(refIdx);
    }
    
    public void setStringExpanded(int idx, int refIdx, boolean b) {
        if(idx >= this.strings.size())
            return;
        this.strings.get(idx).setExpanded(refIdx, b);
    }
    
    /**
     * The first loop leaves idx at the language whose name matches. The second returns that entry
     * of the named string, or "" when no string has that name.
     */
    public String getStringText(String name, String language) {        
        int idx;
        for(idx = 0; idx < this.languages.size(); idx++) {
            if(this.languages.get(idx).name.equals(language))
                break;
        }
        
        for(StringAsset ast : this.strings) {
            if(ast.getName().equals(name)) {
                return ast.getStringList().get(idx);
            }
        }
        
        return "";
    }
    
    /**
     * Finds the language index by name in the same way as getStringText; returns false when no
     * string has the given name.
     */
    public boolean setStringText(String name, String language, String text) {        
        int idx;
        for(idx = 0; idx < this.languages.size(); idx++) {
            if(this.languages.get(idx).name.equals(language))
                break;
        }
        
        for(StringAsset ast : this.strings) {
            if(ast.getName().equals(name)) {
                ast.setLanguageText(idx, text);
                return true;
            }
        }
        return false;
    }
    
    /**
     * A name that fails validateStringName, including one already in use, falls back to "String".
     * If that base is free it is returned; otherwise the loop tries the base name followed by "_"
     * and a rising counter until getString finds no match.
     */
    public String generateValidStringName(String name) {
        int count = 1;
        NameValidator.NameValidationResult res = this.validateStringName(name);
        if(!res.result)
            name = "String";
        if(getString(name) == null)
            return name;
        String newName = name + "_" + count;
        while(getString(newName) != null) {
            // Test unique in alternative way by adding a number
            newName = newName.substring(0, name.length());
            newName = newName + "_" + count++;
        }
        return newName;
    }
    
    /**
     * Runs the variable-name rules first, then rejects any name already used in this table.
     */
    public NameValidator.NameValidationResult validateStringName(String name) {
        NameValidator.NameValidationResult res = NameValidator.validateVariableName(name);
        if(!res.result)
            return res;
        // Make sure there are no name conflicts within the table
        if(this.getString(name) != null) {
            res.result = false;
            res.msg = "String name is not unique to this table.";
        }
        return res;
    }
    
    /**
     * Returns a fresh LoadResult without reading anything.
     */
    @Override
    public GACState.LoadResult loadData(GACState state) {
        return new GACState.LoadResult();
    }

    @Override
    public byte[] toDataArray() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                
        // Layout: a two-byte count of unique texts, then each text's bytes from
        // StringAsset.generateStringData in list order. That order is what the positions written
        // by generateStringIndexData refer to.
        List<String> stringList = this.generateUniqueStringList();
        
        // Write number of strings
        Utils.write2Bytes(baos, stringList.size());
        
        // Write unique strings
        for(String str : stringList) {
            try {
                baos.write(StringAsset.generateStringData(this.state, str));
            } catch (IOException e) {
                // Do Nothing
            }
        }
        
        return baos.toByteArray();
    }
    
    /**
     * Texts are collected in order of first appearance, walking strings in sorted order and
     * enabled languages within each string. For example, two strings that both hold "OK" in two
     * languages contribute one "OK". list.contains is a linear scan, so cost grows with the square
     * of the text count.
     */
    public List<String> generateUniqueStringList() {
        List<String> list = new ArrayList<String> ();
        
        // Combine all strings, taking unique strings
        for(StringAsset ast : this.strings) {
            for(int i = 0; i < this.getLanguageCount(); i++) {
                if(!this.getLanguageEnabled(i))
                    continue;
                // Null entries are skipped, so they never take a position in the list.
                String str = ast.getStringList().get(i);
                // Does new list contain string?
                if(str != null && !list.contains(str)) {
                    // Add
                    list.add(str);
                }
            }
        }
        
        return list;
    }
        
    /**
     * Header: string count in two bytes, enabled-language count in one byte, then the index width
     * (1 or 2 bytes). After that, one index into stringList follows for each string and each
     * enabled language.
     */
    public byte[] generateStringIndexData(List<String> stringList) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        int size = this.strings.size();
        
        // Write length of list
        baos.write(size & 0xFF);
        // Low byte first, then high byte, e.g. 300 strings writes 0x2C then 0x01.
        baos.write((size & 0xFF00) >> 8);
        
        // Write enabled languages supported
        int enabledCount = 0;
        for(Language l : this.languages) {
            if(l.enabled)
                enabledCount++;
        }
        // write(int) keeps only the low 8 bits of the count.
        baos.write(enabledCount);
        
        // Write size of string index
        // Up to 254 strings, use 1 byte
        if(stringList.size() > 254){
            // The width depends on the unique list, not on the string count: 254 unique texts use
            // 1 byte each, 255 or more use 2.
            baos.write(2);
        } else {
            baos.write(1);
        }
                
        // Write the unique list index of each string for every enabled language
        for(StringAsset ast : this.strings) {
            // Entries go in string order and, within each string, in language order with disabled
            // languages skipped, so a reader needs the header's enabled count and width to step
            // through them.
            for(int i = 0; i < this.getLanguageCount(); i++) {
                if(!this.getLanguageEnabled(i))
                    continue;
                
                String str = ast.getStringList().get(i);
                // Get index and write with the selected index size
                if(stringList.size() > 254) {
                    Utils.write2Bytes(baos, stringList.indexOf(str));
                } else {
                    Utils.writeByte(baos, stringList.indexOf(str));
                }
            }
        }
        
        return baos.toByteArray();
    }
    
    /**
     * Header: string count in two bytes, low byte first, then the total language count including
     * disabled ones. After that comes one byte per string per language giving the index of its
     * font in the state's FONT asset list.
     */
    public byte[] generateFontIndexData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        List<Asset> fonts = this.state.getAssetListByType(Asset.Type.FONT);
                
        int size = this.strings.size();
        
        // Write length of list
        baos.write(size & 0xFF);
        baos.write((size & 0xFF00) >> 8);
        
        // Write languages supported
        baos.write(this.languages.size());
                
        // Write the font index of each string for every language
        for(StringAsset ast : this.strings) {
            for(int i = 0; i < this.getLanguageCount(); i++) {         
                // indexOf gives -1 when the font is not in the FONT list, for example when it is
                // null, and write(int) stores that as 0xFF.
                FontAsset font = this.state.getStringFont(ast.getName(), i);
                // Get index and write as byte
                baos.write(fonts.indexOf(font));
            }
        }
        
        return baos.toByteArray();
    }
    
    @Override
    public int getDataSize() {
        // Builds the full data array on every call just to measure its length.
        return this.toDataArray().length;
    }
    
    /**
     * Reads the base attributes, then the encoding, languages and strings. The encoding goes to
     * state.setStringEncoding rather than into this object's field. Any failure returns at once,
     * keeping whatever was already read.
     */
    @Override
    OrderedDataModel.LoadResult readData(DataNode node) {
        OrderedDataModel.LoadResult res = super.readData(node);
        if(!res.result)
            return res;
        
        // Get encoding        
        if(!node.hasAttribute("encoding")) {
            res.result = false;
            res.msg = "Missing encoding attribute";
            return res;
        }
        try {
            this.state.setStringEncoding(StringTableAsset.Encoding.valueOf(node.getAttribute("encoding")));
        } catch (Exception ex) {
            res.result = false;
            res.msg = "Invalid encoding attribute";
            return res;
        }
        
        // Get languages
        DataNode languagesNode = node.getFirstChildByName("Languages");
        // Existing languages are cleared only when a Languages node is present; otherwise the
        // current list is kept.
        if(languagesNode != null) {
            // Clear current languages
            this.languages.clear();
            
            // Get default
            this.defaultLanguage = languagesNode.getIntegerAttribute("default");
            
            // Get language nodes
            List<DataNode> languageNodes = languagesNode.getChildrenByName("Language");
            // Process languages
            for(DataNode languageNode : languageNodes) {
                // A Language node without a name aborts the whole load.
                StringTableAsset.Language language = new StringTableAsset.Language();
                if(!languageNode.hasAttribute("name")) {
                    res.result = false;
                    res.msg = "Invalid language node";
                    return res;
                }
                language.name = languageNode.getAttribute("name");
                language.enabled = languageNode.getBooleanAttribute("enabled");
                // Add to list
                this.languages.add(language);
            }
        }
        
        // Get strings
        DataNode stringsNode = node.getFirstChildByName("Strings");
        if(stringsNode != null) {
            // Get string nodes
            List<DataNode> stringNodes = stringsNode.getChildrenByName("String");
            // Process strings
            for(DataNode stringNode : stringNodes) {
                // Get String name
                if(!stringNode.hasAttribute("name")) {
                    res.result = false;
                    res.msg = "Invalid string node";
                    return res;
                }
                // Get Folder
                String folderPath = stringNode.getAttribute("folder");
                
                // If folder, attempt to find
                Folder folder;
                // Paths are stored with backslashes by writeData, so they are turned into forward
                // slashes before the folder tree lookup; an unknown path falls back to the root
                // folder.
                if(folderPath != null && !folderPath.isEmpty()) {                
                    folderPath = folderPath.replace("\\", "/");
                    folder = this.state.stringFolderTree.findPath(folderPath);
                } else { // Else, set to root folder
                    folder = this.state.stringFolderTree;
                }
                                
                // Setup String
                StringAsset stringAst = new StringAsset(this, stringNode.getAttribute("name"), this.languages.size());
                // Get description if exist
                if(stringNode.hasAttribute("desc"))
                    stringAst.setDescription(stringNode.getAttribute("desc"));
                // If folder found, add to this folder
                if(folder != null)
                    stringAst.setFolder(folder);
                else // Else, add string to root
                    stringAst.setFolder(state.stringFolderTree);
                
                // Add entries
                DataNode entriesNode = stringNode.getFirstChildByName("Entries");
                // continue skips the add at the end of the loop body, so a String node without an
                // Entries child is not put into the table.
                if(entriesNode == null)
                    continue;
                List<DataNode> entryNodes = entriesNode.getChildrenByName("Entry");
                // Process entries
                for(DataNode entryNode : entryNodes) {
                    // The index attribute selects the language slot that the entry text fills.
                    int idx = entryNode.getIntegerAttribute("index");
                    String text = entryNode.getValue();
                    stringAst.setLanguageText(idx, text);
                }
                
                // Add to string table
                this.strings.add(stringAst);
            }
        }
        
        // Sort strings
        Collections.sort(this.strings, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2) {
                StringAsset ast1 = (StringAsset) o1;
                StringAsset ast2 = (StringAsset) o2;
                return ast1.getName().compareTo(ast2.getName());
            }
        });
        
        // Sorting after loading restores the by-name order that the rest of the class relies on.
        res.result = true;
        return res;
    }

    @Override
    void writeData(DataNode node) {
        
        // Everything is written under a new "StringTable" child, including the base attributes
        // from super.writeData.
        DataNode tableNode = new DataNode(StringTableAsset.Type);
        node.addChild(tableNode);
        super.writeData(tableNode);
        
        // An enum's toString gives its constant name, which readData turns back with valueOf.
        tableNode.setAttribute("encoding", this.encoding.toString());
        
        // Write languages
        if(!this.languages.isEmpty()) {
            DataNode languagesNode = new DataNode("Languages");
            tableNode.addChild(languagesNode);
            languagesNode.setIntegerAttribute("default", this.defaultLanguage);
            // Process languages
            for(Language lang : this.languages) {
                DataNode languageNode = new DataNode("Language");
                languagesNode.addChild(languageNode);
                languageNode.setAttribute("name", lang.name);
                languageNode.setBooleanAttribute("enabled", lang.enabled);
            }
        }
        
        // Write strings
        
        if(!this.strings.isEmpty()) {
            DataNode stringsNode = new DataNode("Strings");
            tableNode.addChild(stringsNode);
            // Process strings
            for(StringAsset str : this.strings) {
                DataNode stringNode = new DataNode("String");
                stringsNode.addChild(stringNode);
                stringNode.setAttribute("name", str.getName());
                stringNode.setAttribute("desc", str.getDescription());
                if(str.getFolder() != null) {
                    // Process path
                    String folderPath = str.getFolder().getPath();
                    // Forward slashes become backslashes here, and readData reverses this.
                    folderPath = folderPath.replace("/", "\\");   
                    stringNode.setAttribute("folder", folderPath);
                }
                
                // Process languages
                DataNode entriesNode = new DataNode("Entries");
                stringNode.addChild(entriesNode);
                // One Entry per slot in the string's list, with its position as the index
                // attribute.
                for(int i = 0; i < str.getStringList().size(); i++) {
                    DataNode entryNode = new DataNode("Entry");
                    entriesNode.addChild(entryNode);
                    entryNode.setIntegerAttribute("index", i);
                    entryNode.setValue(str.getStringList().get(i));
                }
            }
        }
        
    }
    
    /**
     * Writes blank-row-separated sections: languages with their enabled flags, the default
     * language index, strings with description and folder path, then one row per string and
     * language with its value and font name. Every string must have a folder, since getPath is
     * called on it directly.
     */
    public void exportToCSV(String path) throws Exception {
        Writer fstream = null;
        fstream = new OutputStreamWriter(new FileOutputStream(new File(path)), StandardCharsets.UTF_8);

        CSVWriter writer = new CSVWriter(fstream);
        
        // The arrays are reused for each row, so stringDescriptions[2] stays null in the language
        // and default rows until the strings section fills it.
        String [] header = new String [1];
        String [] stringDescriptions = new String [3];
        String [] stringEntry = new String[4];
        // Write out languages
        // Language Descriptions
        stringDescriptions[0] = "Languages (name)";
        stringDescriptions[1] = "(enabled)";
        writer.writeNext(stringDescriptions);

        // Languages
        for(StringTableAsset.Language lang : this.languages) {
            stringDescriptions[0] = lang.name;
            stringDescriptions[1] = String.valueOf(lang.enabled);
            writer.writeNext(stringDescriptions);
        }
        // A row with one empty cell ends each section; the import parsers stop at a row whose
        // first cell is empty.
        header[0] = "";
        writer.writeNext(header);

        // Default Language
        stringDescriptions[0] = "Default Language";
        stringDescriptions[1] = String.valueOf(this.defaultLanguage);
        writer.writeNext(stringDescriptions);
        header[0] = "";
        writer.writeNext(header);

        // Write out strings
        // String Descriptions
        stringDescriptions[0] = "Strings (name)";
        stringDescriptions[1] = "(description)";
        stringDescriptions[2] = "(folder path)";
        writer.writeNext(stringDescriptions);

        // Strings
        for(StringAsset ast : this.strings) {
            stringDescriptions[0] = ast.getName();
            stringDescriptions[1] = ast.getDescription();
            // The folder path is written with forward slashes as getPath gives it, unlike
            // writeData.
            stringDescriptions[2] = ast.getFolder().getPath();
            writer.writeNext(stringDescriptions);
        }
        header[0] = "";
        writer.writeNext(header);

        // String Entry Descriptions
        stringEntry[0] = "String Entries (name)";
        stringEntry[1] = "(language)";
        stringEntry[2] = "(value)";
        stringEntry[3] = "(font name)";
        writer.writeNext(stringEntry);

        // String Entries
        for(StringAsset ast : this.strings) {
            List<String> astStrings = ast.getStringList();
            // One row per language, disabled ones included, using the language name rather than
            // its index.
            for(int i = 0; i < this.languages.size(); i++) {
                String val = astStrings.get(i);
                stringEntry[0] = ast.getName();
                stringEntry[1] = this.languages.get(i).name;
                stringEntry[2] = val;
                FontAsset font = this.state.getStringFont(ast.getName(), i);
                if(font != null) {
                    stringEntry[3] = this.state.getStringFont(ast.getName(), i).getName();
                } else {
                    stringEntry[3] = null;
                }
                writer.writeNext(stringEntry);            
            }
            
        }

        writer.close();
    }
    
    /**
     * Holds a list of language names and two flags; only the overloads with empty bodies take
     * these holders.
     */
    public static class LanguageMergeAction {
        public List<String> languages = new ArrayList<>();
        
        public boolean ignoreUnmatched;
        public boolean appendMatched;
    }
    
    public static class StringMergeAction {
        public List<String> strings;
        
        public boolean ignoreUnmatched;
        public boolean appendMatched;
    }

    public static class StringEntry {
        public String language;
        public String value;
        public String fontName;
    }
    
    /**
     * Holds a name, a description and a map of StringEntry values.
     */
    public static class StringAssetEntry {
        public String name;
        public String description;
        Map<String, StringEntry> entries = new HashMap<>();
    }
    
    public void exportToCSV(String path, List<String> languages, List<String> strings) throws Exception {
    }
    
    /**
     * If verifyReader fails, the method returns before anything is cleared. Otherwise strings,
     * languages and every font's string assignments are dropped before the records are read.
     */
    public void importFromCSV(String path) throws Exception {
        Reader fstream = null;
        fstream = new InputStreamReader(new FileInputStream(new File(path)), StandardCharsets.UTF_8);

        CSVReader reader = new CSVReader(fstream);
        if(!reader.verifyReader())
            return;
        
        // Clear existing strings and languages
        this.strings.clear();
        this.languages.clear();
        
        for(Asset ast : state.getAssetListByType(Asset.Type.FONT)) {
            FontAsset font = (FontAsset) ast;
            font.removeAllStrings();
        }
        
        List<String []> records = reader.readAll();
        
        // Walk through the file, string by string, line by line
        for(int i = 0; i < records.size(); i++) {
            // Each parser returns the index where its section ended, and the loop's i++ then moves
            // past it. The four checks run in order on the same row, so a section header is
            // matched whichever section came before it.
            if(records.get(i)[0].equals("Languages (name)")) {
                i = this.parseLanguagesFromCSV(records, i);
            }
            if(records.get(i)[0].equals("Default Language")) {
                i = this.parseDefaultLanguageFromCSV(records, i);
            }
            if(records.get(i)[0].equals("Strings (name)")) {
                i = this.parseStringsFromCSV(records, i);
            }
            if(records.get(i)[0].equals("String Entries (name)")) {
                i = this.parseStringEntriesFromCSV(records, i);
            }
        }
    }
    
    public void importFromCSV(String path, LanguageMergeAction languageAction, StringMergeAction stringAction) throws Exception {
    }
    
    /**
     * Adds each language through the state until it reaches a row with an empty first cell, and
     * returns that row's index.
     */
    private int parseLanguagesFromCSV(List<String []> records, int index) {
        // Ensure we're still on track
        if(!records.get(index)[0].equals("Languages (name)")) {
            return index + 1;
        }
        
        // Begin walking the results
        index++;
                
        // Parse out one line at a time
        for(;!records.get(index)[0].isEmpty(); index++) {
            String language = records.get(index)[0];
            // Boolean.valueOf gives true only for "true", ignoring case; any other text disables
            // the language.
            Boolean enabled = Boolean.valueOf(records.get(index)[1]);
            
            // Add language and apply its enabled state
            this.state.addStringLanguage(language);
            int langIndx = this.state.getStringLanguageIndex(language);
            this.state.setStringLanguageEnabled(langIndx, enabled);
        }
        
        return index;
    }
    
    private int parseDefaultLanguageFromCSV(List<String []> records, int index) {
        // Ensure we're still on track
        if((index < records.size()) && !(records.get(index)[0].equals("Default Language"))) {
            return index + 1;
        }
                
        // Parse out default language index
        int defaultIdx = Integer.valueOf(records.get(index)[1]);
        // Integer.valueOf throws NumberFormatException if the second cell is not a number, which
        // ends the import with that exception.
        this.state.setDefaultLanguage(defaultIdx);
        
        return index + 1;
    }
    
    /**
     * Each row creates a string through the state and then applies its description and folder. The
     * method returns the index of the ending blank row, or the record count at end of file.
     */
    private int parseStringsFromCSV(List<String []> records, int index) {
        // Ensure we're still on track
        if(!records.get(index)[0].equals("Strings (name)")) {
            return index + 1;
        }
        
        // Begin walking the results
        index++;
        
        // Parse out one line at a time to make sure array doesn't go OOB
        for(;(index < records.size()) && !records.get(index)[0].isEmpty(); index++) {
            String name = records.get(index)[0];
            String desc = records.get(index)[1];
            String folderPath = records.get(index)[2];
            
            // Create string
            this.state.addString(name);
            StringAsset ast = this.state.getString(name);
            
            if(!desc.isEmpty()) {
                this.state.setStringDescription(name, desc);
            }
            
            // An empty path or "/" leaves the folder as the state set it when the string was
            // created.
            if(folderPath.isEmpty() || folderPath.equals("/")) {
                continue;
            }
            
            // Create folder if it doesn't exist
            Folder folder = this.createFolderTree(folderPath);
            if(folder != null) {
                ast.setFolder(folder);
            } else {
                ast.setFolder(this.state.stringFolderTree);
            }
        }
        
        return index;
    }
    
    private int parseStringEntriesFromCSV(List<String []> records, int index) {
        // Ensure we're still on track
        if(!records.get(index)[0].equals("String Entries (name)")) {
            return index + 1;
        }
        
        // Begin walking the results
        index++;
        
        // Parse out one line at a time to make sure array doesn't go OOB
        for(;(index < records.size()) && !records.get(index)[0].isEmpty(); index++) {
            String name = records.get(index)[0];
            String lang = records.get(index)[1];
            String val = records.get(index)[2];
            String font = records.get(index)[3];
            
            // Set string value
            this.state.setStringText(name, lang, val);
            // The font is set by language index, which is looked up from the language name in the
            // row.
            this.state.setStringFont(name, this.state.getStringLanguageIndex(lang), font);
        }
        
        return index;
    }
    
    /**
     * Backslashes are turned into slashes and empty tokens skipped, so "\Menu\Main" becomes the
     * tokens "Menu" and "Main". The result is root.addFolder("Menu").addFolder("Main"), and the
     * last folder is returned.
     */
    private Folder createFolderTree(String path) {
        path = path.replace("\\", "/");
        String [] tokens = path.split("/");
        Folder folder = this.state.stringFolderTree;
        for(String token : tokens) {
            // Ensure token isn't empty
            if(token.isEmpty())
                continue;
            folder = folder.addFolder(token);
        }
        return folder;
    }
}
