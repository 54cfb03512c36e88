/*
 * Stores one text per language for a named string asset, along with a description, a folder
 * placement, per-view expanded and filtered flags, and a set of references to it. Language
 * settings and the encoding come from the owning string table. Texts of enabled languages are
 * serialized as a 4-byte total size, then, for each enabled language in index order, a 2-byte byte
 * length followed by the encoded characters. getDataSize must count exactly what toDataArray
 * writes.
 */
package com.microchip.utils.gac;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringAsset implements FolderTreeItem {
	/**
	 * Leaves name unset and the language list empty. clone relies on this so that it can append
	 * the copied texts itself.
	 */
	public StringAsset(StringTableAsset table)
	{
		this.table = table;
		Arrays.fill(expanded, false);
		Arrays.fill(filtered, false);
		strings = new ArrayList<>();
		references = new HashSet<>();
		folder = table.state.stringFolderTree;
	}
	/**
	 * Adds one empty text per language, so setLanguageText can fill indices 0 to language_count-1.
	 */
	public StringAsset(StringTableAsset table, String name, int language_count)
	{
		this.name = name;
		this.table = table;
		Arrays.fill(expanded, false);
		Arrays.fill(filtered, false);
		strings = new ArrayList<>();
		for (int l = 0; l < language_count; l++) {
			strings.add("");
		}
		references = new HashSet<>();
		folder = table.state.stringFolderTree;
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
		// Moving an item notifies the shared state that the string folder tree has changed.
		this.table.state.notifyFolderTreeModified(Folder.ItemType.String);
	}
	
	/**
	 * Each constant's ordinal is the index into the expanded and filtered arrays.
	 */
	public enum ViewName { StringTable, StringSelectDialog };
	
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		// A null or empty name is ignored and the previous name is kept.
		if (name == null || name.isEmpty())
			return;
		this.name = name;
	}
	
	public String getDescription()
	{
		return description;
	}
	public int getDescriptionLength()
	{
		if (description == null)
			return 0;
		return description.length();
	}
	public void setDescription(String desc)
	{
		description = desc;
	}
	public String getSummary()
	{
		String desc = "";
		if (strings.isEmpty())
			return desc;
		for (String str : strings) {
			desc += "\"" + str + "\", ";
		}
		desc = desc.trim();
		// Each entry adds `"text", `. The trim drops only the final space, and the substring then
		// drops the trailing comma. For example, ["a","b"] becomes "a", "b".
		if (desc.equals(","))
			return "";
		desc = desc.substring(0, desc.length() - 1);
		return desc;
		
	}
	/**
	 * The array is indexed by ViewName ordinal. Any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	boolean expanded[] = new boolean[ViewName.values().length];
	public boolean getExpanded(int viewName_ord)
	{
		return expanded[viewName_ord];
	}
	public void setExpanded(int viewName_ord, boolean value)
	{
		expanded[viewName_ord] = value;
	}
	boolean filtered[] = new boolean[ViewName.values().length];
	public boolean getFiltered(int viewName_ord)
	{
		return filtered[viewName_ord];
	}
	public void setFiltered(int viewName_ord, boolean value)
	{
		filtered[viewName_ord] = value;
	}

	public List<String> getStringList()
	{
		return Collections.unmodifiableList(strings);
	}
	void addLanguageEntry()
	{
		strings.add("");
	}
	void removeLanguageEntry(int language_idx)
	{
		// An index past the end is ignored. Removing an entry shifts every later language down by
		// one.
		if (language_idx >= strings.size())
			return;
		strings.remove(language_idx);
	}
	public int getLanguageCount() {
		return table.getLanguageCount();
	}
	public void setLanguageText(int idx, String text)
	{
		if (idx >= strings.size())
			return;
		strings.set(idx, text);
	}
	public int getDataSize()
	{
		// For example, with two enabled languages whose texts encode to n0 and n1 bytes, the size
		// is 4 + (2 + n0) + (2 + n1).
		int sz = 4; // data header: total size (4 bytes)
		for (int l = 0; l < strings.size(); l++) {
			String str = strings.get(l);
			if (table.getLanguageEnabled(l)) {
				sz += 2; // string length
				sz += Utils.getStringSizeInBytes(str, table.getEncoding());
			}
		}
		return sz;
	}
	public int getDataSize(int language_idx)
	{
		// An index past the end or a disabled language contributes 0 bytes.
		if ((language_idx >= strings.size() || !table.getLanguageEnabled(language_idx)))
			return 0;

		int sz = 2; // string length
		sz += Utils.getStringSizeInBytes(strings.get(language_idx), table.getEncoding());
		return sz;
	}
	
	byte[] toDataArray()
	{
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The header holds the full size, including its own 4 bytes.
		Utils.write4Bytes(baos, getDataSize());
		for (int l = 0; l < strings.size(); l++) {
			String str = strings.get(l);
			if (table.getLanguageEnabled(l)) {
				// The length prefix is the encoded byte count, not the character count.
				Utils.write2Bytes(baos, Utils.getStringSizeInBytes(str, table.getEncoding()));
				for (Character c : str.toCharArray()) {
					byte[] codePoint = Utils.getCodePoint(c, table.getEncoding());
					try {
						baos.write(codePoint);
					} catch (IOException e) {}
				}
			}
		}
		return baos.toByteArray();
	}
	/**
	 * Produces the same layout as a single language block of toDataArray, with no 4-byte header.
	 * It uses the encoding of the state's string table.
	 */
	public static byte[] generateStringData(GACState state, String str)
	{
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Utils.write2Bytes(baos, Utils.getStringSizeInBytes(str, state.stringTable.getEncoding()));
		// Each UTF-16 char is encoded on its own, as getStringSizeInBytes counts it and
		// toDataArray writes it, so a surrogate pair is encoded once, as two units.
		for (int i = 0; i < str.length(); i++) {
			final byte[] encodedChar = Utils.getCodePoint(str.charAt(i), state.stringTable.getEncoding());
			try {
				baos.write(encodedChar);
			} catch (IOException e) {}
		}
		return baos.toByteArray();
	}
	@Override
	public StringAsset clone() 
	{
		// Only the texts are copied. Name, description, references and flags start fresh, and the
		// table is shared.
		StringAsset ast = new StringAsset(table);
		for (String str : strings) {
			ast.strings.add(str);
		}
		return ast;
	}
	
	/**
	 * Because this is a set, adding the same reference twice counts once in getReferenceCount.
	 */
	Set<StringReference> references;
	public void addReference(StringReference ref)
	{
		references.add(ref);
	}
	public void removeReference(StringReference ref)
	{
		references.remove(ref);
	}
	public int getReferenceCount()
	{
		return references.size();
	}
	public interface StringReference
	{
	}
	
	private String name;
	private String description;
	private final List<String> strings;
	private Folder folder;
	
	private final StringTableAsset table;

	public static final String Type = "String";

}
