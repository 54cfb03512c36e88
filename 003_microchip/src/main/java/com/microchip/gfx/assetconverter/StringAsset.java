/*
 * Holds one named string with one text per language, indexed by the language's position in its
 * owning table, along with per-view expand and filter flags and a set of references that counts
 * its uses. Serialization reads the table's encoding and language-enabled flags. getDataSize
 * predicts the byte count, and toDataArray writes a 4-byte total followed, for each enabled
 * language, by a 2-byte length and the encoded characters. The package-private entry methods grow
 * or shrink the text list, which has to stay aligned with the table's language indices.
 */
package com.microchip.gfx.assetconverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringAsset implements FolderTreeItem {
	
	@Override
	public String getItemName(){
		return this.name;
	}
	
	@Override
	public Folder getFolder(){
		return this.folder;
	}
	
	@Override
	public void setFolder(Folder folder){
		this.folder = folder;
		// Tells the state that the string folder tree changed.
		table.state.notifyFolderTreeModified(Folder.ItemType.String);
	}
	
	private final StringTableAsset table;
	private String name;
	private String description;
	private final List<String> strings;
	
	private Folder folder;
	
	public interface StringReference{ } /* Meta-data thing that references a string asset */
	
	public enum ViewName{ 
		StringTable, 
		StringSelectDialog
	}
	
	/**
	 * Two slots, one per view. An index outside 0..1 throws in the getters and setters.
	 */
	boolean[] expanded = new boolean[2];
	boolean[] filtered = new boolean[2]; //whether the string has been filtered out / hidden in the table
	
	public static final String Type = "String";
	
	Set<StringReference> references;
	
	public StringAsset(StringTableAsset table){
		this.table = table;
		Arrays.fill(expanded, false);
		Arrays.fill(filtered, false);
		strings = new ArrayList<String>();
		references = new HashSet<StringReference>();
		
		// New strings start in the state's root string folder.
		this.folder = table.state.stringFolderTree;		
	}
	
	/**
	 * Starts with one empty text for each of the given number of languages.
	 */
	public StringAsset(StringTableAsset table, String name, int languages){		
		this.name = name;
		this.table = table;	
		Arrays.fill(expanded, false);
		Arrays.fill(filtered, false);
		strings = new ArrayList<String>();
		for (int i = 0; i < languages; i++){
			strings.add("");
		}
		references = new HashSet<StringReference>();
		
		this.folder = table.state.stringFolderTree;		
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		// A null or empty name is ignored, and the old name is kept.
		if (name == null || name.isEmpty())
			return;
		
		this.name = name;
	}
	
	public String getDescription(){
		return description;
	}
	
	public int getDescriptionLength(){
		if (this.description == null)
			return 0;
		return description.length();
	}
	
	public void setDescription(String desc){
		this.description = desc;
	}
	
	/**
	 * For texts "Hi" and "Yo", the loop builds "Hi", "Yo", with a trailing comma and space.
	 * Trimming and removing the last character leaves "Hi", "Yo" in quotes.
	 */
	public String getSummary(){
		String desc = "";
		if (strings.isEmpty())
			return desc;
		for (String str: strings){			
			desc += "\"" + str + "\", ";
		}
		desc = desc.trim();
		if (desc.equals(","))
			return"";
		
		desc = desc.substring(0, desc.length() - 1); //strip ending comma
		return desc;
	}
	
	
	public boolean getExpanded(int idx){
		return expanded[idx];
	}
	
	public void setExpanded(int idx, boolean b){
		expanded[idx] = b;
	}
	
	public boolean getFiltered(int idx){
		return filtered[idx];
	}
	
	public void setFiltered(int idx, boolean b){
		this.filtered[idx] = b;
	}
	
	public List<String> getStringList(){
		return Collections.unmodifiableList(strings);
	}
	
	/* Change number of languages */
	void addLanguageEntry(){
		strings.add("");		
	}
	
	/**
	 * An index past the end is ignored, but a negative index makes ArrayList.remove throw.
	 */
	void removeLanguageEntry(int idx){
		if (idx >= strings.size())
			return;
		
		strings.remove(idx);
	}
	
	public int getLanguageCount(){
		return table.getLanguageCount();
	}
	
	/* Change text for a given language */
	public void setLanguageText(int idx, String text){
		// An index past the end is ignored, but a negative index makes ArrayList.set throw.
		if (idx >= strings.size())
			return;
		strings.set(idx, text);
	}
	
	public int getDataSize(){
		
		// The total includes its own 4-byte header. With two enabled languages holding "Hi" and
		// "Yo", in an encoding of one byte per character, the total is 4 + (2+2) + (2+2) = 12.
		// Disabled languages add nothing.
		int sz = 4; /* Data size: size of header */
		for (int i = 0; i < strings.size(); i++){		
			String str = strings.get(i);
			if (table.getLanguageEnabled(i)){	
				sz += 2; /* Data size: single row header */
				sz += Utils.getStringSizeInBytes(str, table.getEncoding());				
			}			
		}
		return sz;
	}
	
	public int getDataSize(int idx){
		if (idx >= strings.size()){
			return 0;
		}
		if (table.getLanguageEnabled(idx)){
			int sz = 2; /* Data size: single row header */
			sz += Utils.getStringSizeInBytes(strings.get(idx), table.getEncoding());	
			return sz;
		}
		return 0;
	}
	
	byte[] toDataArray(){
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();		
		
		// The 4-byte header holds getDataSize, so it equals the bytes written only while
		// getCodePoint's lengths agree with getStringSizeInBytes.
		Utils.write4Bytes(baos, getDataSize());
		
		for (int i = 0; i < strings.size(); i++){		
			
			String str = strings.get(i);
			if (table.getLanguageEnabled(i)){	
				Utils.write2Bytes(baos, Utils.getStringSizeInBytes(str, table.getEncoding())); /* Write size of string as part of row header */
				
				for (Character c : str.toCharArray()){ /* Encode each char of the string */
					byte[] codePoint = Utils.getCodePoint(c.charValue(), table.getEncoding()); /* Get bytes representing this character */
					
					try {
						baos.write(codePoint);
					} catch (IOException e) {
						// not thrown by ByteArrayOutputStream
					}
				}
			}			
		}		
		return baos.toByteArray();
	}
	
	/**
	 * Writes only a 2-byte length and the encoded characters, with no 4-byte header. It uses the
	 * state's string table encoding and ignores language-enabled flags.
	 */
	public static byte[] generateStringData(GACState state, String str){		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Utils.write2Bytes(baos, Utils.getStringSizeInBytes(str, state.stringTable.getEncoding())); /* Write size of string */
		for (int i = 0; i < str.length(); i++){
			// Each UTF-16 char is encoded on its own, as getStringSizeInBytes counts it and
			// toDataArray writes it, so a surrogate pair is encoded once, as two units.
			byte[] encodedChar = Utils.getCodePoint(str.charAt(i), state.stringTable.getEncoding()); 
			try {
				baos.write(encodedChar);
			} catch (IOException e) {
				// not thrown by ByteArrayOutputStream
			}
		}		
		return baos.toByteArray();
	}
	
	@Override
	public StringAsset clone(){
		// Copies only the texts, into a new asset on the same table. The name and description stay
		// unset, the folder is the root, the flags are cleared and there are no references.
		StringAsset ast = new StringAsset(table);
		for (String str : strings){
			ast.strings.add(str);
		}
		return ast;
	}	
	
	public void addReference(StringReference ref){
		// The references form a set, so adding the same reference twice counts it once.
		references.add(ref);
	}
	
	public void removeReference(StringReference ref){
		references.remove(ref);
	}
	
	public int getReferenceCount(){
		return references.size();
	}
	
}
