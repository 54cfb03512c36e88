/*
 * Collects generated C code pieces during code generation: ID defines grouped by category, named
 * code sections, events, macros and screen-creation functions. Macro definitions carry the local
 * variables, action entries and lookup history that action generators share, and generateIDCode
 * turns the ID map into a sorted block of #define lines.
 */
package com.microchip.gfx.libaria.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CodeDatabase
{
	public static class ScreenCreateFunction
	{
		public String name;
		public String functionName;
		public List<String> vars = new ArrayList<>();
		public List<String> code = new ArrayList<>();

		/**
		 * Keeps the variable list free of duplicates while keeping first-insertion order.
		 */
		public void addVariable(String variable)
		{
			if (!this.vars.contains(variable))
				this.vars.add(variable);
		}
	}

	public static class ActionEntry
	{
		public List<String> code = new ArrayList<>();
	}

	public static class MacroDefinition
	{
		public String name;
		public String description;
		public String header;
		public String screenName;
		public Set<String> localVariables = new HashSet<>();
		public List<ActionEntry> actions = new ArrayList<>();
		public History history = new History();
	}

	public static class History
	{
		public String lastLookup;
	}

	public static class CodeMap
	{
		String symbol;
		List<String> code = new ArrayList<>();
	}

	public Map<String, List<String>> globalIDs = new HashMap<>();
	public String globalID_Symbol;
	public Map<String, CodeMap> codeMap = new HashMap<>();
	public Map<String, String> strings;
	public List<Event> events = new ArrayList<>();
	public List<MacroDefinition> macros = new ArrayList<>();
	public List<ScreenCreateFunction> screenFunctions = new ArrayList<>();


	/**
	 * Linear search that returns the first function with this name, or null.
	 */
	public ScreenCreateFunction getScreenFunction(String name)
	{
		for (ScreenCreateFunction func : this.screenFunctions)
		{
			if (func.name.equals(name))
				return func;
		}
		return null;
	}

	/**
	 * Example: addID("Screen", "MainScreen", 3) creates the Screen list on first use and adds
	 * "#define MainScreen_ID    3".
	 */
	public void addID(String category, String name, int id)
	{
		if (!this.globalIDs.containsKey(category))
			this.globalIDs.put(category,  new ArrayList<>());

		this.globalIDs.get(category).add("#define " + name + "_ID    " + id);
	}

	public String generateIDCode()
	{
		List<String> categories = new ArrayList<>();
		String code = "";
		for (String key : this.globalIDs.keySet())
			categories.add(key);

		// HashMap key order is unspecified, so the categories are sorted to give the same output
		// on every run.
		Collections.sort(categories);

		code += "// reference IDs for generated libaria screens\n";
		for (String category : categories)
		{
			code += "// " + category + "\n";
			code += listToString(this.globalIDs.get(category));
			code += "\n";
		}
		return code;
	}

	/**
	 * Blank or whitespace-only entries become empty lines, and an empty list gives null rather
	 * than an empty string.
	 */
	public static String listToString(List<String> list)
	{
		String res = "";
		if (list.isEmpty())
			return null;

		for (String str : list)
		{
			if (!str.trim().isEmpty())
				res += str;
			res += '\n';
		}
		return res;
	}

	/**
	 * Needs the initGlobalVars and initLocalVars sections already present in codeMap; the variable
	 * gets an extern declaration in the first and a definition in the second.
	 */
	public void addGlobalVariable(String type, String name)
	{
		this.codeMap.get("initGlobalVars").code.add("extern " + type + " " + name + ";");
		this.codeMap.get("initLocalVars").code.add(type + " " + name + ";");
	}
}
