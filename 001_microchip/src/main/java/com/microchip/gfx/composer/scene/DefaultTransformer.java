package com.microchip.gfx.composer.scene;

import com.microchip.gfx.composer.Designer.RectanglePoint;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenPanel;
import com.microchip.gfx.composer.snap.SnapModel;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the transformation (translate, scale) interactions for a collection
 * of SceneObject's.
 */
public class DefaultTransformer extends BaseTransformer
{
    /**
     * None means no drag is active, Box means the whole selection is being moved, and Manipulator
     * means one handle is being used to scale.
     */
    private enum DragType
    {
        None,
        Box,
        Manipulator
    }

    // keyboard translation distance (in pixels)
    private final int arrowTranslation = 10;

    // keyboard ctrl translation distance (in pixels)
    private final int ctrlArrowTranslation = 1;

    // transformation box render start coordinate
    private Point _p1;

    // transformation box render end coordinate
    private Point _p2;

    /**
     * This is the box size including the margin on every side; _rebuild uses it to place the
     * handles.
     */
    private Dimension _size;

    private int _dashLength = 1;

    private int _margin = 6;

    private int _pad = 2;

    private int _manRadius = 3;

    // stores the type of drag we are currently in
    private DragType _dragType;

    // indicates which of the corner manipulators a drag operation was begun on
    private RectanglePoint _dragMan;

    // coordinates of the point where the transform drag started
    private Point _transformDragStartLocation;

    // dimension of the transform drag rectangle where the transform drag started
    private Dimension _transformDragStartSize;

    // stores manipulator coordinates
    private Point[] _manPoints;

    // store custom cursors
    private Cursor[] _cursors;

    // true if manipulators are to be shown
    private boolean _showManipulators;

    // true if control is down
    private boolean _ctrlDown;

    // true if the history was locked by this transformer while a drag is active
    private boolean _historyLocked;

    //------------------------- fields related to reparenting to/from layers
    private final List<TransformSceneObject> topMostObjects;
    private Point               lastMousePoint;
    private Rectangle           highlightRect;
    private boolean             drawHighlightRect;

    //--------------------------------------------------------------------------

    /**
     * Class constructor.
     *
     * @param objects the scene objects to contain
     */
    public DefaultTransformer( List<TransformSceneObject> objects )
    {
        super( objects );

        setOpaque( false );

        _dragType = DragType.None;

        _p1 = new Point();
        _p2 = new Point();
        _size = new Dimension( 1, 1 );
        _manPoints = new Point[RectanglePoint.values().length];
        for ( int i = 0; i < RectanglePoint.values().length; i++ ) {
            _manPoints[i] = new Point();
        }

        // create custom cursor for all of the manipulators
        _cursors = new Cursor[RectanglePoint.values().length];
        _cursors[RectanglePoint.TopLeft.ordinal()]      = Cursor.getPredefinedCursor( Cursor.NW_RESIZE_CURSOR );
        _cursors[RectanglePoint.TopMiddle.ordinal()]    = Cursor.getPredefinedCursor( Cursor.N_RESIZE_CURSOR );
        _cursors[RectanglePoint.TopRight.ordinal()]     = Cursor.getPredefinedCursor( Cursor.NE_RESIZE_CURSOR );
        _cursors[RectanglePoint.MiddleLeft.ordinal()]   = Cursor.getPredefinedCursor( Cursor.W_RESIZE_CURSOR );
        _cursors[RectanglePoint.MiddleRight.ordinal()]  = Cursor.getPredefinedCursor( Cursor.E_RESIZE_CURSOR );
        _cursors[RectanglePoint.BottomLeft.ordinal()]   = Cursor.getPredefinedCursor( Cursor.SW_RESIZE_CURSOR );
        _cursors[RectanglePoint.BottomMiddle.ordinal()] = Cursor.getPredefinedCursor( Cursor.S_RESIZE_CURSOR );
        _cursors[RectanglePoint.BottomRight.ordinal()]  = Cursor.getPredefinedCursor( Cursor.SE_RESIZE_CURSOR );

        // This is a copy of the selection with descendants removed, so a child whose ancestor is
        // also selected is not moved twice.
        topMostObjects = new ArrayList<>( objects );
        TransformSceneObject.trimTransformersToAncestors( topMostObjects );

        drawHighlightRect = false;
        _historyLocked = false;
    }

    //--------------------------------------------------------------------------

    @Override
    public void shown()
    {
        _updateCursor();
    }

    //--------------------------------------------------------------------------

    @Override
    public void keyPressed( KeyEvent e )
    {
        int amount = arrowTranslation;

        // Holding control selects the finer step of 1 pixel in place of the default 10.
        if ( e.isControlDown() ) {
            amount = ctrlArrowTranslation;
        }

        // Pressing control hides the handles in paintComponent, so the overlay is rebuilt and
        // repainted.
        if ( e.getKeyCode() == KeyEvent.VK_CONTROL ) {
            _ctrlDown = true;
            _rebuild();
        }
        if ( e.getKeyCode() == KeyEvent.VK_RIGHT ) {
            for ( TransformSceneObject obj : topMostObjects ) {
                // The third argument is true here, unlike the drag path, which passes false and
                // commits later through acceptTransform.
                obj.translate( amount, 0, true );
            }
                _rebuild();
                e.consume();
        } else if ( e.getKeyCode() == KeyEvent.VK_LEFT ) {
            for ( TransformSceneObject obj : topMostObjects ) {
                obj.translate( -amount, 0, true );
            }
            _rebuild();
            e.consume();
        } else if ( e.getKeyCode() == KeyEvent.VK_UP ) {
            for ( TransformSceneObject obj : topMostObjects ) {
                obj.translate( 0, -amount, true );
            }
            _rebuild();
            e.consume();
        } else if ( e.getKeyCode() == KeyEvent.VK_DOWN ) {
            for ( TransformSceneObject obj : topMostObjects ) {
                obj.translate( 0, amount, true );
            }
            _rebuild();
            e.consume();
        }
    }

    //--------------------------------------------------------------------------

    @Override
    public void keyReleased( KeyEvent e )
    {
        // Releasing any key other than control while shift is up clears the reparent highlight,
        // using the last known mouse point.
        if ( e.getKeyCode() == KeyEvent.VK_CONTROL ) {
            _ctrlDown = false;
            _rebuild();
        } else if ( !e.isShiftDown() ) {
            // shift is no longer held, so clear the reparent highlight
            recalculateDragHighlight( lastMousePoint, false );
        }
    }

    //--------------------------------------------------------------------------

    @Override
    public void mousePressed( MouseEvent evt )
    {
        // Handles are tested before the box interior, so a press on a handle that overlaps the box
        // starts a scale and not a move.
        if ( evt.getButton() == MouseEvent.BUTTON1 ) {
            int man = _getManipulator( evt.getPoint() );
            if ( man >= 0 ) {
                _dragType = DragType.Manipulator;
                // The index returned by _getManipulator matches RectanglePoint ordinals, because
                // _manPoints is filled in ordinal order.
                _dragMan = RectanglePoint.values()[man];
                _startTransform( evt.getPoint() );
                evt.consume();
            } else if ( _rectangleContainsPoint( evt.getPoint() ) ) {
                _dragType = DragType.Box;
                _startTransform( evt.getPoint() );

                // -------------------------------------------------------------
                // If we are in this case we know that we have either just
                // grabbed the top most objects or adjusted their location
                // so we will change the status message accordingly
                // -------------------------------------------------------------
                DesignerManager.getMainWindow().setStatusText( "Translation Mode:  " +
                        "To reparent selected objects hold left shift, move over " +
                        "desired parent, and release left mouse button." );
                evt.consume();
            } else {
                _dragType = DragType.None;
            }
        }
    }

    //--------------------------------------------------------------------------

    @Override
    public void mouseReleased( MouseEvent evt )
    {
        // Only execute the reparent on mouse released if there was a drag
        if ( _dragType != DragType.None ) {
            // The transform is committed and the history is unlocked before any reparenting, so
            // the reparent is applied to the objects at their final positions.
            _endTransform();
            evt.consume();

            // getScreen is called before the null check on parent below, so a null parent fails
            // here rather than at that check.
            ScreenPanel parent = (ScreenPanel) getParent();
            Screen screen = parent.getScreen();
            if ( parent != null && evt.isShiftDown() ) {

                // if a component exists under the new point add objects to that parent else add to the active layer
                List< TransformSceneObject > ignoreList = new ArrayList<TransformSceneObject>();
                ignoreList.addAll( topMostObjects );

                // The moved objects are left out of the pick so the drop target is whatever lies
                // beneath them.
                TransformSceneObject pick = screen.pick( evt.getPoint(), ignoreList );
                if ( pick != null ) {
                    pick.addChildren( Utils.convertListToBaseObject( topMostObjects ), true );
                } else {
                    // When nothing lies under the pointer, the objects go to the active layer; if
                    // no layer is active, an error is logged and the objects stay where they are.
                    if ( screen.getActiveLayer() == null ) {
                        Log.write( "MHGC",
                                Log.Severity.Error,
                                Log.Level.USER,
                                "No layer is set as active.  Unable to reparent objects to layer.");
                    } else {
                        screen.getActiveLayer().addChildren( Utils.convertListToBaseObject( topMostObjects ), true );
                    }
                }
            }
        }
        // The status text and drag state are reset on every release, including releases where no
        // drag took place.
        DesignerManager.getMainWindow().setStatusText( "" );
        _dragType = DragType.None;
    }

    //--------------------------------------------------------------------------

    @Override
    public void mouseMoved( MouseEvent evt )
    {
        _updateCursor( evt.getPoint() );
        lastMousePoint = evt.getPoint();
    }

    //--------------------------------------------------------------------------

    @Override
    public void mouseDragged( MouseEvent evt )
    {
        if ( _dragType == DragType.None ) {
            return;
        }
        evt.consume();

        ScreenPanel scr = (ScreenPanel) getParent();
        Screen screen = scr.getScreen();

        Point curr = evt.getPoint();
        // The delta is measured from the press point in component pixels; it is divided by the
        // zoom level only after snapping.
        int deltaX = curr.x - getMouseStartPointRelative().x;
        int deltaY = curr.y - getMouseStartPointRelative().y;

        int zoomLevel = StateManager.getInteger( StateManager.PropertyID.ZOOM_LEVEL );

        // translate mode
        if ( _dragType == DragType.Box ) {
            // Snapping works on the whole box: its new top-left corner is snapped, and only the
            // axes the snap actually moved are changed.
            if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                screen.getSnapModel().setEnabled( true );

                int trnsfmPosX = deltaX + _transformDragStartLocation.x;
                int trnsfmPosY = deltaY + _transformDragStartLocation.y;
                SnapModel.Result result = screen.getSnapModel().snapRect( new Point( trnsfmPosX, trnsfmPosY ), getRectangle().getSize() );
                if ( result.point.x - trnsfmPosX != 0 ) {
                    // inject the point based on the x axis result
                    deltaX = result.point.x - _transformDragStartLocation.x;
                }
                if (result.point.y - trnsfmPosY != 0 ) {
                    // inject the point based on the y axis result
                    deltaY = result.point.y - _transformDragStartLocation.y;
                }
            }

            // This is integer division, so at zoom 3 a drag of 7 pixels becomes 2 units. The
            // translate uses the delta from the drag start, with false, so moves do not add up
            // between events.
            deltaX /= zoomLevel;
            deltaY /= zoomLevel;
            for ( TransformSceneObject obj : topMostObjects ) {
                obj.translate( deltaX, deltaY, false );
            }

            lastMousePoint = evt.getPoint();
            recalculateDragHighlight( lastMousePoint, evt.isShiftDown() );
            _rebuild();

        }
        // scale mode
        else if ( _showManipulators && _dragType == DragType.Manipulator ) {
            // The bounds used here come from the last _rebuild, while the snap offsets are
            // measured from the box captured in _startTransform.
            Rectangle r = getRectangle();
            Point anchor = new Point();

            //------------------------------------------------------------------
            //
            // We will set the point that we're anchoring this scale operation to
            // on a case by case basis below, according to the corner manipulator
            // that was selected by the user.
            //
            // We also want to make legal adjustments to the deltaX,deltaY passed
            // in for the scale since each manipulator point will have allowed
            // movement directions.  For example, dragging the top middle
            // manipulator should ignore deltaX.
            //
            // Snapping is skipped where the result would fall below a 1 x 1
            // pixel size.
            //------------------------------------------------------------------
            switch ( _dragMan )
            {
                //--------------------------------------------------------------
                // TOP LEFT CORNER MANIPULATOR POINT
                //--------------------------------------------------------------
                case TopLeft:
                    anchor.x = r.x + r.width;
                    anchor.y = r.y + r.height;
                    if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                        screen.getSnapModel().setEnabled( true );
                        // When the drag passes the opposite edge, snapping is skipped. With a
                        // width of 40, a deltaX of 45 is left as it is.
                        if ( deltaX > 0 && deltaX >= r.width ) {
                            ; // do nothing
                        } else {
                            deltaX = _translateSnapX( deltaX );
                        }
                        if ( deltaY > 0 && deltaY >= r.height ) {
                            ; // do nothing
                        } else {
                            deltaY = _translateSnapY( deltaY );
                        }
                    }
                    break;

                //--------------------------------------------------------------
                // TOP MIDDLE CORNER MANIPULATOR POINT
                //--------------------------------------------------------------
                case TopMiddle:
                    // The top-middle anchor takes the bottom edge; the value is passed
                    // on to scale as it is.
                    anchor.x = r.x + (r.width / 2);
                    anchor.y = r.y + r.height;
                    deltaX = 0;
                    if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                        screen.getSnapModel().setEnabled( true );
                        if ( deltaY > 0 && deltaY >= r.height ) {
                            ; // do nothing
                        } else {
                            deltaY = _translateSnapY( deltaY );
                        }
                    }
                    break;

                //--------------------------------------------------------------
                // TOP RIGHT CORNER MANIPULATOR POINT
                //--------------------------------------------------------------
                case TopRight:
                    anchor.x = r.x;
                    anchor.y = r.y + r.height;
                    if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                        screen.getSnapModel().setEnabled( true );
                        // When shrinking to the left would leave less than 1 pixel of width,
                        // snapping is skipped. With a width of 10, a deltaX of -12 is left
                        // unsnapped.
                        if ( deltaX < 0 && r.width + deltaX < 1 ) {
                            ; // do nothing
                        } else {
                            deltaX = _scaleSnapX( deltaX );
                        }
                        if ( deltaY > 0 && r.height <= 1 ) {
                            ; // do nothing
                        } else {
                            deltaY = _translateSnapY( deltaY );
                        }
                    }
                    break;
                //--------------------------------------------------------------
                // MIDDLE LEFT CORNER MANIPULATOR POINT
                //--------------------------------------------------------------
                case MiddleLeft:
                    anchor.x = r.x + r.width;
                    // A horizontal-only handle sets anchor.y to 0 and deltaY to 0, so only the x
                    // coordinate of the anchor matters.
                    anchor.y = 0;
                    deltaY = 0;
                    if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                        screen.getSnapModel().setEnabled( true );
                        if ( deltaX > 0 && r.width <= 1 ) {
                            ; // do nothing
                        } else {
                            deltaX = _translateSnapX( deltaX );
                        }
                    }
                    break;

                //--------------------------------------------------------------
                // MIDDLE RIGHT CORNER MANIPULATOR POINT
                //--------------------------------------------------------------
                case MiddleRight:
                    anchor.x = r.x;
                    anchor.y = 0;
                    deltaY = 0;
                    if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                        screen.getSnapModel().setEnabled( true );
                        if ( deltaX < 0 && r.width + deltaX < 1 ) {
                            ; // do nothing
                        } else {
                            deltaX = _scaleSnapX( deltaX );
                        }
                    }
                    break;

                //--------------------------------------------------------------
                // BOTTOM LEFT CORNER MANIPULATOR POINT
                //--------------------------------------------------------------
                case BottomLeft:
                    anchor.x = r.x + r.width;
                    anchor.y = r.y;
                    if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                        screen.getSnapModel().setEnabled( true );
                        if ( deltaX > 0 && r.width <= 1 ) {
                            ; // do nothing
                        } else {
                            deltaX = _translateSnapX( deltaX );
                        }
                        if ( deltaY < 0 && r.height + deltaY < 1 ) {
                            ; // do nothing
                        } else {
                            deltaY = _scaleSnapY( deltaY );
                        }
                    }
                    break;

                //--------------------------------------------------------------
                // BOTTOM MIDDLE CORNER MANIPULATOR POINT
                //--------------------------------------------------------------
                case BottomMiddle:
                    anchor.x = r.x + (r.width / 2);
                    anchor.y = r.y;
                    deltaX = 0;
                    if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                        screen.getSnapModel().setEnabled( true );
                        if ( deltaY < 0 && r.height + deltaY < 1 ) {
                            ; // do nothing
                        } else {
                            deltaY = _scaleSnapY( deltaY );
                        }
                    }
                    break;

                //--------------------------------------------------------------
                // BOTTOM RIGHT CORNER MANIPULATOR POINT
                //--------------------------------------------------------------
                case BottomRight:
                    anchor.x = r.x;
                    anchor.y = r.y;
                    if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) && screen.getSnapModel() != null ) {
                        screen.getSnapModel().setEnabled( true );
                        if ( deltaX < 0 && r.width <= 1 ) {
                            ; // do nothing
                        } else {
                            deltaX = _scaleSnapX( deltaX );
                        }
                        if ( deltaY < 0 && r.height + deltaY < 1 ) {
                            ; // do nothing
                        } else {
                            deltaY = _scaleSnapY( deltaY );
                        }
                    }
                    break;
            }

            // Like the move path, the scale delta is divided by the integer zoom after snapping,
            // so any remainder below one zoom step is dropped.
            deltaX = deltaX / zoomLevel;
            deltaY = deltaY / zoomLevel;
            for ( TransformSceneObject obj : topMostObjects ) {
                // The anchor is converted to screen coordinates before it is passed to every
                // top-level object.
                obj.scale( screen.toScreenCoords( anchor ), _dragMan, deltaX, deltaY );
            }

            _rebuild();
        }
    }

    //--------------------------------------------------------------------------

    private int _translateSnapX( int x )
    {
        ScreenPanel scr = (ScreenPanel) getParent();
        Screen screen = scr.getScreen();

        // we need to apply a snap to the transform rect if it intersects a snap boundary
        int trnsfmPos = x + _transformDragStartLocation.x;
        // The left or top edge snaps from the start location. With a start x of 100, a delta of 7
        // and a snap at 110, the result is 10.
        int snapX = screen.getSnapModel().snapX(trnsfmPos);

        // check for boundary intersection
        if ( snapX - trnsfmPos != 0 ) {
            // inject the point based on the x axis result
            return snapX - _transformDragStartLocation.x;
        }
        // else return the input point
        return x;
    }

    //--------------------------------------------------------------------------

    private int _translateSnapY( int y )
    {
        ScreenPanel scr = (ScreenPanel) getParent();
        Screen screen = scr.getScreen();

        int trnsfmPos = y + _transformDragStartLocation.y;
        int snapY = screen.getSnapModel().snapY(trnsfmPos);
        if ( snapY - trnsfmPos != 0 ) {
            // inject the point based on the y axis result
            return snapY - _transformDragStartLocation.y;
        }
        return y;
    }

    //--------------------------------------------------------------------------

    private int _scaleSnapX( int x )
    {
        ScreenPanel scr = (ScreenPanel) getParent();
        Screen screen = scr.getScreen();

        // we need to apply a snap to the transform rect only if it intersects a snap boundary in the scale direction!
        int scalePt = (_transformDragStartLocation.x + _transformDragStartSize.width) + x;
        int snappedX = screen.getSnapModel().snapX( scalePt );
        if ( snappedX - scalePt != 0 ) {
            // inject the point based on the x axis result
            return snappedX - ( _transformDragStartLocation.x + _transformDragStartSize.width );
        }
        return x;
    }

    //--------------------------------------------------------------------------

    private int _scaleSnapY( int y )
    {
        ScreenPanel scr = (ScreenPanel) getParent();
        Screen screen = scr.getScreen();

        // we need to apply a snap to the transform rect only if it intersects a snap boundary in the scale direction!
        int scalePt = ( _transformDragStartLocation.y + _transformDragStartSize.height ) + y;
        int snappedY = screen.getSnapModel().snapY( scalePt );
        if ( snappedY - scalePt != 0 ) {
            // inject the point based on the y axis result
            return snappedY - ( _transformDragStartLocation.y + _transformDragStartSize.height );
        }
        return y;
    }

    //--------------------------------------------------------------------------

    /**
     * Converts the (p1, p2) coordinates into a Rectangle object.  Rectangle
     * coordinates are in the usual format with the top-left coordinate being
     * (startX, startY), and the bottom-right of (endX, endY).
     *
     * @return a new Rectangle object
     */
    public Rectangle getRectangle()
    {
        Rectangle r = new Rectangle();
        r.x = _p1.x;
        r.y = _p1.y;
        // The width and height can be negative when _p2 lies above or to the left of _p1.
        r.width = _p2.x - _p1.x;
        r.height = _p2.y - _p1.y;
        return r;
    }

    //--------------------------------------------------------------------------

    private void _rebuild()
    {
        Component p = getParent();
        if ( p == null ) {
            return;
        }

        // Handles appear only when exactly one top-level object is selected; scaling several
        // objects through one box is not offered.
        if ( topMostObjects.size() > 1 ) {
            _showManipulators = false;
        } else {
            _showManipulators = true;
        }

        Screen screen = ( (ScreenPanel) p ).getScreen();
        List<TransformSceneObject> objects = new ArrayList<TransformSceneObject>();
        // The bounds cover every selected object, children included, while only topMostObjects are
        // moved.
        objects.addAll( _objects );

        Rectangle r = Utils.getObjectListBoundingBox( objects );
        // Only the location is converted to component coordinates; the size is kept as Utils
        // returns it.
        r.setLocation( screen.toComponentCoords( r.getLocation() ) );
        _p1.x = r.x;
        _p1.y = r.y;
        _p2.x = r.x + r.width;
        _p2.y = r.y + r.height;

        int diameter = _manRadius * 2;
        Point loc = new Point( _p1 );
        loc.x -= _margin;
        loc.y -= _margin;
        _size = new Dimension( (_p2.x - _p1.x) + (_margin * 2),
                               (_p2.y - _p1.y) + (_margin * 2) );

        // 1 pixel adjustment on top left
        _manPoints[RectanglePoint.TopLeft.ordinal()].x = loc.x - 1;
        _manPoints[RectanglePoint.TopLeft.ordinal()].y = loc.y - 1;

        // 1 pixel adjustment on top middle
        _manPoints[RectanglePoint.TopMiddle.ordinal()].x = loc.x + ( _size.width / 2 ) - _manRadius;
        _manPoints[RectanglePoint.TopMiddle.ordinal()].y = loc.y - 1;

        // 1 pixel adjustment on top right
        _manPoints[RectanglePoint.TopRight.ordinal()].x = loc.x + _size.width - diameter;
        _manPoints[RectanglePoint.TopRight.ordinal()].y = loc.y - 1;

        // 1 pixel adjustment on middle left
        _manPoints[RectanglePoint.MiddleLeft.ordinal()].x = loc.x - 1;
        _manPoints[RectanglePoint.MiddleLeft.ordinal()].y = loc.y + ( _size.height / 2 ) - _manRadius;

        _manPoints[RectanglePoint.MiddleRight.ordinal()].x = loc.x + _size.width - diameter;
        _manPoints[RectanglePoint.MiddleRight.ordinal()].y = loc.y + ( _size.height / 2 ) - _manRadius;

        // 1 pixel adjustment on bottom left
        _manPoints[RectanglePoint.BottomLeft.ordinal()].x = loc.x - 1;
        _manPoints[RectanglePoint.BottomLeft.ordinal()].y = loc.y + _size.height - diameter;

        _manPoints[RectanglePoint.BottomMiddle.ordinal()].x = loc.x + ( _size.width / 2 ) - _manRadius;
        _manPoints[RectanglePoint.BottomMiddle.ordinal()].y = loc.y + _size.height - diameter;

        _manPoints[RectanglePoint.BottomRight.ordinal()].x = loc.x + _size.width - diameter;
        _manPoints[RectanglePoint.BottomRight.ordinal()].y = loc.y + _size.height - diameter;

        repaint();
    }

    //--------------------------------------------------------------------------

    /**
     * Tests for overlapping manipulator and returns the manipulator number if
     * found, or -1 if not found.
     *
     * @param pt point to test
     *
     * @return the manipulator index under the point, or -1
     */
    private int _getManipulator( Point pt )
    {
        for ( int i = 0; i < RectanglePoint.values().length; i++ ) {
            int d1 = _manPoints[i].x + _manRadius - pt.x;
            d1 *= d1;
            int d2 = _manPoints[i].y + _manRadius - pt.y;
            d2 *= d2;
            // The distance is truncated to an int before the comparison, so a point counts as a
            // hit only when its distance from the handle centre rounds down to less than the
            // radius.
            int dt = (int) Math.sqrt( d1 + d2 );
            if ( dt < _manRadius ) {
                return i;
            }
        }
        return -1;
    }

    //--------------------------------------------------------------------------

    /**
     * Tests if rectangle contains point.
     *
     * @param pt point to test
     *
     * @return true if point inside the rectangle, false otherwise
     */
    private boolean _rectangleContainsPoint( Point pt )
    {
        // The width and height are reduced by 1, which keeps the far edge pixels out of the move
        // area.
        Rectangle rect = new Rectangle( _p1.x, _p1.y, _p2.x - _p1.x - 1, _p2.y - _p1.y - 1 );
        return rect.contains( pt );
    }

    //--------------------------------------------------------------------------

    private void _updateCursor()
    {
        try {
            // MouseInfo and getLocationOnScreen can throw when the component is not showing; in
            // that case the cursor is simply left unchanged.
            Point pt = MouseInfo.getPointerInfo().getLocation();
            Point loc = this.getLocationOnScreen();
            pt.x -= loc.x;
            pt.y -= loc.y;
            _updateCursor( pt );
        } catch ( Exception e ) {
            // fail silently
        }
    }

    //--------------------------------------------------------------------------

    private void _updateCursor( Point pt )
    {
        int man = _getManipulator( pt );
        // Handle cursors apply only while handles are shown; otherwise a point over a handle falls
        // through to the move or default cursor.
        if ( _showManipulators && man >= 0 ) {
            setCursor( _cursors[man] );
        } else if ( _rectangleContainsPoint( pt ) ) {
            setCursor( Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR ) );
        } else {
            setCursor( Cursor.getDefaultCursor() );
        }
    }

    //--------------------------------------------------------------------------

    private void _startTransform( Point pt )
    {
        // The start box is saved so the snap helpers measure offsets from the pre-drag geometry
        // and not from the moving box.
        _transformDragStartLocation = _p1.getLocation();
        _transformDragStartSize = getRectangle().getSize();

        for ( TransformSceneObject obj : topMostObjects ) {
            obj.startTransform();
        }

        if ( StateManager.getBoolean( StateManager.PropertyID.SNAP_TOGGLED ) ) {
            // get the snap model from the screen
            ScreenPanel scr = (ScreenPanel) getParent();
            Screen screen = scr.getScreen();
            // The snap model is built around the first top-level object only.
            screen.createSnapModel( topMostObjects.get(0) );
        }

        // Whether this call took the lock is recorded, so _endTransform unlocks only a lock it
        // actually holds.
        _historyLocked = DesignerManager.getHistory().lock();
    }

    //--------------------------------------------------------------------------

    private void _endTransform()
    {
        if ( _historyLocked ) {
            DesignerManager.getHistory().unlock();
        }
        for ( TransformSceneObject obj : topMostObjects ) {
            obj.acceptTransform();
        }

        ScreenPanel scr = (ScreenPanel) getParent();
        Screen screen = scr.getScreen();
        screen.clearSnapModel();
    }

    //--------------------------------------------------------------------------

    /**
     * Inspects the current mouse location and updates the draw highlight rect
     * for this component
     *
     * @param cursorPt the current mouse pointer coordinate
     * @param shiftDown boolean value that indicates if the shift key is currently pressed
     */
    private void recalculateDragHighlight( Point cursorPt, boolean shiftDown )
    {
        ScreenPanel scr = (ScreenPanel) getParent();
        Screen screen = scr.getScreen();

        // Without a point, without shift, or without a screen, the highlight is cleared.
        if ( screen != null && shiftDown && cursorPt != null ) {

            // Pick target under mouse pointer disregarding any of the objects currently in transform state.
            // This way if there are multiple components stacked together we will not pick the component that was
            // previously hidden by the objects in the motion transform state
            List< TransformSceneObject > ignoreList = new ArrayList< TransformSceneObject >();
            ignoreList.addAll( topMostObjects );

            TransformSceneObject pick = screen.pick( cursorPt, ignoreList );

            if ( pick != null ) {
                // The zoom-scaled size is kept, and its location is replaced with the picked
                // object's absolute position in component coordinates.
                this.highlightRect = Utils.zoomScaleRectangle( pick.getBoundingBox( false ) );
                Point pt = this.highlightRect.getLocation();

                // use the absolute location of the picked object
                pt = pick.getLocation( true );
                pt = screen.toComponentCoords( pt );

                this.highlightRect.x = pt.x;
                this.highlightRect.y = pt.y;
            }

            // This path sets the flag but does not repaint; the caller's _rebuild performs the
            // repaint.
            this.drawHighlightRect = pick == null ? false : true;
        }
        // if there is no point or not in the shift\current screen then do not draw the highlight
        else {
            drawHighlightRect = false;
            repaint();
        }
    }

    //--------------------------------------------------------------------------

    private void drawBox( Graphics2D g )
    {
        Utils.drawDashedBox( g, _p1.x, _p1.y, _p2.x - _p1.x, _p2.y - _p1.y );
    }

    //--------------------------------------------------------------------------

    private void drawSubBoxes(Graphics2D g)
    {
    }

    //--------------------------------------------------------------------------

    private void drawManipulators(Graphics2D g)
    {
        int diameter = _manRadius * 2;
        g.setStroke( new BasicStroke() );
        g.setColor( Color.WHITE );

        for ( int i = 0; i < RectanglePoint.values().length; i++ ) {
            g.fillOval( _manPoints[i].x, _manPoints[i].y, diameter, diameter );
        }

        g.setColor( Color.BLACK );
        for ( int i = 0; i < RectanglePoint.values().length; i++ ) {
            g.drawOval( _manPoints[i].x, _manPoints[i].y, diameter, diameter );
        }
    }

    //--------------------------------------------------------------------------

    @Override
    public void paintComponent( Graphics g )
    {
        // set graphics2D object
        super.paintComponent( g );
        Graphics2D g2 = (Graphics2D) g;

        // normal "move mode" drawing
        drawBox( g2 );

        // Handles are hidden while control is held, which gives visual feedback for the fine
        // arrow-key step.
        if ( _showManipulators && !_ctrlDown ) { // turn off corner markers if control key is down
            drawManipulators( g2 );
        }
        if ( _objects.size() > 1 ) {
            drawSubBoxes( g2 );
        }

        if ( drawHighlightRect ) {
            // draw transparent colored rectangle
            g2.setColor( Color.YELLOW );
            // The 0.3 alpha composite stays on g2 after this; it is applied last so nothing later
            // in this method is affected by it.
            g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.3f ) );
            g2.fillRect( highlightRect.x, highlightRect.y, highlightRect.width, highlightRect.height );
        }
    }

    //--------------------------------------------------------------------------

    /**
     * Updates the internal data for the transform based on the objects
     * contained.  Does nothing if the parent has not been set.
     */
    @Override
    public void updateTransformer()
    {
        // Without a parent there is no screen to convert coordinates with, so the transformer
        // stays as it is until it is added to one.
        Component p = getParent();
        if ( p != null ) {
            _rebuild();
            _updateCursor();
            this.setVisible( true );
        }
    }
}
