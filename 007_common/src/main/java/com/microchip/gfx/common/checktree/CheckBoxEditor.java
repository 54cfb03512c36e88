/*
 * Abstract editor panel that lays out a checkbox and a label by hand on a null layout, 18 pixels
 * tall, in system highlight colours. Each change to the checkbox model calls the subclass's
 * valueChanged. setNode fills the label from a CheckTreeNode and sizes the panel to fit.
 */
package com.microchip.gfx.common.checktree;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class CheckBoxEditor extends JPanel {

	public CheckBoxEditor() {
		initComponents();
		setOpaque(true);
		
		// Change events arrive for every model change, including press and rollover, not only when
		// the checked state flips.
		box.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				valueChanged();
			}		
		});
	}
	
	public abstract void valueChanged();

	private void initComponents() {
		box = new JCheckBox();
		label = new JLabel();
		
		setBackground(SystemColor.textHighlight);
		setMaximumSize(new Dimension(32767, 18));
		setMinimumSize(new Dimension(0, 18));
		setPreferredSize(new Dimension(86, 18));
		setLayout(null);

		box.setMargin(new Insets(0, 0, 0, 0));
		box.setOpaque(false);
		add(box);
		box.setBounds(0, 0, 17, 20);

		label.setForeground(SystemColor.textHighlightText);
		label.setText("text");
		add(label);
		label.setBounds(27, 0, 223, 20);
	}
	
	public void reset() {
	
	}
	
	public void setNode(CheckTreeNode node) {		
		label.setText(node.getText());
		box.setSelected(false);
		box.setToolTipText("");
		
		Dimension sz = label.getPreferredSize();		
		Point pt = new Point(2, -2);
		box.setLocation(pt);
		pt.x += box.getWidth() + 5;
		pt.y = -1;
		label.setLocation(pt);
		
		sz.height = 18;
		label.setSize(sz);
		
		// A box width of 17 and a label 40 wide put the label at x 24 and give a preferred width
		// of 2+17+5+40 = 64.
		setPreferredSize(new Dimension(2 + box.getWidth() + 5 + label.getWidth(), 18));	
	}
	
	
	public JCheckBox box;
	public JLabel label;
}
