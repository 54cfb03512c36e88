package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Which font draws each string in each language: string name and language index to font name.
 * Fonts are kept by name, so a font's glyphs can be built from the strings mapped to it. The
 * mappings are saved with the string table.
 */
public class StringFontMapTable {

    /**
     * One mapping of a font: the string's name and the language index.
     */
    public static class StringFontMap {
        public String name;
        public int language;

        public StringFontMap(String name, int language) {
            this.name = name;
            this.language = language;
        }
    }

    public static class StringFontMapClearedEvent extends Event {
    }

    public static class StringFontMappingAddedEvent extends Event {
        public String font;

        public StringFontMappingAddedEvent(String font) {
            this.font = font;
        }
    }

    public static class StringFontMappingRemovedEvent extends Event {
        public String font;

        public StringFontMappingRemovedEvent(String font) {
            this.font = font;
        }
    }

    // String name, then language index, to font name.
    private static Map<String, Map<Integer, String>> maps;

    /**
     * Follows the fonts: a renamed font keeps its strings, a removed font loses them. Only fonts
     * in the font list count, since a font being imported or loaded is renamed from its default
     * name before it joins the list.
     */
    private static final EventHandler fontHandler = new EventHandler() {
        @Override
        public String getHandlerName() {
            return StringFontMapTable.class.getSimpleName();
        }

        @Override
        public Class<?>[] getEventFilters() {
            return new Class<?>[] {AssetEvents.AssetRenamedEvent.class, AssetEvents.AssetRemovedEvent.class};
        }

        @Override
        public void handleEvent(Event evt) {
            if (evt instanceof AssetEvents.AssetRenamedEvent) {
                AssetEvents.AssetRenamedEvent renEvt = (AssetEvents.AssetRenamedEvent) evt;
                if (renEvt.asset instanceof FontAsset && FontManager.getFontList().contains(renEvt.asset)) {
                    for (Map<Integer, String> langs : maps.values()) {
                        langs.replaceAll((lang, font) -> font.equals(renEvt.oldName) ? renEvt.newName : font);
                    }
                }
            } else if (evt instanceof AssetEvents.AssetRemovedEvent) {
                AssetEvents.AssetRemovedEvent remEvt = (AssetEvents.AssetRemovedEvent) evt;
                if (remEvt.asset instanceof FontAsset) {
                    String name = remEvt.asset.getName();
                    for (Map<Integer, String> langs : maps.values()) {
                        // Removing through values() drops the whole language entry. No removed
                        // event is raised, since the font itself is gone.
                        langs.values().removeIf(font -> font.equals(name));
                    }
                    // A string left with no language is dropped, so maps never holds an empty
                    // inner map.
                    maps.values().removeIf(Map::isEmpty);
                }
            }
        }
    };

    /**
     * Must run before StringTable.initialize, which relies on maps being set.
     */
    public static void initialize() {
        // Insertion order keeps strings in the order they were first mapped, so writeData output
        // is stable. Each inner TreeMap keeps languages ascending.
        maps = new LinkedHashMap<>();
        EventManager.addHandler(fontHandler);
    }

    public static void destroy() {
        EventManager.removeHandler(fontHandler);
        maps = null;
    }

    public static void clear() {
        maps.clear();
        EventManager.raiseEvent(new StringFontMapClearedEvent());
    }

    /**
     * The font name of the string in that language, or null when it has none.
     */
    public static String getFont(String stringName, int language) {
        Map<Integer, String> langs = maps.get(stringName);
        return langs == null ? null : langs.get(language);
    }

    /**
     * Maps the string in that language to the font; an empty or null font name removes the
     * mapping. The fonts losing and gaining the string are told, so they rebuild their glyphs.
     */
    public static void addMapping(String stringName, int language, String font) {
        // Created even when the mapping is only being removed; it is dropped again below if it
        // stays empty.
        Map<Integer, String> langs = maps.computeIfAbsent(stringName, k -> new TreeMap<>());
        boolean none = font == null || font.isEmpty();
        // Either call gives the font the language had before, or null when it had none.
        String old = none ? langs.remove(language) : langs.put(language, font);
        if (langs.isEmpty()) {
            maps.remove(stringName);
        }

        // Example: string S, language 1 mapped to A. Mapping it to B raises removed(A) then
        // added(B). Mapping it to A again raises only added(A). Removing a mapping that did not
        // exist raises nothing.
        if (old != null && !old.equals(font)) {
            EventManager.raiseEvent(new StringFontMappingRemovedEvent(old));
        }
        if (!none) {
            // Raised even when the font is unchanged, so the font still rebuilds.
            EventManager.raiseEvent(new StringFontMappingAddedEvent(font));
        }
    }

    /**
     * The font asset of the string in that language, or null when it has none or the font is gone.
     */
    public static FontAsset getFontAsset(String stringName, int language) {
        String font = getFont(stringName, language);
        if (font == null) {
            return null;
        }
        return FontManager.getFontByName(font);
    }

    /**
     * Every string and language drawn with the font, as new objects.
     */
    public static List<StringFontMap> getFontMaps(String font) {
        List<StringFontMap> list = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, String>> entry : maps.entrySet()) {
            for (Map.Entry<Integer, String> lang : entry.getValue().entrySet()) {
                // A null font matches no stored value, so the list comes back empty.
                if (lang.getValue().equals(font)) {
                    list.add(new StringFontMap(entry.getKey(), lang.getKey()));
                }
            }
        }
        return list;
    }

    //===== Kept in step by StringTable

    static void renameString(String oldName, String newName) {
        // Only the key moves and the fonts keep the same texts, so no event is raised.
        Map<Integer, String> langs = maps.remove(oldName);
        if (langs != null) {
            maps.put(newName, langs);
        }
    }

    static void removeString(String name) {
        // One removed event per mapped language, so a font used in two languages of the string is
        // told twice.
        Map<Integer, String> langs = maps.remove(name);
        if (langs != null) {
            for (String font : langs.values()) {
                EventManager.raiseEvent(new StringFontMappingRemovedEvent(font));
            }
        }
    }

    /**
     * Drops the language's mappings and moves those of the languages after it down one index, as
     * the languages themselves move.
     */
    static void removeLanguage(int language) {
        // An explicit iterator lets strings whose last mapping goes be dropped while iterating.
        Iterator<Map<Integer, String>> itr = maps.values().iterator();
        while (itr.hasNext()) {
            Map<Integer, String> langs = itr.next();
            String font = langs.remove(language);
            if (font != null) {
                EventManager.raiseEvent(new StringFontMappingRemovedEvent(font));
            }

            // The keys are rebuilt in a new map rather than re-keyed inside langs while it is
            // being walked. Example: {0:A, 1:B, 2:C} with language 1 removed gives {0:A, 1:C}.
            Map<Integer, String> shifted = new TreeMap<>();
            langs.forEach((lang, fnt) -> shifted.put(lang > language ? lang - 1 : lang, fnt));
            langs.clear();
            langs.putAll(shifted);
            if (langs.isEmpty()) {
                itr.remove();
            }
        }
    }

    /**
     * Tells the fonts of the string (every string when name is null) in that language that their
     * text changed, so they rebuild their glyphs.
     */
    static void fontsChanged(String name, int language) {
        for (Map.Entry<String, Map<Integer, String>> entry : maps.entrySet()) {
            // The added event doubles as a changed signal. With a null name, a font mapped by many
            // strings hears once per string.
            String font = entry.getValue().get(language);
            if (font != null && (name == null || name.equals(entry.getKey()))) {
                EventManager.raiseEvent(new StringFontMappingAddedEvent(font));
            }
        }
    }

    static JSONArray writeData() {
        JSONArray arr = new JSONArray();
        // Stored flat, one object per string and language; readData groups them again.
        maps.forEach((name, langs) -> langs.forEach((lang, font) -> {
            JSONObject obj = new JSONObject();
            obj.put("name", name);
            obj.put("language", lang);
            obj.put("font", font);
            arr.put(obj);
        }));
        return arr;
    }

    /**
     * Replaces the mappings with the saved ones, raising no events.
     */
    static void readData(JSONArray arr) {
        // A later object for the same string and language overrides an earlier one. Language
        // indexes are taken as saved, so they must match the language list read with them.
        maps.clear();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            maps.computeIfAbsent(obj.getString("name"), k -> new TreeMap<>())
                .put(obj.getInt("language"), obj.getString("font"));
        }
    }
}
