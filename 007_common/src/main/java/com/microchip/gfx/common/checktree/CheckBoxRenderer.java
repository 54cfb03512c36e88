/*
 * Display-only twin of CheckBoxEditor, with the same hand-placed checkbox and label on a null
 * layout but no change listener, default colours and a private checkbox. setNode unchecks the box,
 * shows the node's text and sets the preferred width to 2 + box width + 5 + label width at a fixed
 * 18-pixel height.
 */
package com.microchip.gfx.common.checktree;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckBoxRenderer extends JPanel {
	
	public CheckBoxRenderer() {
		initComponents();
		setOpaque(true);
	}
	
	private void initComponents() {

		box = new JCheckBox();
		label = new JLabel();
		
		setMaximumSize(new Dimension(32767, 18));
		setMinimumSize(new Dimension(0, 18));
		setPreferredSize(new Dimension(86, 18));
		setLayout(null);

		box.setMargin(new Insets(0, 0, 0, 0));
		box.setOpaque(false);
		add(box);
		box.setBounds(0, 0, 17, 21);

		label.setText("jLabel1");
		add(label);
		label.setBounds(27, 0, 59, 21);
	}
	
	public void reset() {
	
	}
	
	public void setNode(CheckTreeNode node) {		
		label.setText(node.getText());
		box.setSelected(false);
		box.setToolTipText("");
		
		Dimension sz = label.getPreferredSize();		
		// The negative y values lift the box 2 pixels and the label 1 pixel above the panel's top
		// edge.
		Point pt = new Point(2, -2);
		box.setLocation(pt);
		pt.x += box.getWidth() + 5;
		pt.y = -1;
		label.setLocation(pt);
		
		sz.height = 18;
		label.setSize(sz);
		
		setPreferredSize(new Dimension(2 + box.getWidth() + 5 + label.getWidth(), 18));	
	}
	
	
	private JCheckBox box;
	public JLabel label;
}
