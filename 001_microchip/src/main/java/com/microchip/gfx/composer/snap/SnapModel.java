/*
 * Snaps points, rectangles and line spans to nearby guide lines on each axis. The constructor
 * collects the candidate lines once: the screen edges plus each object's snap lines, with no
 * duplicates. When the grid is toggled on, grid lines are scanned on every call. Each search
 * converts the coordinate to screen space, picks the closest line within a zoom-scaled range and
 * adds that offset to the original coordinate. It also records the chosen line in activeX or
 * activeY and sets the matching flag.
 */
package com.microchip.gfx.composer.snap;

import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class SnapModel {
	private Screen _screen;
	public final List<Integer> xLines;
	public final List<Integer> yLines;
	/**
	 * Set by the latest x search: true when a line was in range. activeX then holds that line, and
	 * it keeps its old value when nothing matched.
	 */
	public boolean xIsActive;
	public int activeX;
	public boolean yIsActive;
	public int activeY;
	/**
	 * Holds the adjusted point plus a sign of -1, 0 or 1 for each axis; snapPoint and snapRect
	 * derive that sign from different values.
	 */
	static public class Result {
		public Point point;
		public int x = 0;
		public int y = 0;
	}
	
	public static class LineList {
		public List<Integer> xLines = new ArrayList<Integer>();
		public List<Integer> yLines = new ArrayList<Integer>();
	}
	
	private final int _snapRange = 10;
	private boolean _enabled;
	public SnapModel(Screen screen, List<TransformSceneObject> objects) {
		_screen = screen;
		xIsActive = false;
		yIsActive = false;
		xLines = new ArrayList<Integer>();
		yLines = new ArrayList<Integer>();
		// Zoom is read once here, so the edge lines keep this zoom while getSnapRange reads the
		// current zoom on every call.
		int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
		
		// screen edges for boundary snapping
		xLines.add(0);
		// The far edges are the scene size scaled by zoom, so a 480 by 272 screen at zoom 2 gives
		// lines at 960 and 544.
		xLines.add(SceneManager.getScreenWidth() * zoomLevel);
		yLines.add(0);
		yLines.add(SceneManager.getScreenHeight() * zoomLevel);
		// Values already present, including the edges, are skipped, so each line appears once.
		for (TransformSceneObject obj : objects) {
			LineList lines = obj.getSnapLines();
			for (Integer x : lines.xLines)
				if (!xLines.contains(x))
					xLines.add(x);
			for (Integer y : lines.yLines)
				if (!yLines.contains(y))
					yLines.add(y);
		}
		_enabled = false;
	}
	
	private int getSnapRange() {
		return (_snapRange * StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL));
	}
	
	public boolean getEnabled() {
		return _enabled;
	}

	public void setEnabled(boolean b) {
		_enabled = b;
		_screen.repaint();
	}

	@SuppressWarnings("unused")
	private void _addX(int x) {
		for (Integer i : xLines)
			if (i.equals(x))
				return;
		xLines.add(x);
	}
	
	@SuppressWarnings("unused")
	private void _addY(int y) {
		for (Integer i : yLines)
			if (i.equals(y))
				return;
		yLines.add(y);
	}

	
	/**
	 * The signs follow the snapped coordinate itself, not the offset, so a point snapped to 0 gets
	 * 0 and one snapped to 35 gets 1.
	 */
	public Result snapPoint(Point pt) {
		Result result = new Result();
		int x = snapX(pt.x);
		int y = snapY(pt.y);
		result.point = new Point(x, y);
		if (x < 0)
			result.x = -1;
		else if (x > 0)
			result.x = 1;
		if (y < 0)
			result.y = -1;
		else if (y > 0)
			result.y = 1;
		return result;
	}
	
	public Result snapRect(Point pt, Dimension size) {
		Result result = new Result();
		// Only the top-left corner is converted, and the far edge is the corner plus size minus
		// one. A 20-pixel-wide rectangle at screen x 100 tests 100 and 119. With a line at 125,
		// the right edge is 6 away, so the returned x is pt.x + 6.
		Point scrPt = _screen.toScreenCoords(pt);
		int x = _snapXLine(scrPt.x, scrPt.x + size.width - 1);
		int y = _snapYLine(scrPt.y, scrPt.y + size.height - 1);
		// Here the signs follow the offset: -1 when the rectangle moved left or up, 1 when it
		// moved right or down, and 0 when nothing snapped.
		if (x < 0)
			result.x = -1;
		else if (x > 0)
			result.x = 1;
		if (y < 0)
			result.y = -1;
		else if (y > 0)
			result.y = 1;
		result.point = new Point(pt.x + x, pt.y + y);

		return result;
	}
	
	/** Snap relative to line
	 * 
	 * @param x global x coordinate
	 * @param width line width
	 * @return snapped x coordinate
	 */
	public int snapLineX(int x, int width) {
		// Tests both ends of the span, from scrX to scrX + width - 1, as snapRect does, then adds
		// the offset to the unconverted x.
		int scrX = _screen.toScreenCoords(new Point(x,0)).x;
		return(x +
				  _snapXLine(scrX, scrX + width - 1));
	}
	public int snapLineY(int y, int height) {
		int scrY = _screen.toScreenCoords(new Point(0,y)).y;
		return (y +
				_snapYLine(scrY, scrY + height - 1));
	}

	public int snapX(int x) {
		// Integer.MAX_VALUE means no line has been found yet; any in-range distance is below its
		// absolute value, so the first candidate always replaces it.
		int closest = 0x7fffffff;
		int line = 0;

		// snap to neighbor objects
		int screenX = _screen.toScreenCoords(new Point(x,0)).x;
	    for (Integer i : xLines) {
	        int v = Math.abs(i - screenX);
	        // Strict less-than keeps the earlier line on ties, so an object line beats an equally
	        // distant grid line. At zoom 1 the range is 10: with lines at 0 and 480 and screenX at
	        // 475, only 480 is in range, so closest is 5 and x + 5 is returned.
	        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
	        	line = i;
	            closest = i - screenX;
	        }
	    }

	    // snap to grid
		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED)) {
		    int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_X);
		    for (int i = _screen.getGridStartX(); i <= (_screen.getGridStepsX() * gridStep); i += gridStep) {
		        int v = Math.abs(i - screenX);
		        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
		        	line = i;
		            closest = i - screenX;
		        }
    		}
	    }
		// With nothing in range the offset becomes 0, so x comes back unchanged and the x guide is
		// switched off.
		if (closest == 0x7fffffff) {
			closest = 0;
			xIsActive = false;
		} else {
			activeX = line;
			xIsActive = true;
		}
		_screen.repaint();
		return x + closest;		
	}
	
	public int snapY(int y) {
		int closest = 0x7fffffff;
		int line = 0;
		
		// snap to neighbor objects
		int screenY = _screen.toScreenCoords(new Point(0, y)).y;
		for (Integer i : yLines) {
			int v = Math.abs(i - screenY);
			if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
				line = i;
				closest = i - screenY;
			}
		}
	    // snap to grid
		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED)) {
		    int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_Y);
		    for (int i = _screen.getGridStartY(); i < (_screen.getGridStepsY() * gridStep); i += gridStep) {
		        int v = Math.abs(i - screenY);
		        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
		        	line = i;
		            closest = i - screenY;
		        }
    		}
	    }
		if (closest == 0x7fffffff) {
			closest = 0;
			yIsActive = false;
		} else {
			activeY = line;
			yIsActive = true;
		}
		_screen.repaint();
		return y + closest;
	}
	/**
	 * Returns only the offset for a span with ends x1 and x2; callers add it to their own origin.
	 */
	private int _snapXLine(int x1, int x2) {
		int closest = 0x7fffffff;
		int line = 0;
	    for (Integer i : xLines) {
	    	// first compare left edge with snap lines
	        int v = Math.abs(i - x1);
	        // For each line the left edge is tested before the right, so when both ends are
	        // equally near, the offset aligns the left edge.
	        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
	        	line = i;
	            closest = i - x1;
	        }
	        // then compare right edge with snap lines
	        v = Math.abs(i - x2);
	        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
	        	line = i;
	            closest = i - x2;
	        }
	    }
	    // snap to grid
		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED)) {
		    int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_X);
		    for (int i = _screen.getGridStartX(); i < (_screen.getGridStepsX() * gridStep); i += gridStep) {
		        int v = Math.abs(i - x1);
		        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
		        	line = i;
		            closest = i - x1;
		        }
		        v = Math.abs(i - x2);
		        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
		        	line = i;
		            closest = i - x2;
		        }
    		}
	    }
		if (closest == 0x7fffffff) {
			closest = 0;
			xIsActive = false;
		} else {
			activeX = line;
			xIsActive = true;
		}
		_screen.repaint();
		return closest;
	}
	private int _snapYLine(int y1, int y2) {
		int closest = 0x7fffffff;
		int line = 0;
	    for (Integer i : yLines) {
	    	// first compare top edge with snap lines
	        int v = Math.abs(i - y1);
	        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
	        	line = i;
	            closest = i - y1;
	        }
	        // then compare bottom edge with snap lines
	        v = Math.abs(i - y2);
	        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
	        	line = i;
	            closest = i - y2;
	        }
	    }
	    
	    // snap to grid
		if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED)) {
		    int gridStep = StateManager.getInteger(StateManager.PropertyID.GRID_Y);
		    for (int i = _screen.getGridStartY(); i < (_screen.getGridStepsY() * gridStep); i += gridStep) {
		        int v = Math.abs(i - y1);
		        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
		        	line = i;
		            closest = i - y1;
		        }
		        v = Math.abs(i - y2);
		        if ((v <= getSnapRange()) && (v < Math.abs(closest))) {
		        	line = i;
		            closest = i - y2;
		        }
    		}
	    }
		if (closest == 0x7fffffff) {
			closest = 0;
			yIsActive = false;
		} else {
			activeY = line;
			yIsActive = true;
		}
		return closest;
	}
}
