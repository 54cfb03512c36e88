/*
 * Tree cell renderer that returns one shared label, reset on every call to empty text, no icon,
 * 5-pixel side padding, window background and text foreground. The constructor also builds a
 * checkbox panel, keeps the label's font and loads an event icon once into a static field.
 */
package com.microchip.gfx.common.checktree;

import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CheckTreeRenderer implements TreeCellRenderer {

	private final JLabel label;
	private final CheckBoxRenderer box;
	private final Font font;
	
	private static ImageIcon eventIcon;
	
	CheckTreeRenderer() {

		label = new JLabel();
		box = new CheckBoxRenderer();
		font = label.getFont();
		
		// The icon field is static and shared. If reading throws IOException or yields null, it
		// stays null and the next construction tries again.
		if(eventIcon == null) {
			BufferedImage img = null;
			try {
				img = ImageIO.read( getClass().getResource( "/com/microchip/mhgc/resources/event_icon.png" ));
			} catch (IOException e) { }
			if(img != null) eventIcon = new ImageIcon(img);			
		}		
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
	
		// The value must be a DefaultMutableTreeNode, otherwise this cast throws
		// ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		Object val = node.getUserObject();

		label.setOpaque(true);
	
		label.setBorder( BorderFactory.createEmptyBorder(0,  5, 0, 5) );
				
		int style = 0;//Font.PLAIN
	
		label.setText("");

		label.setIcon(null);
		label.setBackground(SystemColor.window);
		label.setForeground(SystemColor.textText);
		label.setOpaque(true);

		return label;
	}

}
