/*
 * Turns a parsed XML recipe rooted at <GFXAssetConverterRecipe> into GACState settings and assets.
 * It reads the header and source templates, the main file, memory locations, images, fonts,
 * binaries and string tables, in that order. Each section is found with helpers that look only at
 * direct children of the given node. Any error writes a message to the state log and returns false
 * at once, and entries already added to the state stay there.
 */
package com.microchip.utils.gac;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class RecipeParser 
{
	/**
	 * Returns the first direct child whose node name matches, of any node type, or null if there
	 * is none.
	 */
	public static Node findNode(Node parent, String name)
	{
		NodeList nodes = parent.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++)
		{
			if(nodes.item(i).getNodeName().equals(name))
				return nodes.item(i);
		}
		return null;
	}

	/**
	 * Like findNode, but skips children that match by name and are not elements, such as text or
	 * comment nodes.
	 */
	public static Element findElement(Node parent, String name)
	{
		NodeList nodes = parent.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++)
		{
			if(nodes.item(i).getNodeName().equals(name))
			{
				if(nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					return (Element) (nodes.item(i));
				}
			}
		}
		return null;
	}

	/**
	 * Returns every matching direct child element in document order. It returns an empty list,
	 * never null, when there is none.
	 */
	public static List<Element> findElementsByName(Node parent, String name)
	{
		List<Element> elements = new ArrayList<Element>();

		NodeList nodes = parent.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++)
		{
			if(nodes.item(i).getNodeName().equals(name))
			{
				if(nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					elements.add((Element) (nodes.item(i)));
				}
			}
		}

		return elements;
	}

	/**
	 * Unlike the other helpers, getElementsByTagName searches all descendants. The value of the
	 * first match's first child is returned, which is its text only when that child is a text
	 * node. It returns null when nothing matches or the match has no children.
	 */
	public static String findElementGetTextValue(Element ele, String tagName) {
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(tagName);
		if(nl != null && nl.getLength() > 0) {
			Element el = (Element)nl.item(0);
			if(el != null && el.getFirstChild() != null)
				textVal = el.getFirstChild().getNodeValue();
		}
		return textVal;
	}

	/**
	 * Returns true only if every required node and attribute is present and every asset loads.
	 */
	public static boolean parse(GACState state, Element root)
	{
		if(root.getNodeName().equals("GFXAssetConverterRecipe") == false)
		{
			state.getLog().write("Failed to locate appropriate root node <GFXAssetConverterRecipe>");
			return false;
		}

		// <HeaderTemplate> with a path attribute is required. <SourceTemplate> is optional and is
		// only looked for when the header template exists; a source template without a path is
		// ignored silently.
		Element el = findElement(root, "HeaderTemplate");
		if(el != null)
		{
			if(el.hasAttribute("path"))
				state.headerTemplate = el.getAttribute("path");
			else
			{
				state.getLog().write("Failed to locate template header node <HeaderTemplate>");
				return false;
			}
			
			el = findElement(root, "SourceTemplate");
			if(el != null)
			{
				if(el.hasAttribute("path"))
					state.sourceTemplate = el.getAttribute("path");
			}

		}
		else
		{
			state.getLog().write("Failed to locate template header node <HeaderTemplate>");
			return false;
		}

		// <MainFile> must carry both name and path attributes.
		el = findElement(root, "MainFile");
		if(el != null)
		{
			if(el.hasAttribute("name"))
				state.mainFileName = el.getAttribute("name");
			else
			{
				state.getLog().write("Failed to locate main file name node <MainFile>");
				return false;
			}
			if(el.hasAttribute("path"))
				state.mainFilePath = el.getAttribute("path");
			else
			{
				state.getLog().write("Failed to locate main file name node <MainFile>");
				return false;
			}
		}
		else
		{
			state.getLog().write("Failed to locate main file name node <MainFile>");
			return false;
		}

		// Each <MemoryLocation> needs an id. Its other attributes are optional, and the locations
		// are added to the state in document order.
		List<Element> elList = findElementsByName(root, "MemoryLocation");
		for(Element e : elList)
		{
			MemoryLocation location = new MemoryLocation();
			if(e.hasAttribute("id"))
				location.id = e.getAttribute("id");
			else
			{
				state.getLog().write("Encountered MemoryLocation node with no id.");
				return false;
			}
			if(e.hasAttribute("outFile"))
				location.file = e.getAttribute("outFile");
			// Only the exact strings "hex" and "bin" are recognised; any other value leaves the
			// location's default format.
			if(e.hasAttribute("format"))
			{
				String format = e.getAttribute("format");
				if(format.equals("hex"))
					location.format = MemoryLocation.Format.HEX;
				else if(format.equals("bin"))
					location.format = MemoryLocation.Format.BIN;
			}
			if(e.hasAttribute("startOffset"))
			{
				try
				{
					// The offset is read as hexadecimal, so "1000" gives 4096. Text that fails to
					// parse is ignored and the default offset is kept.
					location.offset = Integer.parseInt(e.getAttribute("startOffset"), 16);
				}
				catch(Exception ex)
				{
					//Do nothing
				}
			}
			state.addMemoryLocation(location);
		}

		elList = findElementsByName(root, "Image");
		for(Element e : elList)
		{
			ImageAsset image = new ImageAsset(state);
			if(e.hasAttribute("name"))
				image.name = e.getAttribute("name");
			else
			{
				state.getLog().write("Encountered <Image> node with no name attribute.");
				return false;
			}
			if(e.hasAttribute("path"))
				image.path = e.getAttribute("path");
			else
			{
				state.getLog().write("Encountered <Image> node with no path attribute.");
				return false;
			}
			// Image data is loaded before the pixel mode, colour format and compression are
			// applied from the attributes below.
			GACState.LoadResult res = image.loadData(state);
			if(res.result == false)
			{
				state.getLog().write("Failed to parse data for image: " + image.name);
				state.getLog().write(res.msg);
				return false;
			}
			// The value must match a RawPixelType constant name exactly, because valueOf is
			// case-sensitive. When the attribute is absent the mode is COLOR.
			if(e.hasAttribute("colorMode"))
			{
				try
				{
					image.setPixelMode(ImageAsset.RawPixelType.valueOf(e.getAttribute("colorMode")));
				}
				catch(Exception ex)
				{
					state.getLog().write("Encountered <Image> node with invalid mode attribute.");
					return false;
				}
			}
			else
			{
				image.setPixelMode(ImageAsset.RawPixelType.COLOR);
			}

			// The value must match a ColorMode constant name exactly. When absent, the image keeps
			// whatever colour mode it already has.
			if(e.hasAttribute("colorFormat"))
			{
				try
				{
					image.setColorMode(GACState.ColorMode.valueOf(e.getAttribute("colorFormat")));
				}
				catch(Exception ex)
				{
					state.getLog().write("Encountered <Image> node with invalid format attribute.");
					return false;
				}
			}

			// "rle" is the only value accepted; any other value fails the whole parse. When the
			// attribute is absent, compression is left as it is.
			if(e.hasAttribute("dataFormat"))
			{
				String comp = e.getAttribute("dataFormat");
				if(comp.equals("rle"))
				{
					image.setCompressionType(ImageAsset.RawCompressionMethod.RLE);
				}
				else
				{
					state.getLog().write("Encountered <Image> node with invalid compression attribute.");
					return false;
				}
			}

			// Location ends up 0 whether or not the attribute is present; its value is not read.
			if(e.hasAttribute("location"))
			{
				image.location = 0;
			}
			else
			{
				image.location = 0;
			}

			if(state.addAsset(image) == false)
				return false;
		}

		elList = findElementsByName(root, "Font");
		for(Element e : elList)
		{
			FontAsset font = new FontAsset(state);
			if(e.hasAttribute("name"))
				font.name = e.getAttribute("name");
			else
			{
				state.getLog().write("Encountered <Font> node with no name attribute.");
				return false;
			}
			if(e.hasAttribute("path"))
				font.path = e.getAttribute("path");
			else
			{
				state.getLog().write("Encountered <Font> node with no path attribute.");
				return false;
			}
			// Size is required and parsed as decimal.
			if(e.hasAttribute("size"))
			{
				try
				{
					font.size = Integer.parseInt(e.getAttribute("size"));
				}
				catch(Exception ex)
				{
					state.getLog().write("Encountered <Font> node with invalid size attribute.");
					return false;
				}
			}
			else
			{
				state.getLog().write("Encountered <Font> node with no size attribute.");
				return false;
			}
			// Boolean.parseBoolean yields true only for "true" in any letter case; every other
			// value gives false.
			if(e.hasAttribute("antialias"))
			{
				try
				{
					font.antialias = Boolean.parseBoolean(e.getAttribute("antialias"));
				}
				catch(Exception ex)
				{
					state.getLog().write("Encountered <Font> node with invalid antialias attribute.");
					return false;
				}
			}
			if(e.hasAttribute("bold"))
			{
				try
				{
					font.bold = Boolean.parseBoolean(e.getAttribute("bold"));
				}
				catch(Exception ex)
				{
					state.getLog().write("Encountered <Font> node with invalid bold attribute.");
					return false;
				}
			}
			if(e.hasAttribute("italic"))
			{
				try
				{
					font.italic = Boolean.parseBoolean(e.getAttribute("italic"));
				}
				catch(Exception ex)
				{
					state.getLog().write("Encountered <Font> node with invalid italic attribute.");
					return false;
				}
			}
			
			List<Element> rangeElList = findElementsByName(e, "Range");
			for(Element rangeEl : rangeElList)
			{
				try
				{
					// Each <Range> holds one hex code or two joined by "-": "41" adds 65 to 65,
					// and "20-7E" adds 32 to 126. Three parts, non-hex text or surrounding
					// whitespace make the parse fail.
					String[] range = rangeEl.getTextContent().split("-");
					if(range.length == 1)
					{
						font.addRange("", Integer.parseInt(range[0], 16), Integer.parseInt(range[0], 16), true);
					}
					else if(range.length == 2)
					{
						font.addRange("", Integer.parseInt(range[0], 16), Integer.parseInt(range[1], 16), true);
					}
					else
					{
						state.getLog().write("Encountered <Font> node with invalid range entry.");
						return false;
					}
				}
				catch(NumberFormatException ex)
				{
					state.getLog().write("Encountered <Font> node with invalid range entry.");
					return false;
				}
			}
			
			// Font data is loaded after all ranges are added, so loading sees the full set of
			// ranges.
			GACState.LoadResult res = font.loadData(state);
			if(res.result == false)
			{
				state.getLog().write("Failed to parse data for font: " + font.name);
				state.getLog().write(res.msg);
				return false;
			}
			state.addAsset(font);
		}

		elList = findElementsByName(root, "Binary");
		for(Element e : elList)
		{
			BinaryAsset bin = new BinaryAsset(state);
			if(e.hasAttribute("name"))
				bin.name = e.getAttribute("name");
			else
			{
				state.getLog().write("Encountered <Binary> node with no name attribute.");
				return false;
			}
			if(e.hasAttribute("path"))
				bin.path = e.getAttribute("path");
			else
			{
				state.getLog().write("Encountered <Binary> node with no path attribute.");
				return false;
			}

			GACState.LoadResult res = bin.loadData(state);
			if(res.result == false)
			{
				state.getLog().write("Failed to parse data for binary: " + bin.name);
				state.getLog().write(res.msg);
				return false;
			}

			state.addAsset(bin);
		}
		
		// Every <StringTable> sets the state's encoding, so with several tables the last one's
		// encoding is what remains.
		elList = findElementsByName(root, "StringTable");
		for(Element e : elList)
		{
			if(e.hasAttribute("name") == false)
			{
				state.getLog().write("Encountered <StringTable> node with no name attribute.");
				return false;
			}
			
			if(e.hasAttribute("encoding") == false)
			{
				state.getLog().write("Encountered <StringTable> node with no encoding attribute.");
				return false;
			}
			
			try
			{
				// The encoding value must match an Encoding constant name exactly.
				state.setStringEncoding(StringTableAsset.Encoding.valueOf(e.getAttribute("encoding")));
			}
			catch(Exception ex)
			{
				state.getLog().write("Encountered <StringTable> node with invalid encoding attribute.");
				return false;
			}
			
			Element languagesEl = findElement(e, "Languages");
			if(languagesEl == null)
			{
				state.getLog().write("Encountered <StringTable> node with no specified languages.  At least one language is required.");
				return false;
			}
			
			List<Element> entryEls = findElementsByName(languagesEl, "Entry");
			if(entryEls.isEmpty())
			{
				state.getLog().write("Encountered <Languages> node with no entries.  At least one language is required.");
				return false;
			}
			
			// Languages are added in document order, and each <Entry> needs a name.
			for(Element entry : entryEls)
			{
				if(entry.hasAttribute("name") == false)
				{
					state.getLog().write("Encountered <Entry> node with no name.");
					return false;
				}
				
				state.addStringLanguage(entry.getAttribute("name"));
			}
			List<Element> stringEls = findElementsByName(e, "String");
			if(stringEls.isEmpty())
			{
				state.getLog().write("Encountered <StringTable> node with no string entries.  At least one string is required.");
				return false;
			}
			
			for(Element string : stringEls)
			{
				if(string.hasAttribute("name") == false)
				{
					state.getLog().write("Encountered <String> node with no name.");
					return false;
				}
				String name = string.getAttribute("name");
				// The string is added before its values are checked, so a later failure leaves it
				// in the state.
				state.addString(name);
				List<Element> values = findElementsByName(string, "Value");
				if(values.isEmpty())
				{
					state.getLog().write("Encountered <String> node with no value entries.  At least one value is required.");
					return false;
				}
				for(Element val : values)
				{
					if(val.hasAttribute("language") == false)
					{
						state.getLog().write("Encountered <Value> node with no language attribute.");
						return false;
					}
					String lang = val.getAttribute("language");
					// A language name that the state's string table cannot resolve (index -1)
					// fails the parse, including names declared by an earlier table.
					int idx = state.stringTable.getLanguageIndex(lang);
					if(idx == -1)
					{
						state.getLog().write("Encountered <Value> node with an invalid language attribute.");
						return false;
					}
					// Text content is stored as is, including any whitespace around it.
					state.setStringText(name, lang, val.getTextContent());
				}
			}
		}
		
		return true;
	}
}
