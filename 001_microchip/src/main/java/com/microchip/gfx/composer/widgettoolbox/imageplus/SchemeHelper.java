/*
 * Shows a non-modal dialog with the bundled scheme.png, explaining how scheme colors apply to the
 * ImagePlus widget. The layout stretches the single label across the content pane on both axes,
 * and pack sizes the window to the image. Closing disposes the dialog, which fires the
 * windowClosed event that ImagePlus listens for.
 */
package com.microchip.gfx.composer.widgettoolbox.imageplus;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class SchemeHelper extends JDialog 
{

    // Declare variables
    private JLabel icon;    

    // Initialize variables
    public SchemeHelper(Frame parent, boolean modal) 
    {
		// ImagePlus passes the root window with modal false, so opening the dialog does not block
		// the property editor.
		super(parent, modal);
		initComponents();
		this.setIconImage(UI.getMHCIcon());
    }

    private void initComponents() 
    {

		// Init variables
		icon = new JLabel();

		// Base Window
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("ImagePlus Widget Scheme Helper");

		icon.setIcon(new ImageIcon(this.getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/imageplus/scheme.png")));

		// A single label sits in parallel groups on both axes, growing up to Short.MAX_VALUE.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(
								icon, 
								javax.swing.GroupLayout.DEFAULT_SIZE, 
								javax.swing.GroupLayout.DEFAULT_SIZE, 
								Short.MAX_VALUE));
		
		layout.setVerticalGroup(
				layout.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(
								icon, 
								javax.swing.GroupLayout.DEFAULT_SIZE, 
								javax.swing.GroupLayout.DEFAULT_SIZE, 
								Short.MAX_VALUE));
		
		// Sizes the window to the label's preferred size, which is the image's dimensions.
		pack();
    }
    

}
