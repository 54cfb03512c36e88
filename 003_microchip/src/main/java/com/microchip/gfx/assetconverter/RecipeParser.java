/*
 * Reads an XML recipe element into the converter state: the templates, the main file and the
 * memory locations, then the image, font, binary and string-table entries, in that order. Each
 * asset is built from its attributes and loaded through its own loadData before it is added to the
 * state. The first missing or invalid required attribute logs a message and makes parse return
 * false; anything added before that point stays in the state. The lookup helpers search only
 * direct children by node name, except findElementGetTextValue, which searches all descendants.
 */
package com.microchip.gfx.assetconverter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class RecipeParser{
	
	/**
	 * Returns the first direct child whose name matches, whatever its node type, or null if there
	 * is none.
	 */
	public static Node findNode(Node parent, String name){
		NodeList nodes = parent.getChildNodes();
		for( int i = 0; i < nodes.getLength(); i++ ){
			if( nodes.item(i).getNodeName().equals(name) )
				return nodes.item(i);
		}
		return null;
	}
	
	/**
	 * Like findNode, but skips non-element children that share the name. Returns null when no
	 * element matches.
	 */
	public static Element findElement(Node parent, String name){
		NodeList nodes = parent.getChildNodes();
		for( int i = 0; i < nodes.getLength(); i++ ){
			if( nodes.item(i).getNodeName().equals(name) && nodes.item(i).getNodeType() == Node.ELEMENT_NODE )
				return (Element)nodes.item(i);
		}
		return null;
	}
	
	/**
	 * Collects the matching direct element children in document order. The result is an empty
	 * list, never null, when nothing matches.
	 */
	public static List<Element> findElementsByName(Node parent, String name){
		List<Element> elements = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for( int i = 0; i < nodes.getLength(); i++ ){
			if( nodes.item(i).getNodeName().equals(name) && nodes.item(i).getNodeType() == Node.ELEMENT_NODE )
				elements.add((Element)nodes.item(i));
		}
		return elements;
	}
	
	/**
	 * getElementsByTagName searches the whole subtree, so a nested match counts. For <a>text</a>
	 * this returns "text". It returns null when there is no match, when the element is empty, or
	 * when the first child is itself an element, whose DOM node value is null.
	 */
	public static String findElementGetTextValue(Element ele, String tagName){
	    String textVal = null;
	    NodeList nl = ele.getElementsByTagName(tagName);
	    if(nl != null && nl.getLength() > 0) {
	        Element el = (Element)nl.item(0);
	        if ( el != null && el.getFirstChild() != null )
	        	textVal = el.getFirstChild().getNodeValue();
	    }
	    return textVal;
	}
	
	public static boolean parse(GACState state, Element root){		
		if ( !root.getNodeName().equals("GFXAssetConverterRecipe") ){			
			state.getLog().write("Failed to locate appropriate root node <GFXAssetConverterRecipe>"); 
			return false;
		}
		
		Element el = findElement(root, "HeaderTemplate");
		if( el != null && el.hasAttribute("path") )
			state.headerTemplate = el.getAttribute("path");
		else{
			state.getLog().write("Failed to locate template header node <HeaderTemplate>"); 
			return false;
		}
		
		// The source template is optional. When it is missing, the state keeps its previous value.
		el = findElement(root, "SourceTemplate");
		if( el != null && el.hasAttribute("path") )
			state.sourceTemplate = el.getAttribute("path");
		
		
		// MainFile needs both a name and a path. Both failures log the same message.
		el = findElement(root, "MainFile");
		if( el != null && el.hasAttribute("name") )
			state.mainFileName = el.getAttribute("name");
		else{
			state.getLog().write("Failed to locate main file name node <MainFile>"); 
			return false;
		}
		if( el != null && el.hasAttribute("path") )
			state.mainFilePath = el.getAttribute("path");
		else{
			state.getLog().write("Failed to locate main file name node <MainFile>"); 
			return false;
		}
		
		
		// Only the id is required. outFile, format and startOffset are applied when present and
		// otherwise keep the location's defaults.
		List<Element> elList = findElementsByName(root, "MemoryLocation");
		for( Element e : elList ){			
			MemoryLocation location = new MemoryLocation();
							
			if( e.hasAttribute("id") )
				location.id = e.getAttribute("id");
			else{
				state.getLog().write("Encountered MemoryLocation node with no id."); 
				return false;
			}
			
			if( e.hasAttribute("outFile") )
				location.file = e.getAttribute("outFile");
			
			if( e.hasAttribute("format") ){
				String format = e.getAttribute("format");
				// Values other than "hex" or "bin" are ignored, and the default format remains.
				if( format.equals("hex") )
					location.format = MemoryLocation.Format.HEX;
				else if( format.equals("bin")  )
					location.format = MemoryLocation.Format.BIN;
			}			
						
			if( e.hasAttribute("startOffset") ){
				try{
					// The offset is parsed as bare hex, so "1000" gives 4096. "0x1000" throws, the
					// exception is swallowed, and the offset stays unchanged.
					location.offset = Integer.parseInt(e.getAttribute("startOffset"), 16);
				}catch(Exception ex){}
			}
			state.addMemoryLocation(location);			
		}
		
		
		elList = findElementsByName(root, "Image");
		for( Element e : elList ){
			ImageAsset image = new ImageAsset(state);
			
			if( e.hasAttribute("name") )
				image.name = e.getAttribute("name");
			else{
				state.getLog().write("Encountered <Image> node with no name attribute.");
				return false;
			}
			if( e.hasAttribute("path") )
				image.path = e.getAttribute("path");
			else{
				state.getLog().write("Encountered <Image> node with no path attribute."); 
				return false;
			}
			
			// The image data is loaded before the pixel mode, colour format and compression are
			// applied to it.
			GACState.LoadResult res = image.loadData(state);
			if( !res.result ){
				state.getLog().write("Failed to parse data for image: " + image.name); 
				state.getLog().write(res.msg);
				return false;
			}
			
			if( e.hasAttribute("colorMode") ){
				try{					
					// valueOf needs the exact, case-sensitive enum constant name. An unknown value
					// throws and is reported as invalid. With no attribute, the mode is COLOR.
					image.setPixelMode( ImageAsset.RawPixelType.valueOf( e.getAttribute("colorMode") ));
				}catch( Exception ex ){
					state.getLog().write("Encountered <Image> node with invalid mode attribute."); 
					return false;
				}
			}else{
				image.setPixelMode( ImageAsset.RawPixelType.COLOR );
			}
			
			// With no colorFormat attribute, the image keeps its own default colour mode.
			if( e.hasAttribute("colorFormat") ){
				try{
					image.setColorMode( GACState.ColorMode.valueOf(e.getAttribute("colorFormat")) );
				}catch( Exception ex ){
					state.getLog().write("Encountered <Image> node with invalid format attribute."); 
					return false;
				}
			}
			
			if( e.hasAttribute("dataFormat") ){
				String comp = e.getAttribute("dataFormat");
				// "rle" is the only accepted value. Any other value rejects the whole recipe.
				if( comp.equals( "rle" ) )
					image.setCompressionType( ImageAsset.RawCompressionMethod.RLE );
				else{
					state.getLog().write("Encountered <Image> node with invalid compression attribute."); 
					return false;
				}
			}
			if( e.hasAttribute("location") ){				
				image.location = 0;
			}else{				
				image.location = 0;
			}
			
			// If the state refuses the image, parsing stops with false.
			if( !state.addAsset(image) )
				return false;			
		}
				
		elList = findElementsByName(root, "Font");
		for( Element e : elList ){
			FontAsset font = new FontAsset(state);
			
			if( e.hasAttribute("name") )
				font.name = e.getAttribute("name");
			else{
				state.getLog().write("Encountered <Font> node with no name attribute."); 
				return false;
			}
			if( e.hasAttribute("path") )
				font.path = e.getAttribute("path");
			else{
				state.getLog().write("Encountered <Font> node with no path attribute."); 
				return false;
			}
			if( e.hasAttribute("size") ){
				try{
					// The size attribute is required and parsed as a decimal integer.
					font.size = Integer.parseInt(e.getAttribute("size"));
				}catch(Exception ex){
					state.getLog().write("Encountered <Font> node with invalid size attribute."); 
					return false;
				}
			}else{
				state.getLog().write("Encountered <Font> node with no size attribute."); 
				return false;
			}
			
			if( e.hasAttribute("antialias") ){
				try{
					// Boolean.parseBoolean gives true only for "true" in any letter case. Every
					// other value sets false.
					font.antialias = Boolean.parseBoolean(e.getAttribute("antialias"));
				}catch( Exception ex ){
					state.getLog().write("Encountered <Font> node with invalid antialias attribute."); 
					return false;
				}
			}
			if( e.hasAttribute("bold") ){
				try{
					font.bold = Boolean.parseBoolean(e.getAttribute("bold"));
				}catch( Exception ex ){
					state.getLog().write("Encountered <Font> node with invalid bold attribute."); 
					return false;
				}
			}
			if( e.hasAttribute("italic") ){
				try{
					font.italic = Boolean.parseBoolean(e.getAttribute("italic"));
				}catch( Exception ex ){
					state.getLog().write("Encountered <Font> node with invalid italic attribute."); 
					return false;
				}
			}
			
			// Each Range text is hex: "20-7E" adds 0x20 through 0x7E, and "41" adds the single
			// code 0x41. "1-2-3" is rejected. Surrounding spaces make the parse fail, because the
			// full text content is used.
			List<Element> ranges = findElementsByName(e, "Range");
			for( Element rangeEl : ranges ){
				try{
					String[] range = rangeEl.getTextContent().split("-");
					if( range.length == 1 ){						
						font.addRange("", Integer.parseInt(range[0], 16),Integer.parseInt(range[0], 16), true);
					}else if( range.length == 2 ){						
						font.addRange("",Integer.parseInt(range[0], 16), Integer.parseInt(range[1], 16), true);
					}else{
						state.getLog().write("Encountered <Font> node with invalid range entry.");
						return false;
					}
					
				}catch( NumberFormatException ex ){
					state.getLog().write("Encountered <Font> node with invalid range entry.");
					return false;
				}				
			}
			
			// The font is loaded only after all of its ranges are added.
			GACState.LoadResult res = font.loadData(state);
			if( !res.result ){
				state.getLog().write("Failed to parse data for font: " + font.name); 
				state.getLog().write(res.msg);
				return false;
			}
			
			state.addAsset(font);
		}
		
		
		elList = findElementsByName(root, "Binary");
		for( Element e : elList ){
			BinaryAsset bin = new BinaryAsset(state);
			
			if( e.hasAttribute("name") )
				bin.name = e.getAttribute("name");
			else{
				state.getLog().write("Encountered <Binary> node with no name attribute."); 
				return false;
			}
			if( e.hasAttribute("path") )
				bin.path = e.getAttribute("path");
			else{
				state.getLog().write("Encountered <Binary> node with no path attribute."); 
				return false;
			}
			
			GACState.LoadResult res = bin.loadData(state);
			if( !res.result ){
				state.getLog().write("Failed to parse data for binary: " + bin.name); 
				state.getLog().write(res.msg);
				return false;
			}
			
			state.addAsset(bin);
		}
		
		elList = findElementsByName(root, "StringTable");
		for( Element e : elList ){
			if( !e.hasAttribute("name") ){
				state.getLog().write("Encountered <StringTable> node with no name attribute."); 
				return false;
			}
			
			// The encoding is set on the shared state, so with several StringTable nodes the last
			// one read wins.
			if( e.hasAttribute("encoding") ){
				try{					
					state.setStringEncoding(StringTableAsset.Encoding.valueOf( e.getAttribute("encoding") ));
				}catch( Exception ex ){
					state.getLog().write("Encountered <StringTable> node with invalid encoding attribute."); 
					return false;
				}
			}else{
				state.getLog().write("Encountered <StringTable> node with no encoding attribute."); 
				return false;
			}
			
			//now get languages
			Element languagesEl = findElement(e, "Languages");
			// Each table needs a Languages node with at least one Entry.
			if( languagesEl == null ){
				state.getLog().write("Encountered <StringTable> node with no specified languages.  At least one language is required."); 
				return false;
			}

			List<Element> entryEls = findElementsByName(languagesEl, "Entry");
			if( entryEls.isEmpty() ){
				state.getLog().write("Encountered <Languages> node with no entries.  At least one language is required."); 
				return false;
			}
			for( Element entry : entryEls ){
				if( entry.hasAttribute("name") ){
					// Languages are registered before any string is read, so getLanguageIndex
					// below can resolve them.
					state.addStringLanguage(entry.getAttribute("name"));
				}else{
					state.getLog().write("Encountered <Entry> node with no name."); 
					return false;
				}
			}
			
			List<Element> stringEls = findElementsByName(e, "String");
			if( stringEls.isEmpty() ){
				state.getLog().write("Encountered <StringTable> node with no string entries.  At least one string is required."); 
				return false;
			}
			for( Element string : stringEls ){
				if( string.hasAttribute("name") ){
					String name = string.getAttribute("name");
					// The string is added before its values, so setStringText can find it by name.
					state.addString(name);
					
					List<Element> values = findElementsByName(string, "Value");
					if( values.isEmpty() ){
						state.getLog().write("Encountered <String> node with no value entries.  At least one value is required."); 
						return false;
					}
					for( Element val : values ){
						if( val.hasAttribute("language") ){
							String lang = val.getAttribute("language");
							// A value's language must be one already declared in an Entry;
							// otherwise it returns -1.
							int idx = state.stringTable.getLanguageIndex(lang);
							if( idx == -1 ){
								state.getLog().write("Encountered <Value> node with an invalid language attribute."); 
								return false;
							}
							// The full text content is stored as is, including any surrounding
							// whitespace.
							state.setStringText(name, lang, val.getTextContent());
						}else{
							state.getLog().write("Encountered <Value> node with no language attribute."); 
							return false;
						}
					}					
					
				}else{
					state.getLog().write("Encountered <String> node with no name."); 
					return false;
				}
			}
			
		}
		
		
		return true;
	}
	
	
}
