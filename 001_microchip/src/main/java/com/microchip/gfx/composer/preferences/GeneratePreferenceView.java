/*
 * Panel that edits code-generation settings kept in StateManager: an output path, a checkbox
 * stored under GENERATE_USE_AUTOMATIC_NAME, and a directory name. The constructor copies the
 * stored values into the controls and only afterwards attaches document listeners, so loading the
 * fields does not write anything back. From then on, every edit to either text field replaces the
 * matching StateManager string with the field's full text. The checkbox handler stores the
 * checkbox state and toggles the name field and the warning. The browse button fills the path
 * field from a directory chooser, and the path listener then stores the new value.
 */
package com.microchip.gfx.composer.preferences;

import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GeneratePreferenceView extends JPanel
{
    boolean eventsEnabled = false;

    public GeneratePreferenceView()
    {
        initComponents();
        // The path is set before its listener exists, so this call does not cause a StateManager
        // write.
        dirPath.setText(StateManager.getString(StateManager.PropertyID.GENERATE_PATH));
        customNameCheck.setSelected(StateManager.getBoolean(StateManager.PropertyID.GENERATE_USE_AUTOMATIC_NAME));
        directoryName.setText(StateManager.getString(StateManager.PropertyID.GENERATE_NAME));
        // The name field and the warning follow the checkbox: both are active only while it is
        // checked, the same rule the checkbox handler applies.
        directoryName.setEnabled(customNameCheck.isSelected());
        warningLabel.setVisible(customNameCheck.isSelected());

        // All three callbacks store the whole text, so after any insertion or removal the stored
        // path equals what the field shows. For example, typing "ab" writes "a" and then "ab".
        dirPath.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                StateManager.setString(StateManager.PropertyID.GENERATE_PATH, dirPath.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                StateManager.setString(StateManager.PropertyID.GENERATE_PATH, dirPath.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                StateManager.setString(StateManager.PropertyID.GENERATE_PATH, dirPath.getText());
            }
        });

        // The same pattern applies to the name: each edit overwrites GENERATE_NAME with the
        // field's current text.
        directoryName.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                StateManager.setString(StateManager.PropertyID.GENERATE_NAME, directoryName.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                StateManager.setString(StateManager.PropertyID.GENERATE_NAME, directoryName.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                StateManager.setString(StateManager.PropertyID.GENERATE_NAME, directoryName.getText());
            }
        });

        eventsEnabled = true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jLabel2 = new JLabel();
        customNameCheck = new JCheckBox();
        jLabel1 = new JLabel();
        dirPath = new JTextField();
        mhcBrowse = new JButton();
        jLabel3 = new JLabel();
        directoryName = new JTextField();
        warningLabel = new JLabel();

        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Output Path:");
        jLabel2.setToolTipText("Sets the global color mode for layers and color schemes.");

        customNameCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                customNameCheckActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
        jLabel1.setText("Configure Directory Name:");
        jLabel1.setToolTipText("Enables the generation and usage of the global 8bit palette.");

        mhcBrowse.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/folder2.png"))); // NOI18N
        mhcBrowse.setToolTipText("Browse for a configuration file to open");
        mhcBrowse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mhcBrowseActionPerformed(evt);
            }
        });

        jLabel3.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N
        jLabel3.setText("Directory Name:");
        jLabel3.setToolTipText("Sets the global color mode for layers and color schemes.");

        // Disabled at first; the constructor then enables it or not according to the stored
        // checkbox state.
        directoryName.setEnabled(false);

        // The HTML text lets the label wrap across the width of the panel instead of running on
        // one line.
        warningLabel.setText("<html>Warning:  This path is considered temporary and will be deleted before each code generation operation.</html>\n");
        warningLabel.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: a column with the three labels, an 18-pixel gap, then a column
        // holding the path field with a 27-pixel browse button, the name field and the checkbox.
        // The warning label spans the full width with a preferred width of 528.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(warningLabel, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel3)
                .addComponent(jLabel2))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(dirPath)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(mhcBrowse, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addComponent(directoryName)
                .addGroup(layout.createSequentialGroup()
                .addComponent(customNameCheck)
                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertical layout: rows for the path, the checkbox and the name, separated by related
        // gaps, then 18 pixels and the warning, with the spare height pushed to the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addComponent(dirPath, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addComponent(mhcBrowse, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addComponent(customNameCheck))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addComponent(directoryName, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(warningLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(145, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void customNameCheckActionPerformed(ActionEvent evt)//GEN-FIRST:event_customNameCheckActionPerformed
    {//GEN-HEADEREND:event_customNameCheckActionPerformed
        // Checking the box enables the name field and shows the warning; unchecking it disables
        // and hides both.
        directoryName.setEnabled(customNameCheck.isSelected());
        warningLabel.setVisible(customNameCheck.isSelected());
        // Stores the checked state as shown, so the stored value is true exactly when the name
        // field is enabled.
        StateManager.setBoolean(StateManager.PropertyID.GENERATE_USE_AUTOMATIC_NAME, customNameCheck.isSelected());
    }//GEN-LAST:event_customNameCheckActionPerformed

    private void mhcBrowseActionPerformed(ActionEvent evt)//GEN-FIRST:event_mhcBrowseActionPerformed
    {//GEN-HEADEREND:event_mhcBrowseActionPerformed
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Select Output Directory");
        // Only directories can be chosen, which matches the path field holding an output folder.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The start folder is the typed path if it exists, else DataManager's current directory,
        // else the working directory. For example, if the field names a folder that has been
        // removed, the chooser opens at DataManager's directory.
        if (new File(dirPath.getText()).exists())
        {
            fc.setCurrentDirectory(new File(dirPath.getText()));
        }
        else if (DataManager.getCurrentDirectory() != null)
        {
            fc.setCurrentDirectory(new File(DataManager.getCurrentDirectory()));
        }
        else
        {
            fc.setCurrentDirectory(new File("."));
        }
        int rVal = fc.showOpenDialog(this);

        if (rVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            String npath = file.getAbsolutePath();
            // setText fires the path document listener, which stores the new path in StateManager;
            // cancelling the dialog leaves both unchanged.
            dirPath.setText(npath);
        }
    }//GEN-LAST:event_mhcBrowseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox customNameCheck;
    private JTextField dirPath;
    private JTextField directoryName;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JButton mhcBrowse;
    private JLabel warningLabel;
    // End of variables declaration//GEN-END:variables
}
