/*
 * A read-only Swing console panel that registers itself with EventManager when constructed,
 * receives Log.MessageWriteEvent instances through handleEvent, and appends each message's text in
 * a colour chosen by its severity. All appended text goes through appendToPane, which styles it,
 * inserts it at the end of the document and keeps the view scrolled to the end. A toolbar offers
 * two actions on the same text pane: clearing all text, and writing the whole text to a
 * user-chosen file as UTF-8.
 */
package com.microchip.gfx.composer.window;

import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public final class ConsoleWindow extends JPanel implements EventHandler {

    private JButton clearButton;
    private JTextPane consoleTextPane;
    private JToolBar jToolBar1;
    private JButton saveButton;
    private JScrollPane textScroll;

    /**
     * The widgets are built before registering with EventManager, so the text pane already exists
     * when events start arriving at handleEvent.
     */
    public ConsoleWindow() {
        initComponents();

        EventManager.addHandler(this);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jToolBar1 = new JToolBar();
        clearButton = new JButton();
        saveButton = new JButton();
        textScroll = new JScrollPane();
        consoleTextPane = new JTextPane();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        clearButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/delete_icon2.png"))); // NOI18N
        clearButton.setToolTipText("Clear Console");
        clearButton.setFocusable(false);
        clearButton.setHorizontalTextPosition(SwingConstants.CENTER);
        clearButton.setMaximumSize(new Dimension(24, 27));
        clearButton.setMinimumSize(new Dimension(24, 27));
        clearButton.setPreferredSize(new Dimension(24, 27));
        clearButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(clearButton);

        saveButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/document-export.png"))); // NOI18N
        saveButton.setToolTipText("Save Console Contents");
        saveButton.setFocusable(false);
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setMaximumSize(new Dimension(24, 27));
        saveButton.setMinimumSize(new Dimension(24, 27));
        saveButton.setPreferredSize(new Dimension(24, 27));
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(saveButton);

        // The user cannot edit the pane; text enters only through appendToPane and is removed only
        // by the clear button.
        consoleTextPane.setEditable(false);
        textScroll.setViewportView(consoleTextPane);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Horizontally the toolbar and the scroll pane both span the full panel width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
                        .addComponent(textScroll)
        );
        // Vertically the toolbar keeps its 25-pixel preferred height while the scroll pane starts
        // at 205 pixels and takes all extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(textScroll, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE))
        );
    }

    private void clearButtonActionPerformed(ActionEvent evt) {
        try {
            // Removing from offset 0 for the current length empties the document, and on an empty
            // document it is a zero-length removal; both offsets always lie within the document,
            // so the ignored exception is not expected here.
            consoleTextPane.getDocument().remove(0, consoleTextPane.getDocument().getLength());
        } catch (BadLocationException ignored) {
        }
    }


    /**
     * Writes the console text to a file the user chooses.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Save Console Contents");
        fc.setSelectedFile(new File("console.txt"));
        // Cancelling, closing or a dialog error returns without writing; the dialog is parented to
        // the enclosing window, or to none if the panel is not yet inside one.
        if (fc.showSaveDialog(SwingUtilities.getWindowAncestor(this)) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        try {
            // Only the plain text is written, so colours are lost; Files.write with no options
            // creates the file or truncates an existing one, overwriting its old contents.
            Files.write(fc.getSelectedFile().toPath(), consoleTextPane.getText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            // A failed write is reported at Error severity and USER level together with the
            // exception, and the method then returns normally.
            Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Failed to save the console contents to " + fc.getSelectedFile());
            Log.printException(ex);
        }
    }

    /**
     * Appends msg at the end of the document in the given colour, in Lucida Console with justified
     * alignment, and leaves the view scrolled to the new end.
     */
    private void appendToPane(final JTextPane textPane, String msg, Color color) {
        StyleContext styleContext = StyleContext.getDefaultStyleContext();
        AttributeSet attributes = styleContext.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, color);
        attributes = styleContext.addAttribute(attributes, StyleConstants.FontFamily, "Lucida Console");
        attributes = styleContext.addAttribute(attributes, StyleConstants.Alignment, StyleConstants.ALIGN_JUSTIFIED);

        // The length is read once and used both for the caret and the insert offset, so the new
        // text always goes after everything already present.
        int len = textPane.getDocument().getLength();
        textPane.setCaretPosition(len);
        // With replace set to false the attributes are merged into the pane's input attributes at
        // the caret, which was just moved to the end.
        textPane.setCharacterAttributes(attributes, false);

        // set the caret to automatically update to the end
        DefaultCaret caret = (DefaultCaret) textPane.getCaret();
        // ALWAYS_UPDATE makes the caret follow document changes even when they are made off the
        // event dispatch thread, so the view keeps tracking new lines.
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        try {
            // If the offset were rejected, the ignored exception means the message is simply not
            // shown.
            textPane.getDocument().insertString(len, msg, attributes);
        } catch (BadLocationException ignored) {
        }

        //update final position later on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textPane.setCaretPosition(textPane.getDocument().getLength());
            }
        });
    }

    public String getHandlerName() {
        return this.getClass().getSimpleName();
    }

    /**
     * handleEvent casts every event to MessageWriteEvent, so this filter must stay limited to that
     * class or its subtypes.
     */
    Class<?>[] FILTER = new Class<?>[]{Log.MessageWriteEvent.class};

    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    public void handleEvent(Event evt) throws Exception {
        Log.MessageWriteEvent logEvt = (Log.MessageWriteEvent) evt;
        
        Color clr = Color.BLACK;
        // Warning maps to blue and Error to red; every other severity, including a null one, stays
        // black.
        if (logEvt.message.severity == Log.Severity.Warning) clr = Color.BLUE;
        else if (logEvt.message.severity == Log.Severity.Error) clr = Color.RED;
        
        // The message's toString output is appended as is; no newline is added here, so line
        // breaks depend on that text.
        appendToPane(consoleTextPane, logEvt.message.toString(), clr);
    }
}
