/*
 * Tests FontManager: importing from a TrueType file, from an installed java.awt.Font, and from a
 * stream holding either a serialized Font or raw font-file bytes; lookup through FontManager and
 * AssetManager; deletion; a clear plus write and read round trip; and the toolbar button on the
 * font panel. Before each test, FontTestSupport.start reinitializes the managers and the recorder
 * is registered. After each test, stop runs three empty Swing tasks and then destroys AssetManager
 * and EventManager. Tests that need a font file are skipped through assumeTrue when no .ttf file
 * is found.
 */
package com.microchip.gfx.composer.asset.font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FontManagerTest {

    /**
     * Events are kept in arrival order, and tests index into the list directly: 0 is the add and 1
     * is the remove.
     */
    private final List<Event> events = new ArrayList<>();

    /**
     * Its filters name only the added and removed asset events, so other event types cannot shift
     * the positions the tests check.
     */
    private final EventHandler recorder = new EventHandler() {
        public String getHandlerName() {
            return "FontManagerTest";
        }

        public Class<?>[] getEventFilters() {
            return new Class<?>[] {AssetEvents.AssetAddedEvent.class, AssetEvents.AssetRemovedEvent.class};
        }

        public void handleEvent(Event evt) {
            events.add(evt);
        }
    };

    @BeforeEach
    void start() {
        FontTestSupport.start();
        // Added after start(), so it is registered on the freshly initialized EventManager.
        EventManager.addHandler(recorder);
    }

    @AfterEach
    void stop() throws Exception {
        FontTestSupport.stop();
    }

    @Test
    void importedFileFontIsListedAnnouncedAndDeleted() throws Exception {
        File ttf = FontTestSupport.findTrueTypeFile();
        // With no font file, the assumption skips the test instead of failing it.
        assumeTrue(ttf != null, "no TrueType file on this machine");

        FontAsset font = FontManager.importFileFont(ttf);

        // Named after the file, without its extension, as a C identifier.
        assertFalse(font.getName().contains("."));
        assertEquals(ttf.getName(), font.getSourceFileName());
        // The design started empty, so the list holds exactly this one font.
        assertEquals(List.of(font), FontManager.getFontList());
        assertSame(font, FontManager.getFontByName(font.getName()));
        assertSame(font, AssetManager.getAssetByName(font.getName()));
        // A null name gives null rather than an exception.
        assertNull(FontManager.getFontByName(null));
        assertTrue(events.get(0) instanceof AssetEvents.AssetAddedEvent);

        FontManager.delete(Collections.singletonList(font.getName()));
        assertTrue(FontManager.getFontList().isEmpty());
        // The removed event carries the very object that was imported.
        assertSame(font, ((AssetEvents.AssetRemovedEvent) events.get(1)).asset);
    }

    @Test
    void aMissingFileIsNotImported() {
        // The import fails with an exception and leaves nothing behind in the font list.
        assertThrows(Exception.class, () -> FontManager.importFileFont(new File("no/such/font.ttf")));
        assertTrue(FontManager.getFontList().isEmpty());
    }

    @Test
    void fontsSurviveWritingAndReadingTheDesign() throws Exception {
        File ttf = FontTestSupport.findTrueTypeFile();
        assumeTrue(ttf != null, "no TrueType file on this machine");
        FontAsset font = FontManager.importFileFont(ttf);
        // Setting a non-default size and a named 'A'..'Z' range makes the round trip check changed
        // values rather than defaults.
        font.setSize(17);
        font.addRange("Label", 'A', 'Z', false);
        String name = font.getName();

        FontManager.writeData();
        // Clearing between write and read means readData must rebuild the font from the written
        // data alone.
        FontManager.clear();
        assertTrue(FontManager.getFontList().isEmpty());
        FontManager.readData();

        FontAsset read = FontManager.getFontByName(name);
        assertEquals(17, read.getSize());
        assertEquals(1, read.getRanges().size());
        assertEquals("Label", read.getRanges().get(0).getName());
        assertEquals('Z', read.getRanges().get(0).getEndIndex());
        // Equal glyph counts show that the reread font generates the same set of glyphs.
        assertEquals(font.generateFontData().glyphCount, read.generateFontData().glyphCount);
    }

    @Test
    void anInstalledFontKeepsItsStyleAndSize() throws Exception {
        // The size and bold style of the given Font object carry over to the asset.
        FontAsset font = FontManager.importInstalledFont(new Font(Font.DIALOG, Font.BOLD, 14));

        assertEquals(14, font.getSize());
        assertTrue(font.getFace().getFont().isBold());
        assertSame(font, FontManager.getFontByName(font.getName()));
    }

    @Test
    void anImportedFontObjectTakesTheRequestedStyle() throws Exception {
        // The asset converter keeps an installed font as a serialized java.awt.Font.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(new Font(Font.SERIF, Font.PLAIN, 11));
        }

        // After the name come two true arguments and a source name. The resulting face is bold and
        // italic even though the serialized Font was plain.
        FontAsset font = FontManager.importFontObject(new ByteArrayInputStream(baos.toByteArray()),
            "labelFont", true, true, "Serif");

        assertEquals("labelFont", font.getName());
        assertTrue(font.getFace().getFont().isBold());
        assertTrue(font.getFace().getFont().isItalic());
    }

    @Test
    void anImportedFontFileIsUsedAsItIs() throws Exception {
        File ttf = FontTestSupport.findTrueTypeFile();
        assumeTrue(ttf != null, "no TrueType file on this machine");

        // Passing null for both style arguments leaves the face as the file defines it; its font
        // name must equal what Font.createFont reads from the same file.
        FontAsset font = FontManager.importFontObject(new ByteArrayInputStream(Files.readAllBytes(ttf.toPath())),
            "fileFont", null, null, ttf.getName());

        assertEquals(Font.createFont(Font.TRUETYPE_FONT, ttf).getFontName(), font.getFace().getFont().getFontName());
    }

    @Test
    void theFontPanelOffersAddInstalledFont() throws Exception {
        AbstractButton[] found = new AbstractButton[1];
        // The panel is built on the Swing thread, and the one-element array carries the result out
        // of the lambda.
        SwingUtilities.invokeAndWait(() -> found[0] = findButton(new FontAssetPanel(), "Add Installed Font"));

        // The button is found by its tooltip and must sit directly in a JToolBar.
        assertTrue(found[0] != null && found[0].getParent() instanceof JToolBar);
    }

    /**
     * Searches depth first for the first button whose tooltip equals the given text, or returns
     * null.
     */
    private static AbstractButton findButton(Container parent, String tip) {
        for (Component child : parent.getComponents()) {
            if (child instanceof AbstractButton && tip.equals(((AbstractButton) child).getToolTipText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = findButton((Container) child, tip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
