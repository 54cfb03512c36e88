/*
 * Shows a PropertyModel as a two-column table of Swing components placed at fixed positions: a
 * name column whose width can be dragged, and a value column holding each property's View. Model
 * changes, resizes, showing the panel, order-mode changes and divider drags all call rebuildTable,
 * which queues one rebuild on the event thread. The rebuild removes every child and stacks rows 16
 * pixels high with a 1-pixel gap, either under expandable category headers or as one sorted flat
 * list. Group rows get a gray margin and a summary component, and properties can carry a help or
 * open button. Hovering a name passes its help to an optional HelpInterface, and paintComponent
 * fills the row area and the space below in two system colors.
 */
package com.microchip.gfx.common.property.table;

import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.gfx.common.property.model.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class PropertyTableWidget extends JPanel implements PropertyModel.Listener
{
	private PropertyModel _model = null;

	/**
	 * Every row is this tall, and each build step adds one more pixel as a gap, so rows repeat
	 * every 17 pixels.
	 */
	private static final int _rowHeight = 16;
	/**
	 * Width of the left strip before the name column; group entries are indented by a second strip
	 * of the same width.
	 */
	private static final int _marginWidth = 14;
	private static final int _defaultNameWidth = 180;
	private static final int _minimumWidth = 300;

	private static final Color _categoryColor = new Color(237, 233, 225);
	private static final Color _groupMarginColor = new Color(227, 227, 227);

	/**
	 * Width of the name column in pixels, measured from the margin. The value column starts one
	 * pixel right of _marginWidth + _currentCenter, and dragging the sizer keeps this between 100
	 * and the panel width.
	 */
	private int _currentCenter = _defaultNameWidth;

	private final int _sizerWidth = 4;
	/**
	 * Transparent strip placed over the column divider on each rebuild; dragging it moves
	 * _currentCenter.
	 */
	private final JPanel _sizer;
	/**
	 * Press point of a sizer drag, in this panel's coordinates.
	 */
	private Point _dragPoint;

	/**
	 * True while the sizer is being dragged, so leaving the sizer does not reset the resize
	 * cursor.
	 */
	private boolean _dragging;
	private final int _leftColumnMinWidth = 100;
	private Cursor _resizeCursor;
	/**
	 * Y position of the next row while a rebuild stacks rows; when the rebuild ends it equals the
	 * content height.
	 */
	private int _drawY;
	/**
	 * Row count that paintComponent uses to size the control-colored area.
	 */
	private int _lastPropertyCount;
	/**
	 * Action-button icons: the help icon for Help-type actions and the open icon for all others.
	 */
	BufferedImage openImg;
	BufferedImage helpImg;

	public static enum PropertyOrder
	{
		Category, Alphabetical
	};

	private PropertyOrder _orderMode = PropertyOrder.Category;
	/**
	 * Non-null while a rebuild is queued; rebuildTable uses it to merge many requests into one.
	 */
	private RebuildRunnable rebuildRunnable;

	private HelpInterface helpInterface;
	boolean resizing;

	private class RebuildRunnable implements Runnable
	{
		/**
		 * The field is cleared only after the rebuild, so rebuildTable calls made during the
		 * rebuild see a pending request and return. Calls made afterwards queue a new pass.
		 */
		public void run()
		{
			if (rebuildRunnable == null)
				return;
			_rebuildTable();
			rebuildRunnable = null;
		}
	}

	/**
	 * Added to name labels, and to the views of ungrouped rows, so hovering them shows that
	 * property's help.
	 */
	private class HelpMouseListener implements MouseListener
	{
		private final Property _property;

		public HelpMouseListener(Property property)
		{
			_property = property;
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
		}

		@Override
		public void mousePressed(MouseEvent e)
		{
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
		}

		@Override
		public void mouseEntered(MouseEvent e)
		{
			// The interface is read when the event arrives, so one set after the rows were built
			// still gets help.
			if(helpInterface == null)
			    return;
			helpInterface.setHelpText(_property.getText(), _property.getHelpType(), _property.getAttributes(),
			        _property.getHelpText());
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
		    if(helpInterface == null)
                return;
			helpInterface.clearHelpText();
		}
	}

	/**
	 * Receives hover help: setHelpText gets the property's text, help type, attributes and help
	 * text, and clearHelpText is called when the pointer leaves.
	 */
	public static abstract class HelpInterface
	{
		public abstract void setHelpText(String title, String type, String attrib, String description);

		public abstract void clearHelpText();
	}

	// Wraps the text into HTML lines of roughly 20 characters; text without spaces is returned as is.
	private static String makeParagraph(String str)
	{
		int count = 0;
		str = str.trim();
		StringBuilder out = new StringBuilder();

		out.append("<HTML>");

		int curr = 0;
		int next = str.indexOf(" ", curr);
		if (next == -1)
		{
			return str;
		}
		// count adds up word lengths since the last break, not counting spaces, and a break
		// follows the word that brings it to 20 or more. Example: "one two three four five six
		// seven" reaches 19 after five and 22 after six, giving <HTML>one two three four five
		// six<br>seven</HTML>.
		while (next != -1)
		{
			out.append(str.substring(curr, next));
			count += next - curr;
			curr = next + 1;
			next = str.indexOf(" ", curr);
			if (count >= 20)
			{
				count = 0;
				out.append("<br>");
			}
			else
			{
				out.append(" ");
			}
		}
		// The last word has no space after it, so it is added after the loop.
		out.append(str.substring(curr));

		out.append("</HTML>");
		return out.toString();
	}

	public PropertyTableWidget()
	{
		// With no layout manager, the build methods give each child its bounds from getSize(), so
		// rows must be rebuilt whenever the width changes.
		super(null);
		// A small placeholder until a rebuild sets the preferred height to the stacked rows.
		setPreferredSize(new Dimension(30, 30));

		_sizer = new JPanel();
		_sizer.setOpaque(false);
		_sizer.addMouseListener(new MouseListener()
		{

			@Override
			public void mouseClicked(MouseEvent e)
			{
				int i = 0;
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				// Stored in panel coordinates so it stays comparable while the sizer itself is
				// moved by each rebuild.
				_dragPoint = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), e.getComponent().getParent());
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				_dragging = false;
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				// The cursor is set on the panel, and its children inherit it unless they set
				// their own.
				setCursor(_resizeCursor);
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				if (!_dragging)
					setCursor(java.awt.Cursor.getDefaultCursor());
			}

		});

		_sizer.addMouseMotionListener(new MouseMotionListener()
		{

			@Override
			public void mouseDragged(MouseEvent e)
			{
				_dragging = true;
				Point currPoint = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), e.getComponent()
				        .getParent());
				int delta = currPoint.x - _dragPoint.x;
				// The delta cancels out, so the name column ends at the cursor. A cursor at x 250
				// gives 236, and one at x 50 gives 36, which is raised to the 100-pixel minimum.
				_currentCenter = _dragPoint.x + delta - _marginWidth;

				if (_currentCenter < _leftColumnMinWidth)
					_currentCenter = _leftColumnMinWidth;
				else if (_currentCenter > getWidth())
					_currentCenter = getWidth();

				rebuildTable();
			}

			@Override
			public void mouseMoved(MouseEvent e)
			{
			}

		});

		Point cursorHotSpot = new Point(16, 16);
		InputStream imgStream = getClass().getResourceAsStream("/com/microchip/gfx/common/property/resources/hor_resize.png");
		BufferedImage myImg = null;
		try
		{
			myImg = ImageIO.read(imgStream);
		}
		catch (IOException ex)
		{
			myImg = null;
		}
		_resizeCursor = Toolkit.getDefaultToolkit().createCustomCursor(myImg, cursorHotSpot, "HorizontalResize");

		imgStream = getClass().getResourceAsStream("/com/microchip/gfx/common/property/resources/open.png");
		try
		{
			openImg = ImageIO.read(imgStream);
		}
		catch (IOException ex)
		{
			openImg = null;
		}

		imgStream = getClass().getResourceAsStream("/com/microchip/gfx/common/property/resources/help.png");
		try
		{
			helpImg = ImageIO.read(imgStream);
		}
		catch (IOException ex)
		{
			helpImg = null;
		}

		revalidate();

		resizing = false;
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				// Row bounds depend on the panel's current size, so the rows are rebuilt when the
				// panel becomes visible.
				rebuildTable();
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
			}

			@Override
			public void componentResized(ComponentEvent e)
			{
				// rebuildTable only queues work, so this flag only skips a resize event that
				// arrives while this handler is still running.
				if (resizing)
					return;
				resizing = true;
				rebuildTable();
				resizing = false;
			}
		});

		_dragging = false;
	}

	public PropertyModel getModel()
	{
		return _model;
	}

	public void setModel(PropertyModel model)
	{
		if (_model == model)
			return;

		if (_model != null)
		{
			// Detaches from the old model first, so it stops notifying this widget and drops its
			// component reference.
			_model.removePropertyModelListener(this);
			_model.setComponent(null);
		}

		_model = model;

		if (model != null)
		{
			model.addPropertyModelListener(this);
			model.setComponent(this);
		}

		// With a null model the table ends up empty, because the mode builders clear all children
		// and return.
		rebuildTable();
		repaint();
	}

	public void setHelpInterface(HelpInterface intf)
	{
		helpInterface = intf;
	}

	public void setOrderMode(PropertyOrder mode)
	{
		if (_orderMode == mode)
			return;

		_orderMode = mode;
		rebuildTable();
	}

	/**
	 * Runs on the event thread through RebuildRunnable. Both builders call removeAll, which also
	 * removes the sizer, so the sizer is added back at the divider x, _marginWidth +
	 * _currentCenter (the -2 cancels half of its 4-pixel width), and sized to the full panel
	 * height.
	 */
	private void _rebuildTable()
	{
		if (_orderMode == PropertyOrder.Category)
			_rebuildCategoryMode();
		else
			_rebuildAlphabeticalMode();
		add(_sizer);
		_sizer.setLocation(_marginWidth + _currentCenter + (_sizerWidth / 2) - 2, 0);
		_sizer.setSize(_sizerWidth, getHeight());
	}

	/**
	 * While a rebuild is queued, further calls return at once, so a burst of drag or model events
	 * causes only one rebuild.
	 */
	public void rebuildTable()
	{
		if (rebuildRunnable != null)
			return;
		rebuildRunnable = new RebuildRunnable();
		SwingUtilities.invokeLater(rebuildRunnable);
	}

	/**
	 * Gathers the top-level nodes of every category, including those of hidden categories, and
	 * sorts them by BaseNode's natural order; no category headers are drawn.
	 */
	private void _rebuildAlphabeticalMode()
	{
		_drawY = 0;
		_lastPropertyCount = 0;

		removeAll();

		if (_model == null)
			return;

		List<BaseNode> entries = new ArrayList<BaseNode>();

		Iterator<CategoryNode> catItr = _model.getCategoryIterator();
		while (catItr.hasNext())
		{
			CategoryNode cat = catItr.next();

			Iterator<BaseNode> propItr = cat.getPropertyIterator();
			while (propItr.hasNext())
			{
				BaseNode ent = propItr.next();
				entries.add(ent);
			}
		}

		Collections.sort(entries);

		Iterator<BaseNode> propItr = entries.iterator();
		while (propItr.hasNext())
		{
			BaseNode ent = propItr.next();
			if (!ent.checkVisible())
				continue;

			// Counts one row for the group header, plus all of its properties when the group is
			// expanded.
			if (ent.isGroup())
			{
				GroupNode grp = (GroupNode) ent;
				if (grp.getPropertyCount() == 0)
					continue;

				_lastPropertyCount++;

				_buildPropertyGroup(grp);

				if (!grp.getExpanded())
					continue;

				_lastPropertyCount += grp.getPropertyCount();

				for (int i = 0; i < grp.getPropertyCount(); i++)
				{
					_buildPropertyGroupEntry(grp.getProperty(i));
				}
			}
			else
			{
				SingleNode prop = (SingleNode) ent;
				_buildPropertySingle(prop);
				_lastPropertyCount++;
			}
		}

		// The stacked height becomes the minimum and preferred height, so an enclosing container
		// can make room for all rows; the width stays at 300.
		setMinimumSize(new Dimension(_minimumWidth, _drawY));
		setPreferredSize(new Dimension(_minimumWidth, _drawY));
		repaint();
	}

	private void _rebuildCategoryMode()
	{
		_drawY = 0;
		removeAll();

		if (_model == null)
			return;

		Iterator<CategoryNode> catItr = _model.getCategoryIterator();
		while (catItr.hasNext())
		{
			CategoryNode cat = catItr.next();

			if (!cat.checkVisible())
				continue;

			// The header is built even when the category is collapsed; only its children are
			// skipped.
			_buildPropertyCategory(cat);

			if (!cat.getExpanded())
				continue;

			Iterator<BaseNode> propItr = cat.getPropertyIterator();

			while (propItr.hasNext())
			{
				BaseNode ent = propItr.next();
				if (!ent.checkVisible())
					continue;

				if (ent.isGroup())
				{
					GroupNode grp = (GroupNode) ent;

					if (grp.getPropertyCount() == 0)
						continue;

					_buildPropertyGroup(grp);

					if (!grp.getExpanded())
						continue;

					// Unlike alphabetical mode, only the group's valid properties are built here.
					for (BaseNode node: grp.getValidProperties())
					{
						_buildPropertyGroupEntry((SingleNode) node);
					}
				}
				else
				{
					SingleNode prop = (SingleNode) ent;
					_buildPropertySingle(prop);
				}
			}
		}

		// In this mode the painted row count comes from the model rather than from the rows built.
		_lastPropertyCount = _model.getPropertyCount(true);
		setMinimumSize(new Dimension(_minimumWidth, _drawY));
		setPreferredSize(new Dimension(_minimumWidth, _drawY));
		repaint();
	}

	/**
	 * Passes a button click straight to the model action's handleButtonAction.
	 */
	private static class ButtonActionListener implements ActionListener
	{
		private final PropertyModel.ButtonAction _action;

		ButtonActionListener(PropertyModel.ButtonAction action)
		{
			_action = action;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			_action.handleButtonAction();
		}
	}

	private JLabel _createNameLabel(String name)
	{
		JLabel lbl = new JLabel(name);
		lbl.setOpaque(true);
		lbl.setBackground(Color.WHITE);
		lbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		return lbl;
	}

	/**
	 * Buttons are 16 by 16 to match the row height; callers put them at the right edge and shrink
	 * the value view by their width.
	 */
	private JButton _createActionButton(PropertyModel.ButtonAction action)
	{
		JButton button = new JButton();
		if (action.getType() == PropertyModel.ButtonAction.Type.Help)
			button.setIcon(new ImageIcon(helpImg));
		else
			button.setIcon(new ImageIcon(openImg));
		button.setFont(new Font("Tahoma", Font.PLAIN, 6));
		button.setSize(16, 16);
		button.addActionListener(new ButtonActionListener(action));
		return button;
	}

	/**
	 * Model notifications only queue a rebuild, so several changes in a row cause a single
	 * rebuild.
	 */
	public void modelChanged()
	{
		rebuildTable();
	}

	/**
	 * A clickable 9-by-9 icon inside the category header label, in the space that the label's
	 * 20-pixel left border leaves free.
	 */
	private class CategoryToggleButton extends JLabel
	{
		private CategoryNode _category;
		private boolean _down;

		public CategoryToggleButton(CategoryNode category)
		{
			_category = category;

			setBorder(null);
			setLocation(2, 2);
			setBounds(6, 4, 9, 9);
			setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/common/property/resources/minusbutton.png")));
			// _down keeps the state from build time. A click asks the category for the opposite
			// state, and the icon changes only when a rebuild creates a new toggle.
			_down = _category.getExpanded();

			if (_down)
				setIcon(new ImageIcon(getClass().getResource(
				        "/com/microchip/gfx/common/property/resources/minusbutton.png")));
			else
				setIcon(new ImageIcon(getClass().getResource(
				        "/com/microchip/gfx/common/property/resources/plusbutton.png")));

			addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					_category.setExpanded(!_down);
				}
			});

		}
	}

	/**
	 * Works like CategoryToggleButton, but sits inside a group row panel and toggles the group's
	 * expanded state.
	 */
	private class GroupToggleButton extends JLabel
	{
		private GroupNode _group;
		private boolean _down;

		public GroupToggleButton(GroupNode group)
		{
			_group = group;

			setBorder(null);
			setLocation(2, 2);
			setBounds(6, 4, 9, 9);
			setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/common/property/resources/minusbutton.png")));
			_down = _group.getExpanded();

			if (_down)
				setIcon(new ImageIcon(getClass().getResource(
				        "/com/microchip/gfx/common/property/resources/minusbutton.png")));
			else
				setIcon(new ImageIcon(getClass().getResource(
				        "/com/microchip/gfx/common/property/resources/plusbutton.png")));

			addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					_group.setExpanded(!_down);
				}
			});
		}
	}

	/**
	 * Lays out one ungrouped row. With a 400-pixel panel and _currentCenter 180, the name spans x
	 * 14 to 194 and the view starts at 195 with width 204. An action button takes x 384 to 400,
	 * and the view shrinks to 188.
	 */
	private void _buildPropertySingle(SingleNode prop)
	{
		if (!prop.checkVisible())
			return;

		Dimension sz = getSize();

		JLabel name = _createNameLabel(prop.getProperty().getText());
		name.setSize(_currentCenter, _rowHeight);
		name.setLocation(_marginWidth, _drawY);
		name.addMouseListener(new HelpMouseListener(prop.getProperty()));

		String tooltip = prop.getProperty().getHelpText();
		if (tooltip != null && !tooltip.isEmpty())
			name.setToolTipText(makeParagraph(tooltip));

		add(name);

		int x = _marginWidth + _currentCenter + 1;
		int w = sz.width - (x + 1);

		View view = prop.getProperty().getView();
		view.setSize(w, _rowHeight);
		view.setLocation(x, _drawY);
		view.addMouseListener(new HelpMouseListener(prop.getProperty()));
		add(view);

		// Only the node's lock state is applied here, while group entries also check the
		// property's own lock.
		view.setLocked(prop.checkLocked());

		if (prop.getProperty().getButtonAction() != null)
		{
			JButton actionButton = _createActionButton(prop.getProperty().getButtonAction());
			actionButton.setLocation(sz.width - actionButton.getWidth(), _drawY);
			add(actionButton);
			view.setSize(view.getWidth() - actionButton.getWidth(), view.getHeight());
		}

		view.revalidate();
		// The extra pixel leaves a gap where the background painted by paintComponent shows
		// between rows.
		_drawY += _rowHeight + 1;
	}

	/**
	 * Builds a gray header panel from the margin to the right edge, holding the name, toggle,
	 * summary and an optional button. With a 400-pixel panel the header is 386 wide, and the
	 * summary gets 355 pixels, or 339 when a button takes a square the height of a row.
	 */
	private void _buildPropertyGroup(GroupNode grp)
	{
		if (!grp.checkVisible())
			return;

		Dimension sz = getSize();

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setSize(sz.width - _marginWidth, _rowHeight);
		panel.setLocation(_marginWidth, _drawY);
		panel.setBackground(_groupMarginColor);
		panel.setOpaque(true);
		add(panel);

		JLabel name = _createNameLabel(grp.getText());
		name.setSize(panel.getWidth() - _marginWidth, panel.getHeight());
		name.setLocation(_marginWidth, 0);
		name.setOpaque(false);
		panel.add(name);

		int width = panel.getWidth() - (_marginWidth * 2) - 3;
		int height = panel.getHeight();

		if (grp.getButtonAction() != null)
			width -= height;

		Component summaryComponent = grp.getSummaryComponent(width, height);
		summaryComponent.setSize(width, height);
		// Coordinates are relative to the header panel, which itself starts at _marginWidth.
		summaryComponent.setLocation(_currentCenter + 3, 0);
		panel.add(summaryComponent);

		GroupToggleButton toggle = new GroupToggleButton(grp);
		panel.add(toggle);

		if (grp.getButtonAction() != null)
		{
			JButton actionButton = _createActionButton(grp.getButtonAction());
			actionButton.setLocation(panel.getWidth() - actionButton.getWidth(), 0);
			panel.add(actionButton);
		}

		_drawY += _rowHeight + 1;
	}

	private void _buildPropertyGroupEntry(SingleNode prop)
	{
		if (!prop.checkVisible())
			return;

		Dimension sz = getSize();

		JLabel margin = new JLabel();
		// The gray strip starts one pixel higher and is one pixel taller, so it also covers the
		// gap above and the margin runs unbroken from the group header through its entries.
		margin.setSize(_marginWidth - 1, _rowHeight + 1);
		margin.setLocation(_marginWidth, _drawY - 1);
		margin.setOpaque(true);
		margin.setBackground(_groupMarginColor);
		add(margin);

		JLabel name = _createNameLabel(prop.getProperty().getText());
		// Shifted right by one margin and narrowed by the same amount, so the name still ends at
		// _marginWidth + _currentCenter.
		name.setSize(_currentCenter - _marginWidth, _rowHeight);
		name.setLocation(_marginWidth * 2, _drawY);
		name.addMouseListener(new HelpMouseListener(prop.getProperty()));

		String tooltip = prop.getProperty().getHelpText();
		if (tooltip != null && !tooltip.isEmpty())
			name.setToolTipText(makeParagraph(tooltip));

		add(name);

		// Works out to 15 + _currentCenter, the same value-column start as ungrouped rows.
		int x = _marginWidth * 2 + (_currentCenter - _marginWidth) + 1;
		int w = sz.width - (x + 1);

		View view = prop.getProperty().getView();
		view.setSize(w, _rowHeight);
		view.setLocation(x, _drawY);
		// Unlike ungrouped rows, this view gets no help listener; only the name does.
		add(view);

		if (prop.getProperty().getButtonAction() != null)
		{
			JButton actionButton = _createActionButton(prop.getProperty().getButtonAction());
			actionButton.setLocation(sz.width - actionButton.getWidth(), _drawY);
			add(actionButton);
			view.setSize(view.getWidth() - actionButton.getWidth(), view.getHeight());
		}

		view.setLocked(prop.checkLocked() || prop.getProperty().getLocked());
		view.revalidate();
		_drawY += _rowHeight + 1;
	}

	/**
	 * Full-width header starting at x 0, over the margin, in the category color, with its text
	 * indented 20 pixels to leave room for the toggle.
	 */
	private void _buildPropertyCategory(CategoryNode cat)
	{
		if (!cat.checkVisible())
			return;

		Dimension sz = getSize();

		JLabel name = _createNameLabel(cat.getText());
		name.setSize(sz.width, _rowHeight);
		name.setLocation(0, _drawY);
		name.setBackground(_categoryColor);
		name.setOpaque(true);
		name.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		add(name);

		CategoryToggleButton toggle = new CategoryToggleButton(cat);
		name.add(toggle);

		_drawY += _rowHeight + 1;
	}

	/**
	 * Paints the top _lastPropertyCount rows, 17 pixels each, in the control color, which shows
	 * through gaps and margins between children, and paints the remaining height in the window
	 * color. For example, 3 rows give a 51-pixel control area.
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if (_model == null)
			return;

		Dimension sz = getSize();

		int gray = _lastPropertyCount * (_rowHeight + 1);
		int white = sz.height - gray;

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(SystemColor.control);
		g2.fillRect(0, 0, sz.width, gray);

		g2.setColor(SystemColor.window);
		g2.fillRect(0, gray, sz.width, white);
	}
}
