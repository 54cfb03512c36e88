/*
 * Panel with one checkbox that shows and edits the SHOW_SPLASH_SCREEN entry in Options. The
 * constructor builds the controls, reads the stored value into the box, and only then sets
 * eventsEnabled. After that, each click writes the new state straight back with Options.set, so
 * the change is saved when Options.close() later writes the file.
 */
package com.microchip.gfx.composer.preferences;

import com.microchip.gfx.composer.options.Options;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GeneralPreferenceView extends JPanel
{
    /**
     * Stays false while the constructor fills in the box, so the handler ignores any action raised
     * during setup.
     */
    boolean eventsEnabled = false;
    /**
     * The same key that Options gives a default in setDefaultOptions.
     */
    public static final String splashOption = "SHOW_SPLASH_SCREEN";

    public GeneralPreferenceView()
    {
        initComponents();
        String val = Options.get(splashOption);
        // Boolean.valueOf returns true only for "true", ignoring case, so a missing entry (null)
        // shows the box unchecked.
        splashCheck.setSelected(Boolean.valueOf(val));
        eventsEnabled = true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        splashCheck = new JCheckBox();
        jLabel1 = new JLabel();

        splashCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                splashCheckActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Show Welcome Dialog:");
        jLabel1.setToolTipText("Enables the generation and usage of the global 8bit palette.");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The label and the checkbox sit on one row, 29 pixels apart, with the spare width pushed
        // to the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(29, 29, 29)
                .addComponent(splashCheck)
                .addContainerGap(245, Short.MAX_VALUE))
        );
        // The row is 21 pixels tall for the label, with the remaining height left below it.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(splashCheck))
                .addContainerGap(254, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void splashCheckActionPerformed(ActionEvent evt)//GEN-FIRST:event_splashCheckActionPerformed
    {//GEN-HEADEREND:event_splashCheckActionPerformed
        if (!eventsEnabled)
        {
            return;
        }
        // Stored as the text "true" or "false", the same form that the constructor parses back.
        String val = String.valueOf(splashCheck.isSelected());
        Options.set(splashOption, val);
    }//GEN-LAST:event_splashCheckActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JCheckBox splashCheck;
    // End of variables declaration//GEN-END:variables
}
