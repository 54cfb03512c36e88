/*
 * A Swing panel that shows a property's value through a renderer component and swaps in an editor
 * component while editing. startEdit replaces the renderer with the editor. endEdit swaps them
 * back and writes getValue() into the property, and it reloads the shown value when the edit is
 * cancelled or setValue refuses it. Subclasses supply updateValue and getValue. setRenderer must
 * be called before setLocked, startEdit or endEdit, and setEditor must be called before startEdit.
 */
package com.microchip.gfx.common.property.model;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;

import javax.swing.JPanel;

public abstract class View extends JPanel {
	// Associated property
	private Property _property;

	// Renderer & editor component
	private Component _renderer, _editor;

	// Edit state
	boolean _editing;

	public View(Property property) {
		_property = property;
		_editing = false;

		// Set up layout and fields
		setLayout(new BorderLayout());
		setFocusable(false);
	}

	// Renderer getter/setter
	public Component getRenderer() {
		return _renderer;
	}

	public void setRenderer(Component renderer) {
		_renderer = renderer;
		add(_renderer, BorderLayout.CENTER);
	}

	// Editor getter/setter
	public Component getEditor() {
		return _editor;
	}

	public void setEditor(Component editor) {
		_editor = editor;
	}

	// Property getter/setter
	public Property getProperty() {
		return _property;
	}

	public void setProperty(Property prop) {
		_property = prop;
	}

	public void setLocked(boolean b) {
		_renderer.setEnabled(!b);
		_renderer.repaint();
	}

	/*
	 * Prepares view for editing.
	 */
	public void startEdit() {
		_renderer.setLocation(new Point(0, 0));
		_renderer.setSize(getSize());
		// When the editor and renderer are the same component, it stays in the panel and is only
		// resized.
		if (_editor != _renderer)
			remove(_renderer);

		_editor.setLocation(new Point(0, 0));
		_editor.setSize(getSize());
		if (_editor != _renderer)
			add(_editor, BorderLayout.CENTER);

		_editor.requestFocus();

		updateValue();
		_editing = true;
	}

	public void endEdit(boolean accept) {
		// This check makes a repeated endEdit, or one without a prior startEdit, do nothing.
		if (!_editing)
			return;

		// Put editor & renderer away
		_editor.setLocation(new Point(0, 0));
		_editor.setSize(getSize());
		if (_editor != _renderer)
			remove(_editor);

		_renderer.setLocation(new Point(0, 0));
		_renderer.setSize(getSize());
		if (_editor != _renderer)
			add(_renderer, BorderLayout.CENTER);
		repaint();

		_editing = false;

		// Update property value; cancelling reloads the property's value instead
		if (accept == false || getProperty().setValue(getValue(), true) == false)
			updateValue();
	}

	public abstract void updateValue();

	public abstract Object getValue();
}
