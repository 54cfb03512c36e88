package com.microchip.gfx.composer.property;

import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.Point;

import org.json.JSONObject;

/**
 * A position edited as an X and a Y row. It is saved as one object under its ID holding "X" and
 * "Y", so several positions can share a model.
 */
public class PositionProperty extends GroupNode
{
	private final IntegerProperty x;
	private final IntegerProperty y;

	public PositionProperty(PropertyModel model, String id, String text)
	{
		this(model, id, text, 0, 0);
	}

	public PositionProperty(PropertyModel model, String id, String text, int x, int y)
	{
		super(model, id, text);

		// The fields share the parameter names, so this. is needed to set the rows.
		this.x = new IntegerProperty("X", "X", x)
		{
			@Override
			protected void valueChanged(Integer oldValue, Integer newValue)
			{
				// Editing either row reports the whole point, read after the change.
				positionChanged(get());
			}
		};
		addProperty(this.x);

		this.y = new IntegerProperty("Y", "Y", y)
		{
			@Override
			protected void valueChanged(Integer oldValue, Integer newValue)
			{
				positionChanged(get());
			}
		};
		addProperty(this.y);
	}

	public IntegerProperty getX()
	{
		return x;
	}

	public IntegerProperty getY()
	{
		return y;
	}

	/**
	 * Returns a new point each call, so callers may change it freely.
	 */
	public Point get()
	{
		return new Point(x.getValue(), y.getValue());
	}

	/**
	 * Stores the point; positionChanged is called once, and only when raiseEvent is set and the
	 * point differs from the stored one.
	 */
	public void set(Point pt, boolean raiseEvent)
	{
		// Both are set, so no short-circuit.
		final boolean changed = x.setValue(pt.x, false) | y.setValue(pt.y, false);
		// With raising off on both rows, positionChanged fires at most once. Moving (3,4) to (3,5)
		// changes only y, and changed is still true.
		if (changed && raiseEvent)
			positionChanged(get());
	}

	/**
	 * Called after the position changed, through set or by editing one of the rows.
	 */
	public void positionChanged(Point pt)
	{
	}

	@Override
	public void readData(JSONObject obj) throws Exception
	{
		if (!obj.has(getID()))
			return;
		// The rows read "X" and "Y" from the nested object; a missing ID keeps the current
		// position.
		super.readData(obj.getJSONObject(getID()));
	}

	@Override
	public void writeData(JSONObject obj) throws Exception
	{
		// Rows are written into their own object, so the keys "X" and "Y" of different positions
		// never clash.
		final JSONObject grp = new JSONObject();
		super.writeData(grp);
		obj.put(getID(), grp);
	}
}
