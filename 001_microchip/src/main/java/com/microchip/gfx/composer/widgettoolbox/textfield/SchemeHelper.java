/*
 * Dialog that shows the text field's scheme diagram image in a label filling the content pane,
 * sized to the image by pack. It disposes itself on close, which raises windowClosed for any
 * listener, and takes the application icon once its components are built.
 */
package com.microchip.gfx.composer.widgettoolbox.textfield;

import com.microchip.gfx.composer.ui.UI;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog {

   private JLabel icon;

   public SchemeHelper(java.awt.Frame parent, boolean modal) {
      super(parent, modal);
      initComponents();
      this.setIconImage(UI.getMHCIcon());
   }

   @SuppressWarnings("unchecked")
   private void initComponents() {

      icon = new JLabel();

      // Closing releases the dialog rather than hiding it, so a closed instance is not shown
      // again.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("TextFieldWidget Scheme Helper");

      this.icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/textfield/scheme.png"))); // NOI18N

      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );

      pack();
   }
}
