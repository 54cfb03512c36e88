/*
 * Swing form that shows and edits the project color mode, plus a global palette checkbox. The
 * constructor first lays out the components in initComponents. That step preselects the combo from
 * StateManager's current project color mode. Only after it does the constructor set eventsEnabled,
 * which both action handlers check before doing anything. Choosing a combo entry converts its
 * index back into a Designer.ColorMode constant and writes that constant's text to StateManager
 * under PROJECT_COLOR_MODE.
 */
package com.microchip.gfx.composer.preferences;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.state.StateManager;

public class ColorPreferenceView extends javax.swing.JPanel {

    /**
     * Gate for the action handlers: false while the constructor builds the form, true afterwards.
     * It is package-private, so other classes in this package can also read or change it.
     */
    boolean eventsEnabled = false;

    /**
     * Creates new form ColorPreferenceView
     */
    public ColorPreferenceView() {
        super();

        initComponents();
        // Set only after initComponents returns, so every component exists and holds its initial
        // value before a handler acts on an event.
        eventsEnabled = true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel2 = new javax.swing.JLabel();
        colorModeCombo = new javax.swing.JComboBox<>();
        globalPaletteCheck = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();

        jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Project Color Mode:");
        jLabel2.setToolTipText("Sets the global color mode for layers and color schemes.");

        // The order of these entries matters. The combo index is treated as a Designer.ColorMode
        // ordinal both when the selection is set below and when it is read back in
        // colorModeComboActionPerformed, so entry i must name constant i.
        colorModeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "GS_8", "RGB_332", "RGB_565", "RGBA_5551", "RGB_888", "RGBA_8888", "ARGB_8888" }));
        // Selects the entry whose index equals the ordinal of the stored project color mode; for
        // example, a mode with ordinal 2 selects "RGB_565".
        colorModeCombo.setSelectedIndex(StateManager.getProjectColorMode().ordinal());
        colorModeCombo.setToolTipText("");
        colorModeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorModeComboActionPerformed(evt);
            }
        });

        globalPaletteCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                globalPaletteCheckActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Use Global Palette:");
        jLabel1.setToolTipText("Enables the generation and usage of the global 8bit palette.");

        // Horizontally there are two columns: labels on the left, an 18-pixel gap, then the combo
        // (fixed at 158 pixels wide) and the checkbox; the trailing gap stretches to absorb extra
        // width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(colorModeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(globalPaletteCheck))
                .addContainerGap(132, Short.MAX_VALUE))
        );
        // Vertically the color-mode row is baseline-aligned, an unrelated-component gap separates
        // it from the palette row, and the bottom gap stretches to fill extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(colorModeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(globalPaletteCheck))
                .addContainerGap(217, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void globalPaletteCheckActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_globalPaletteCheckActionPerformed
    {//GEN-HEADEREND:event_globalPaletteCheckActionPerformed

        if (!eventsEnabled) {
            return;
        }
    }//GEN-LAST:event_globalPaletteCheckActionPerformed

    private void colorModeComboActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_colorModeComboActionPerformed
    {//GEN-HEADEREND:event_colorModeComboActionPerformed

        // Ignores the ActionEvent fired by setSelectedIndex during initComponents, so building
        // the panel does not overwrite the stored project color mode.
        if (!eventsEnabled) {
            return;
        }
        // Inverse of the mapping used at setup: index 2 ("RGB_565") becomes
        // Designer.ColorMode.values()[2]. This needs a selection, since getSelectedIndex returns
        // -1 when nothing is selected and values() cannot be indexed with it.
        Designer.ColorMode mode = Designer.ColorMode.values()[colorModeCombo.getSelectedIndex()];
        // Stores the choice as the constant's toString text rather than as the index, keyed by
        // PROJECT_COLOR_MODE.
        StateManager.setString(StateManager.PropertyID.PROJECT_COLOR_MODE, mode.toString());
    }//GEN-LAST:event_colorModeComboActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox colorModeCombo;
    private javax.swing.JCheckBox globalPaletteCheck;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    // End of variables declaration//GEN-END:variables
}
