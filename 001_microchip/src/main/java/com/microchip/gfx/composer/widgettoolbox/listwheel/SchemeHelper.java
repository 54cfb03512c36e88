/*
 * Shows a dialog with one image bundled with the list wheel package, in a label that is centered
 * and allowed to grow with the dialog. The constructor builds the components and then sets the
 * window icon.
 */
package com.microchip.gfx.composer.widgettoolbox.listwheel;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SchemeHelper extends JDialog
{
	private JLabel icon;

	public SchemeHelper(java.awt.Frame parent, 
		boolean modal)
	{
		// The parent and modality are handed to JDialog before any components are created.
		super(parent, modal);
		initComponents();
		setIconImage(UI.getMHCIcon());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{

		icon = new JLabel();

		// Closing the dialog disposes of it, so a fresh instance is needed to show the image
		// again.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("ListWheelWidget Scheme Helper");

		icon.setHorizontalAlignment(SwingConstants.CENTER);
		icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/listwheel/ListWheelWidgetScheme4.png"))); // NOI18N

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		// Packing sizes the dialog to the label's preferred size, which is the size of the loaded
		// image.
		pack();
	}
}
