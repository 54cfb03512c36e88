package com.microchip.gfx.composer.scene;

import com.microchip.gfx.composer.screen.ScreenOverlay;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * Base class for objects that deal with the transformation (translate, scale)
 * interactions for a SceneObject.
 */
public abstract class BaseTransformer extends ScreenOverlay
{
    /**
     * Holds the selected objects this overlay acts on; subclasses read it when building their
     * bounds and menus.
     */
    protected List<TransformSceneObject> _objects;

    //--------------------------------------------------------------------------

    /**
     * Class constructor.
     *
     * @param obj the scene object to contain
     */
    public BaseTransformer( TransformSceneObject obj )
    {
        super();
        // A fresh mutable list is made so a single selection can be handled the same way as a
        // multi-selection.
        _objects = new ArrayList<>();
        _objects.add( obj );
    }

    //--------------------------------------------------------------------------

    /**
     * Class constructor.
     *
     * @param objects the scene objects to contain
     */
    public BaseTransformer( List<TransformSceneObject> objects )
    {
        super();
        // The caller's list is kept by reference, so later changes the caller makes to it are seen
        // here.
        _objects = objects;
    }

    //--------------------------------------------------------------------------

    /*
     * Delete and escape keys are recognised here but take no action at this level.
     */
    @Override
    public void keyReleased( KeyEvent e )
    {
        // Both key checks return without doing anything, so subclasses that override this method
        // decide what these keys mean.
        if ( e.getKeyChar() == KeyEvent.VK_BACK_SPACE || e.getKeyChar() == KeyEvent.VK_DELETE ) {
            return;
        }
        if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
            return;
        }
    }

    //--------------------------------------------------------------------------

    /*
     * This method implements updating the cursor when it enters the component.
     */
    @Override
    public void mouseEntered( MouseEvent evt )
    {
        updateCursor( evt.getPoint() );
    }

    //--------------------------------------------------------------------------

    /*
     * This method implements updating the cursor when it exits the component.
     */
    @Override
    public void mouseExited( MouseEvent evt )
    {
        updateCursor( evt.getPoint() );
    }

    //--------------------------------------------------------------------------

    /*
     * This method handles right-clicking at the most basic level so that no
     * matter what kind of object may be selected, at least basic root-level
     * controls will exist.
     */
    @Override
    public void mouseClicked( MouseEvent evt )
    {
        // Only the right button opens the menu; the event is consumed so that lower components do
        // not also react to the click.
        if ( evt.getButton() == MouseEvent.BUTTON3 ) {
            JPopupMenu menu = new JPopupMenu();

            // Subclasses add their entries here; the base version leaves the menu empty.
            generateContextMenu( menu );

            menu.show( evt.getComponent(), evt.getX(), evt.getY() );
            evt.consume();
        }
    }

    //--------------------------------------------------------------------------

    /**
     * Returns true if this transformer contains the object supplied.
     *
     * @param obj the object to test
     *
     * @return true if this transformer directly contains the object
     */
    public boolean containsObject( TransformSceneObject obj )
    {
        // Only direct membership is tested, so a child of a contained object is not reported as
        // contained.
        return _objects.contains( obj );
    }

    //--------------------------------------------------------------------------

    /**
     * This method returns a custom context menu for this object.  If it remains
     * un-overriden, no additions to the menu are made.
     *
     * @param menu the base menu to add objects to
     */
    public void generateContextMenu( JPopupMenu menu )
    {
        ; // nothing
    }

    //--------------------------------------------------------------------------

    /**
     * Updates the transformer to reflect changes made to the underlying object(s)
     * (position, size, etc).
     */
    public abstract void updateTransformer();
}
