/*
 * Holds a table of named, localized strings: a list of languages and a name-sorted list of
 * StringAsset entries, each keeping one text per language at the same index as the languages list.
 * Language and string edits keep those per-string lists in step with the languages list, so a
 * language index means the same slot everywhere. The table is saved to and restored from a
 * DataNode tree, exported to and imported from a sectioned UTF-8 CSV file, and flattened into byte
 * arrays. The byte output is a deduplicated pool of texts, a per-string index table into that
 * pool, and a per-string font index table.
 */
package com.microchip.utils.gac;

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
	
	//**************************************************************************
	public enum Encoding {
		ASCII,
		UTF8,
		UTF16
	}
	//**************************************************************************
	public static class Language {
		/**
		 * Starts empty and enabled; addLanguage only sets the name, so new languages are enabled.
		 */
		String name = "";
		boolean enabled = true;
		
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
			enabled = b;
		}
	}
	//**************************************************************************
	public static final String Type_2 = "StringTable";

	/**
	 * Written as a DataNode attribute by writeData, but readData passes the value it reads to the
	 * shared state instead of this field.
	 */
	Encoding encoding;
	/**
	 * Position in this list is the language index used by every StringAsset, by defaultLanguage
	 * and by the font lookups.
	 */
	List<Language> languages;
	/**
	 * Index into languages; setDefaultLanguage only checks that it is below the current language
	 * count.
	 */
	int defaultLanguage;
	/**
	 * Re-sorted by name after every add, rename, duplicate and load, so a string's index can
	 * change after any of these calls.
	 */
	List<StringAsset> strings;
	//**************************************************************************
	//													 CONSTRUCTION
	//**************************************************************************
	StringTableAsset(GACState state) {
		super(state);
		
		type = Type.STRINGTABLE;
		location = 0;
		encoding = Encoding.ASCII;
		languages = new ArrayList<>();
		defaultLanguage = 0;
		strings = new ArrayList<>();
	
		name = "stringTable";
		
		// A new table starts with one enabled language named "default" at index 0, which is also
		// the default language.
		languages.add(new Language());
		languages.get(0).name = "default";
		languages.get(0).enabled = true;
	}

	@Override
	public String getDescription() {
		return "";
	}
	//**************************************************************************
	//													 ENCODING
	//**************************************************************************
	public Encoding getEncoding() {
		return encoding;
	}
	
	public void setEncoding(Encoding enc) {
		encoding = enc;
	}
	//**************************************************************************
	//													 LANGUAGES
	//**************************************************************************
	public int getLanguageCount() {
		return languages.size();
	}

	/**
	 * Adds each string's data size for the language at idx, so the result is the byte total of
	 * that language's texts.
	 */
	public int getLanguageSize(int idx) {
		int sz = 0;
		for (StringAsset str : strings) {
			sz += str.getDataSize(idx);
		}
		
		return sz;
	}

	public void addLanguage(String name) {
		Language l = new Language();
		l.name = name;
		languages.add(l);
	
		// Gives every existing string a new slot so its text list stays as long as the languages
		// list.
		for (StringAsset ast : strings) {
			ast.addLanguageEntry();
		}
	}
	
	public boolean removeLanguage(int idx) {
		if(idx >= languages.size())
			return false;
		
		languages.remove(idx);
		
		for (StringAsset ast : strings) {
			// Drops the same index from every string so the remaining slots still line up with the
			// shifted languages list.
			ast.removeLanguageEntry(idx);
		}
		
		return true;
	}
	
	public boolean containsLanguage(String name) {
		for (Language l : languages) {
			if (l.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	public String getLanguageName(int idx) {
		if (idx >= languages.size()) return null;
		
		Language l = languages.get(idx);
		return l.name;
	}
	
	public int getLanguageIndex(String name) {
		for (int i=0; i<languages.size(); i++) {
			Language l = languages.get(i);
			if (l.getName().equals(name)) {
				return i;
			}
		}
		
		return -1;
	}
	
	public NameValidator.NameValidationResult setLanguageName(int idx, String name) {
		NameValidator.NameValidationResult res = new NameValidator.NameValidationResult();
		res.result = false;
		
		if (idx >= languages.size()) {
			res.msg = "Invalid index.";
			return res;
		}
		
		// Validation and the duplicate check both use the trimmed name, and that trimmed name is
		// what gets stored.
		name = name.trim();

		//Make sure the language's new name is valid
		res = NameValidator.validateVariableName(name);
		if (res.result == false) {
			return res;
		}
		
		//Make sure it's unique
		if (containsLanguage(name)) {
			res.result = false;
			res.msg = "A language with this name already exists.";
			return res;
		}
		
		Language l = languages.get(idx);
		l.name = name;
		
		return res;
	}
	
	public boolean getLanguageEnabled(int idx) {
		if (idx >= languages.size()) return false;
		
		Language l = languages.get(idx);
		return l.enabled;
	}
	
	public boolean setLanguageEnabled(int idx, boolean b) {
		if (idx >= languages.size()) return false;
		
		Language l = languages.get(idx);
		l.enabled = b;
		return true;
	}
	
	public int getDefaultLanguage() {
		return defaultLanguage;
	}
	
	public boolean setDefaultLanguage(int idx) {
		if (idx >= languages.size()) return false;
		
		defaultLanguage = idx;
		return true;
	}
	//**************************************************************************
	//													 STRINGS
	//**************************************************************************	
	public List<StringAsset> getStringList() {
		// Callers get a read-only view; adding, removing or renaming strings has to go through
		// this table so that ordering and language slots are kept.
		return Collections.unmodifiableList(strings);
	}
	
	public boolean addString(String name) {
		for (StringAsset ast : strings) {
			if (ast.getName().equals(name)) {
				return false;
			}
		}
		
		// The new string gets one slot per current language.
		StringAsset ast = new StringAsset(this, name, languages.size());
		strings.add(ast);
				
		// Keeps the list in name order; String.compareTo is case-sensitive, so "Zeta" sorts before
		// "alpha".
		Collections.sort(strings, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				StringAsset ast1 = (StringAsset)o1;
				StringAsset ast2 = (StringAsset)o2;

				return ast1.getName().compareTo(ast2.getName());
			}   
		});	
		
		return true;
	}
	
	public boolean removeString(String name) {
		for (StringAsset ast : strings) {
			if (ast.getName().equals(name)) {
				// Removing inside the for-each is followed at once by a return, so the iteration
				// never continues past the change.
				strings.remove(ast);
				return true;
			}
		}
		
		return false;
	}
	
	public void removeAllStrings() {
		strings.clear();
	}

	public StringAsset getString(String name) {
		for (StringAsset ast : strings) {
			if (ast.getName().equals(name)) {
				return ast;
			}
		}
		
		return null;
	}
	
	public String getStringName(int idx) {
		if (idx >= strings.size()) return null;
		
		StringAsset str = strings.get(idx);
		return str.getName();
	}
	
	public int getStringIndex(String name) {
		int i=0;
		for (StringAsset str : strings) {
			if (str.getName().equals(name)) {
				return i;
			}
			i++;
		}
		
		return -1;
	}
	
	public NameValidator.NameValidationResult setStringName(int idx, String name) {
		NameValidator.NameValidationResult res = new NameValidator.NameValidationResult();
		res.result = false;
		
		if (idx >= strings.size()) {
			return res;
		}
		
		//If they are the same then fine
		if (strings.get(idx).getName().equals(name.trim())) {
			res.result = true;
			return res;
		}
		
		//Make sure it's unique
		if (getString(name) != null) {
			res.result = false;
			res.msg = "Name is not unique.";
			return res;
		}
		
		//Make sure the string's new name is valid
		res = NameValidator.validateVariableName(name);
		if (res.result == false) {
			return res;
		}
		
		
		strings.get(idx).setName(name);
		
		Collections.sort(strings, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				StringAsset ast1 = (StringAsset)o1;
				StringAsset ast2 = (StringAsset)o2;

				return ast1.getName().compareTo(ast2.getName());
			}   
		});	
		
		return res;
	}
	
	public void setStringDescription(int idx, String desc) {
		StringAsset str = strings.get(idx);
		str.setDescription(desc);
	}

	public StringAsset duplicateString(String name) {
		StringAsset org = getString(name);
		
		if (org == null) return null;
		
		// The copy is renamed by appending "_copy" until the name is free: cloning "title" gives
		// "title_copy", or "title_copy_copy" if that name is already taken.
		StringAsset newStr = org.clone();
		
		name += "_copy";
		while (getString(name) != null) {
			name += "_copy";
		}
		newStr.setName(name);
		strings.add(newStr);

		Collections.sort(strings, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				StringAsset ast1 = (StringAsset)o1;
				StringAsset ast2 = (StringAsset)o2;

				return ast1.getName().compareTo(ast2.getName());
			}   
		});	
		
		return newStr;
	}

	public boolean getStringExpanded(int idx, int refIdx) {
		if (idx >= strings.size()) return false;

		// refIdx is passed straight to the StringAsset; only idx is range-checked here.
		return strings.get(idx).getExpanded(refIdx);
	}

	public void setStringExpanded(int idx, int refIdx, boolean b) {
		if (idx >= strings.size()) return;
		
		strings.get(idx).setExpanded(refIdx, b);
	}

	public String getStringText(String name, String language) {
		// Resolves the language name to its index by a linear scan, then returns the text in that
		// slot of the first string with a matching name, or "" if no string matches.
		int idx=0;
		while (idx < languages.size()) {
			if (languages.get(idx).name.equals(language)) {
				break;
			}
			idx++;
		}
		
		for (StringAsset ast : strings) {
			if (ast.getName().equals(name)) {
				return ast.getStringList().get(idx);
			}
		}	
		
		return "";
	}
	
	public boolean setStringText(String name, String language, String text) {
		// Same language lookup as getStringText; returns false without changing anything when no
		// string has the given name.
		int idx=0;
		while (idx < languages.size()) {
			if (languages.get(idx).name.equals(language)) {
				break;
			}
			idx++;
		}
		
		for (StringAsset ast : strings) {
			if (ast.getName().equals(name)) {
				ast.setLanguageText(idx, text);
				return true;
			}
		}	
		
		return false;
	}

	public String generateValidStringName(String name) {
		int count = 1;
		
		//First make sure the name is valid.
		NameValidator.NameValidationResult res = validateStringName(name);
		if (res.result == false) {
			name = "String";
		}
		
		//See if this is unique
		if (getString(name) == null) {
			return name;
		}
		
		//Try to come up with a unique name
		String newName = name + "_" + count;
		// Counts up from 1 until a free suffix is found: with "String" and "String_1" taken, this
		// returns "String_2".
		while (getString(newName) != null) {
			count++;
			newName = name + "_" + count;
		}
		
		return newName;
	}
	
	public NameValidator.NameValidationResult validateStringName(String name) {
		NameValidator.NameValidationResult res = NameValidator.validateVariableName(name);
		if (res.result == false) {
			return res;
		}
		
		if (getString(name) != null) {
			res.result = false;
			res.msg = "String name is not unique to this table.";
		}
		
		return res;
	}
	//**************************************************************************
	//													 ASSET METHODS
	//**************************************************************************
	@Override
	public GACState.LoadResult loadData(GACState root) {
		return new GACState.LoadResult();
	}

	@Override
	public byte[] toDataArray() {
		// Output is a count of unique texts followed by each text's encoded data, in the order
		// given by generateUniqueStringList. generateStringIndexData refers to the texts by their
		// position in that same order.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		//Write the number of unique strings
		List<String> stringList = generateUniqueStringList();		
		Utils.write2Bytes(baos, stringList.size());
				
		//Write out each string
		for (String str : stringList) {
			try {
				baos.write(StringAsset.generateStringData(state, str));
			}
			catch (IOException ex) {}
		}
		
		return baos.toByteArray();
	}

	//--------------------------------------------------------------------------
	public List<String> generateUniqueStringList() {
		// Collects each text from every string in enabled languages only, keeping the first
		// occurrence and skipping nulls. Two strings that both read "OK" in two languages add "OK"
		// once.
		List<String> list = new ArrayList<>();
		
		//Get all the unique strings
		for (StringAsset ast : strings) {
			for (int i=0; i<getLanguageCount(); i++) {
				if (getLanguageEnabled(i) == false) continue;
				
				String str = ast.getStringList().get(i);
				
				if (str == null) continue;
				
				if (!list.contains(str)) {
					list.add(str);
				}
			}
		}	
		
		return list;
	}
	
	public byte[] generateStringIndexData(List<String> stringList) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		//Write the number of strings
		int size = strings.size();
		// The string count is written as two bytes, low byte first; 300 strings give 0x2C then
		// 0x01.
		baos.write(size & 0x000000FF);
		baos.write((size & 0x0000FF00) >> 8);
		
		//Write the number of enabled languages
		int enabledCount = 0;
		for (int i=0; i<getLanguageCount(); i++) {
			if (getLanguageEnabled(i)) enabledCount++;
		}
		// Only enabled languages are counted, matching the slots the loop below writes for each
		// string.
		baos.write(enabledCount);

		//Write the width of the indices (1 byte or 2 byte)
		if (stringList.size() > 254) {
			baos.write(0x02);
		}
		else {
			baos.write(0x01);
		}
		
		//Add the indices for each string
		for (StringAsset ast : strings) {
			for (int i=0; i<getLanguageCount(); i++) {
				if (getLanguageEnabled(i) == false) continue;
				
				String str = ast.getStringList().get(i);
				
				if (stringList.size() > 254) {
					// Each value is the position of this string's text in the unique pool, written
					// string by string and then in enabled-language order.
					Utils.write2Bytes(baos, stringList.indexOf(str));
				}
				else {
					Utils.writeByte(baos, stringList.indexOf(str));
				}
			}
		}
		
		return baos.toByteArray();
	}
	
	public byte[] generateFontIndexData() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Font indices below are positions in this list of font assets, as the state returns it.
		List<Asset> fonts = state.getAssetListByType(Asset.Type.FONT);
		
		//Write the number of strings
		int size = strings.size();
		baos.write(size & 0x000000FF);
		baos.write((size & 0x0000FF00) >> 8);
		
		//Write the number of languages
		baos.write(languages.size());
				
		//Add the indices for each string
		for (StringAsset ast : strings) {
			for (int i=0; i<getLanguageCount(); i++) {
				FontAsset font = state.getStringFont(ast.getName(), i);
				
				// ByteArrayOutputStream.write keeps only the low 8 bits, so a font not found in
				// the list gives -1, which is written as 0xFF.
				baos.write(fonts.indexOf(font));
			}
		}
		
		return baos.toByteArray();
	}
	
	@Override
	public int getDataSize() {
		// Builds the whole data array to measure it, so each call costs a full serialization.
		return (int)toDataArray().length;
	}
		
	//**************************************************************************
	//													 LOADING/SAVING
	//**************************************************************************
	@Override
	OrderedDataModel.LoadResult readData(DataNode node) {
		OrderedDataModel.LoadResult res = super.readData(node);
		
		if (res.result == false) {
			return res;
		}
		
		// The encoding attribute is required and must spell an Encoding constant exactly, such as
		// "UTF8"; Enum.valueOf throws on anything else, which is reported as an invalid attribute.
		if (!node.hasAttribute("encoding")) {
			res.result = false;
			res.msg = "Missing encoding attribute";
			return res;
		}

		try {
			state.setStringEncoding(Encoding.valueOf(node.getAttribute("encoding")));
		}
		catch (Exception ex) {
			res.result = false;
			res.msg = "Invalid encoding attribute";
			return res;
		}
		
		//Read the languages
		DataNode languagesNode = node.getFirstChildByName("Languages");
		
		if (languagesNode != null) {
			// A Languages node replaces the starting "default" language. Without one, the
			// languages from construction stay in place.
			languages.clear();
			defaultLanguage = languagesNode.getIntegerAttribute("default");
			
			List<DataNode> languageNodes = languagesNode.getChildrenByName("Language");
			
			for (DataNode languageNode : languageNodes) {
				Language language = new Language();
				
				if (!languageNode.hasAttribute("name")) {
					res.result = false;
					res.msg = "Invalid language node";
					return res;
				}
				
				language.name = languageNode.getAttribute("name");
				// Each language is appended in file order, so its position becomes its index for
				// the entries read below.
				language.enabled = languageNode.getBooleanAttribute("enabled");
				
				languages.add(language);
			}
		}
		
		//Read the strings
		DataNode stringsNode = node.getFirstChildByName("Strings");
		
		if (stringsNode != null) {
			List<DataNode> stringNodes = stringsNode.getChildrenByName("String");
			
			for (DataNode stringNode : stringNodes) {
				if (!stringNode.hasAttribute("name")) {
					res.result = false;
					res.msg = "Invalid string node";
					return res;
				}

				String folderPath = stringNode.getAttribute("folder");
				Folder folder;
				if (folderPath == null || folderPath.isEmpty()) {
					folder = state.stringFolderTree;
				} else {
					// Folder paths are saved with backslashes by writeData and converted back to
					// slashes here before the lookup in the string folder tree.
					folderPath = folderPath.replace("\\", "/");
					folder = state.stringFolderTree.findPath(folderPath);
				}

				// Created with one slot per language read above, so the Languages node has to be
				// processed before the strings.
				StringAsset stringAst = new StringAsset(this, stringNode.getAttribute("name"), languages.size());
				
				if (stringNode.hasAttribute("desc")) {
					stringAst.setDescription(stringNode.getAttribute("desc"));
				}

				// A path that does not resolve to a folder leaves the string in the root of the
				// string folder tree.
				if (folder != null) {
					stringAst.setFolder(folder);
				} else {
					stringAst.setFolder(state.stringFolderTree);
				}
				
				//Read the entries
				DataNode entriesNode = stringNode.getFirstChildByName("Entries");
				if (entriesNode == null) continue;

				List<DataNode> entryNodes = entriesNode.getChildrenByName("Entry");
				
				for (DataNode entryNode : entryNodes) {
					int idx = entryNode.getIntegerAttribute("index");
					String text = entryNode.getValue();
					
					// Each entry carries its own language index, so entries may appear in any
					// order.
					stringAst.setLanguageText(idx, text);
				}
				
				strings.add(stringAst);
			}
		}
		
		// Loaded strings are re-sorted by name, so the index order does not depend on the order in
		// the file.
		Collections.sort(strings, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				StringAsset ast1 = (StringAsset)o1;
				StringAsset ast2 = (StringAsset)o2;

				return ast1.getName().compareTo(ast2.getName());
			}   
		});	
		
		res.result = true;
		return res;
	}
	
	@Override
	void writeData(DataNode node) {
		DataNode tableNode = new DataNode(Type_2);
		node.addChild(tableNode);
		
		// The base class writes its own attributes onto the new StringTable node rather than onto
		// the parent node.
		super.writeData(tableNode);

		tableNode.setAttribute("encoding", encoding.toString());
		
		//Write the languages
		if (!languages.isEmpty()) {
			DataNode languagesNode = new DataNode("Languages");
			tableNode.addChild(languagesNode);

			languagesNode.setIntegerAttribute("default", defaultLanguage);

			for (Language lang : languages) {
				DataNode languageNode = new DataNode("Language");
				languagesNode.addChild(languageNode);

				languageNode.setAttribute("name", lang.name);
				languageNode.setBooleanAttribute("enabled", lang.enabled);
			}
		}

		//Write the strings
		if (!strings.isEmpty()) {
			DataNode stringsNode = new DataNode("Strings");
			tableNode.addChild(stringsNode);
			
			for (StringAsset str : strings) {
				DataNode stringNode = new DataNode("String");
				stringsNode.addChild(stringNode);

				stringNode.setAttribute("name", str.getName());

				stringNode.setAttribute("desc", str.getDescription());

				if (str.getFolder() != null) {
					String folderPath = str.getFolder().getPath();
					// Paths are stored with backslashes; readData reverses this conversion.
					folderPath = folderPath.replace("/", "\\");
					stringNode.setAttribute("folder", folderPath);
				}

				DataNode entriesNode = new DataNode("Entries");
				stringNode.addChild(entriesNode);

				for (int i=0; i<str.getStringList().size(); i++) {
					DataNode entryNode = new DataNode("Entry");
					entriesNode.addChild(entryNode);
					// The entry index is the language index, which readData uses to put the text
					// back into the same slot.
					entryNode.setIntegerAttribute("index", i);
					entryNode.setValue(str.getStringList().get(i));
				}
			}
		}
	}
	//**************************************************************************
	//													 CSV
	//**************************************************************************
	public void exportToCSV(String path) throws Exception {
		Writer fstream = null; 
		// The file is written as UTF-8 and laid out in four sections, each opened by a header row
		// whose first cell importFromCSV matches exactly. The sections are separated by rows
		// holding one empty cell.
		fstream = (Writer) new OutputStreamWriter(new FileOutputStream(new File(path)), StandardCharsets.UTF_8);

		// Write out some information
		CSVWriter writer = new CSVWriter(fstream);		
		String header[] = new String[1];
		String[] stringDescriptions = new String[3];
		String[] stringEntry = new String[4];

		// Write out the different languages
		stringDescriptions[0] = "Languages (name)";
		stringDescriptions[1] = "(enabled)";
		// The same three-cell array is reused for every row, so a cell set by an earlier row is
		// still present in later rows unless it is overwritten.
		writer.writeNext(stringDescriptions);

		for (Language lang : languages) {
			stringDescriptions[0] = lang.name;
			stringDescriptions[1] = String.valueOf(lang.enabled);
			writer.writeNext(stringDescriptions);
		}

		// Write out a blank space
		header[0] = "";
		writer.writeNext(header);

		// Write out the default language
		stringDescriptions[0] = "Default Language";
		// The default language is stored as its index, not its name.
		stringDescriptions[1] = String.valueOf(defaultLanguage);
		writer.writeNext(stringDescriptions);

		// Write out a blank space
		header[0] = "";
		writer.writeNext(header);

		// Write out the available strings
		stringDescriptions[0] = "Strings (name)";
		stringDescriptions[1] = "(description)";
		stringDescriptions[2] = "(folder path)";
		writer.writeNext(stringDescriptions);

		for (StringAsset ast : strings) {
			stringDescriptions[0] = ast.getName();
			stringDescriptions[1] = ast.getDescription();
			stringDescriptions[2] = ast.getFolder().getPath();
			writer.writeNext(stringDescriptions);
		}

		// Write out a blank space
		header[0] = "";
		writer.writeNext(header);

		// Write out all the string entries
		stringEntry[0] = "String Entries (name)";
		stringEntry[1] = "(language)";
		stringEntry[2] = "(value)";
		stringEntry[3] = "(font name)";
		writer.writeNext(stringEntry);


		for (StringAsset ast : strings) {
			List<String> astStrings = ast.getStringList();
			int i;

			for (i=0; i<languages.size(); i++) {
				String val = astStrings.get(i);

				stringEntry[0] = ast.getName();
				stringEntry[1] = languages.get(i).name;
				stringEntry[2] = val;

				// The fourth column holds the font's name, or null when the state has no font for
				// this string and language.
				FontAsset font = state.getStringFont(ast.getName(), i);
				
				if (font != null) {
					stringEntry[3] = state.getStringFont(ast.getName(), i).getName();
				}
				else {
					stringEntry[3] = null;
				}

				writer.writeNext(stringEntry);
			}
		}
		writer.close();
	}
	
	public void exportToCSV(String path, List<String> languages, List<String> strings) throws Exception {
	}
	
	public void importFromCSV(String path) throws Exception {
		Reader fstream = null; 
		fstream = (Reader) new InputStreamReader(new FileInputStream(new File(path)), StandardCharsets.UTF_8);

		// Read in the file
		CSVReader reader = new CSVReader(fstream);

		// If the reader fails verification, the method returns before anything is cleared, so the
		// table is left as it was.
		if (!reader.verifyReader()) {
			return;
		}

		// Clear the strings and languages
		strings.clear();
		languages.clear();
		
		//Clear the fonts structures too
		for (Asset ast : state.getAssetListByType(Type.FONT)) {
			FontAsset font = (FontAsset)ast;
			font.removeAllStrings();
		}
		
		// Read through all the records
		List<String[]> records = reader.readAll();
		int i;
		// Each section parser returns the index of the row after its section, normally the empty
		// separator row, which the loop's i++ then steps past. The checks are chained in file
		// order so a parser may hand over directly to the next section.
		for (i=0; i<records.size(); i++) {
			if (records.get(i)[0].equals("Languages (name)")) {
				i = parseLanguagesFromCSV(records, i);
			}

			if (records.get(i)[0].equals("Default Language")) {
				i = parseDefaultLanguageFromCSV(records, i);
			}

			if (records.get(i)[0].equals("Strings (name)")) {
				i = parseStringsFromCSV(records, i);
			}

			if (records.get(i)[0].equals("String Entries (name)")) {
				i = parseStringEntriesFromCSV(records, i);
			}
		}
	}

	//--------------------------------------------------------------------------
	private int parseLanguagesFromCSV(List<String[]> records, int index) {
		if (!records.get(index)[0].equals("Languages (name)")) {
			// We encountered an issue
			return index + 1;
		}

		index++;
		// Reads rows until one has an empty first cell. Boolean.valueOf treats anything other than
		// "true", in any case, as false.
		while (!records.get(index)[0].isEmpty()) {
			String language = records.get(index)[0];
			Boolean enabled = Boolean.valueOf(records.get(index)[1]);

			// Languages are added through the shared state, and the enabled flag is then set by
			// looking the index back up by name.
			state.addStringLanguage(language);

			int langIndx = state.getStringLanguageIndex(language);
			state.setStringLanguageEnabled(langIndx, enabled);
			index++;
		}

		return index;
	}

	//--------------------------------------------------------------------------
	private int parseDefaultLanguageFromCSV(List<String[]> records, int index) {
		if(index < records.size() && !records.get(index)[0].equals("Default Language")) {
			// We encountered an issue
			return index + 1;
		}

		// The second cell must be an integer string; Integer.valueOf throws NumberFormatException
		// otherwise, and that exception leaves importFromCSV.
		int defaultIdx = Integer.valueOf(records.get(index)[1]);
		state.setDefaultLanguage(defaultIdx);

		return index + 1;
	}

	//--------------------------------------------------------------------------
	private int parseStringsFromCSV(List<String[]> records, int index) {
		if (!records.get(index)[0].equals("Strings (name)")) {
			// We encountered an issue
			return index + 1;
		}

		StringAsset ast;
		index++;
		while (index < records.size() && !records.get(index)[0].isEmpty()) {
			
			String name = records.get(index)[0];
			String desc = records.get(index)[1];
			String folderPath = records.get(index)[2];
			
			// The string is created through the state and then fetched back by name, so later
			// changes apply to the stored instance.
			state.addString(name);
			ast = state.getString(name);
			
			if(!desc.isEmpty())
				state.setStringDescription(name, desc);
			
			// An empty path or "/" leaves the folder as addString set it; any other path is built
			// with createFolderTree.
			if(!folderPath.isEmpty() && !folderPath.equals("/")) {
				Folder folder = createFolderTree(folderPath);
				if(folder != null)
					ast.setFolder(folder);
				else
					ast.setFolder(state.stringFolderTree);
			}
			
			index++;
		}

		return index;
	}

	//--------------------------------------------------------------------------
	private int parseStringEntriesFromCSV(List<String[]> records, int index) {
		if (!records.get(index)[0].equals("String Entries (name)")) {
			// We encountered an issue
			return index + 1;
		}

		index++;
	
		while (index < records.size() && !records.get(index)[0].isEmpty()) {
			String name = records.get(index)[0];
			String lang = records.get(index)[1];
			String val = records.get(index)[2];
			String font = records.get(index)[3];
			
			// Set the string
			state.setStringText(name, lang, val);
			
			// Set the font
			state.setStringFont(name, state.getStringLanguageIndex(lang), font);
			
			index++;
		}

		return index;
	}
	
	public static class LanguageMergeAction {
		public List<String> languages = new ArrayList<>();
		public boolean ignoreUnmatched;
		public boolean appendMatched;
	};
	
	public static class StringAssetEntry {
		public String name;
		public String description;
		
		Map<String, StringEntry> entries = new HashMap<>();
	}
	
	public static class StringEntry {
		public String language;
		public String value;
		public String fontName;
	}
	
	public static class StringMergeAction {
		public List<String> strings;
		public boolean ignoreUnmatched;
		public boolean appendMatched;
	};
	
	public void importFromCSV(String path, LanguageMergeAction languageAction, StringMergeAction stringAction) throws Exception {
	}
	
	private Folder createFolderTree(String path) {
		// Backslashes are turned into slashes so paths in either style split the same way.
		// "Menu\Main" gives the segments "Menu" and "Main".
		path = path.replace("\\", "/");
		String[] tokens = path.split("/");
		Folder folder = state.stringFolderTree;
		
		for(String token : tokens) {
			// Skips the empty segments left by leading, trailing or doubled slashes, so "/Menu/"
			// is treated like "Menu".
			if(token.isEmpty())
				continue;
			
			// Each segment is passed to addFolder on the folder from the previous step, starting
			// at the root of the string folder tree.
			folder = folder.addFolder(token);
		}
		return folder;
	}
}
