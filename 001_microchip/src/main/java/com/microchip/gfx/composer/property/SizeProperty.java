package com.microchip.gfx.composer.property;

import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.Dimension;

import org.json.JSONObject;

/**
 * A size edited as a Width and a Height row. It is saved as one object under its ID holding
 * "Width" and "Height", so several sizes can share a model.
 */
public class SizeProperty extends GroupNode
{
	private final IntegerProperty width;
	private final IntegerProperty height;
	private boolean persistent = true;

	public SizeProperty(PropertyModel model, String id, String text, int width, int height)
	{
		// Both rows can be edited.
		this(model, id, text, width, height, false);
	}

	/**
	 * A locked size is shown but cannot be edited in the table; set still changes it.
	 */
	public SizeProperty(PropertyModel model, String id, String text, int width, int height, boolean locked)
	{
		super(model, id, text);

		this.width = new IntegerProperty("Width", "Width", width)
		{
			@Override
			protected void valueChanged(Integer oldValue, Integer newValue)
			{
				sizeChanged(get());
			}
		};
		// The lock is set on each row; the group itself is not locked.
		this.width.setLocked(locked);
		addProperty(this.width);

		this.height = new IntegerProperty("Height", "Height", height)
		{
			@Override
			protected void valueChanged(Integer oldValue, Integer newValue)
			{
				sizeChanged(get());
			}
		};
		this.height.setLocked(locked);
		addProperty(this.height);
	}

	public IntegerProperty getWidth()
	{
		return width;
	}

	public IntegerProperty getHeight()
	{
		return height;
	}

	/**
	 * Returns a new dimension each call, so callers may change it freely.
	 */
	public Dimension get()
	{
		return new Dimension(width.getValue(), height.getValue());
	}

	/**
	 * Stores the size; sizeChanged is called once, and only when raiseEvent is set and the size
	 * differs from the stored one.
	 */
	public void set(Dimension sz, boolean raiseEvent)
	{
		// Both are set, so no short-circuit.
		final boolean changed = width.setValue(sz.width, false) | height.setValue(sz.height, false);
		// Raising is off on both rows, so sizeChanged fires at most once, for example when only
		// the height changes.
		if (changed && raiseEvent)
			sizeChanged(get());
	}

	/**
	 * Called after the size changed, through set or by editing one of the rows.
	 */
	public void sizeChanged(Dimension sz)
	{
	}

	/**
	 * A size that is not persistent is neither written nor read.
	 */
	public void setPersistent(boolean b)
	{
		persistent = b;
		// The rows get the same flag, so their own persistence matches the group's.
		width.setPersistent(b);
		height.setPersistent(b);
	}

	@Override
	public void readData(JSONObject obj) throws Exception
	{
		// When not persistent, the stored value is ignored and the current size is kept.
		if (!persistent || !obj.has(getID()))
			return;
		super.readData(obj.getJSONObject(getID()));
	}

	@Override
	public void writeData(JSONObject obj) throws Exception
	{
		if (!persistent)
			return;
		// Rows are written into their own object, so the keys "Width" and "Height" of different
		// sizes never clash.
		final JSONObject grp = new JSONObject();
		super.writeData(grp);
		obj.put(getID(), grp);
	}
}
