/*
 * Shows help for one property: a row of three labels for name, type and attributes, with a
 * word-wrapped, read-only text area beneath them. The constructor builds the layout and then calls
 * clearHelpText, so the design-time label texts never show and the area starts with a hint.
 * setHelpText reveals the labels and fills in all four values. clearHelpText and
 * showHelpText(false) hide the labels and restore the hint, while showHelpText(true) only reveals
 * the labels and keeps the current text.
 */
package com.microchip.gfx.common.property.table;

public class PropertyTableHelpWidget extends javax.swing.JPanel {

    /**
     * Creates new form PropertyTableHelpWidget
     */
    public PropertyTableHelpWidget() {
        initComponents();
        // clearHelpText is final, so a subclass cannot override this call made during
        // construction.
        clearHelpText();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        helpNameLabel = new javax.swing.JLabel();
        helpTypeLabel = new javax.swing.JLabel();
        helpAttrsLabel = new javax.swing.JLabel();
        helpTextArea = new javax.swing.JTextArea();

        helpNameLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        // Placeholder text; the constructor hides this label before the panel is first shown.
        helpNameLabel.setText("helpName");
        helpNameLabel.setMaximumSize(new java.awt.Dimension(1000, 14));

        helpTypeLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.ITALIC, 11)); // NOI18N
        helpTypeLabel.setText("helpType");
        helpTypeLabel.setMaximumSize(new java.awt.Dimension(1000, 14));

        helpAttrsLabel.setText("attributes");
        helpAttrsLabel.setMaximumSize(new java.awt.Dimension(1000, 14));

        helpTextArea.setEditable(false);
        // Uses the look-and-feel "control" colour so the read-only, unfocusable text blends with
        // the panel background rather than looking like an input field.
        helpTextArea.setBackground(javax.swing.UIManager.getDefaults().getColor("control"));
        helpTextArea.setColumns(20);
        // Wraps long help at word boundaries within the panel width instead of running past it.
        helpTextArea.setLineWrap(true);
        helpTextArea.setRows(1);
        helpTextArea.setWrapStyleWord(true);
        helpTextArea.setBorder(null);
        helpTextArea.setFocusable(false);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the labels sit left to right with 18-pixel gaps and a trailing gap that
        // absorbs spare width, and the text area spans the full width inside the container
        // margins.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(helpTextArea)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(helpNameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(helpTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(helpAttrsLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the labels share a baseline and the text area follows at a fixed 130 pixels,
        // because its minimum and maximum both equal that preferred height; a trailing gap takes
        // any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(helpNameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(helpTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(helpAttrsLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(helpTextArea, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * The labels must be made visible first because clearHelpText and showHelpText(false) hide
     * them.
     */
    public void setHelpText(String helpName, String helpType, String attributes, String helpText) {
        helpNameLabel.setVisible(true);
        helpTypeLabel.setVisible(true);
        helpAttrsLabel.setVisible(true);
        helpTextArea.setVisible(true);

        helpNameLabel.setText(helpName);
        // The type is bracketed, so "int" shows as "(int)" and a null type shows as "(null)".
        helpTypeLabel.setText("(" + helpType + ")");
        helpAttrsLabel.setText(attributes);
        helpTextArea.setText(helpText);
        repaint();
    }

    /**
     * The text area stays visible so it can show the hint while the three labels are hidden.
     */
    public final void clearHelpText() {
        helpNameLabel.setVisible(false);
        helpTypeLabel.setVisible(false);
        helpAttrsLabel.setVisible(false);
        helpTextArea.setText("(Mouse over a property for detailed help)");
        repaint();
    }

    /**
     * This method never changes the text area's visibility. Only a false argument rewrites its
     * text, so showing the labels again keeps whatever help was last set, or the hint.
     */
    public final void showHelpText(boolean shouldShow) {
        helpNameLabel.setVisible(shouldShow);
        helpTypeLabel.setVisible(shouldShow);
        helpAttrsLabel.setVisible(shouldShow);

        if (!shouldShow) {
            helpTextArea.setText("(Mouse over a property for detailed help)");
        }
        repaint();
    }

    private javax.swing.JLabel helpAttrsLabel;
    private javax.swing.JLabel helpNameLabel;
    private javax.swing.JTextArea helpTextArea;
    private javax.swing.JLabel helpTypeLabel;
    // End of variables declaration//GEN-END:variables
}
