/*
 * Hosts one screen in a Swing panel with null layout, painting it through
 * ScreenPainter.paintScreen. It places its child components by hand: the selection box, the
 * current transformer and an optional tool overlay. It registers with EventManager in the
 * constructor, so destroy must be called to unregister. The transformer is rebuilt on selection
 * events and whenever updateSize runs. Sizing is lazy: updateSize runs on resize or on the first
 * paint with a nonzero size, and sets a zoomed preferred size for the enclosing scroll pane.
 */
package com.microchip.gfx.composer.screen;

import com.microchip.gfx.composer.manager.CursorManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.BaseTransformer;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.select.SelectionBox;
import com.microchip.gfx.composer.select.SelectionEvents;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.ObjectGroupTranslator;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A component that displays a screen and hosts the transformer
 * for the currently selected objects on that screen.
 */

public class ScreenPanel extends JPanel implements EventHandler
{   
    private Screen screen;
    private boolean validSize = false;
    private SelectionBox selBox;
    private BaseTransformer _transformer;
    private ScreenDropAdapter adpt;
    private ScreenMouseHandler mouseHandler;
    private ScreenKeyHandler keyHandler;
    private ScreenOverlay toolOverlay;

    /**
     * Scroll pane that hosts a ScreenPanel in its viewport; one vertical scroll unit is 20 pixels.
     */
    public static class ScreenContainer extends JScrollPane
    {
       public ScreenPanel screen;
       
       public ScreenContainer()
       {
           super();
           this.getVerticalScrollBar().setUnitIncrement( 20 );
       }
        
        public void setScreen( ScreenPanel screen )
        {
            this.screen = screen;
            this.getViewport().add(screen);
        }
    }
    
    public ScreenPanel( Screen scr )
    {
    	super();
    	// Runs first so the null layout and focus-cycle root are in place before any component is
    	// added.
    	initComponents();

        	screen = scr;

        	// Starts with the unzoomed larger of screen and canvas size; updateSize later
        	// multiplies it by the zoom level.
        	Dimension bufferedSz = new Dimension(
		Math.max( SceneManager.getScreenWidth(), StateManager.getInteger( StateManager.PropertyID.CANVAS_WIDTH ) ),	
		Math.max( SceneManager.getScreenHeight(), StateManager.getInteger( StateManager.PropertyID.CANVAS_HEIGHT ) ) );
    	
            setPreferredSize( bufferedSz );    

    	// Creating assets
    	selBox = new SelectionBox();
    	selBox.setVisible( false );		
    	this.add( selBox );

    	adpt = new ScreenDropAdapter( this );
    	// Passes keyboard focus on to the current transformer, so key input reaches it whenever
    	// one exists.
    	this.addFocusListener( new FocusListener()
        {
                public void focusGained( FocusEvent e )
                {
                    if( _transformer != null )
                    {
                         _transformer.requestFocus();
                    }
                }

                public void focusLost( FocusEvent e ) {}
    	} );

        mouseHandler = new ScreenMouseHandler(this);
        this.addMouseListener( mouseHandler );
        this.addMouseMotionListener( mouseHandler );
        
        keyHandler = new ScreenKeyHandler();
        this.addKeyListener( keyHandler );
        
        this.addComponentListener( new ComponentAdapter() 
        {
            public void componentResized(ComponentEvent e)
            {
                updateSize();
            }
        } );
        
        // Registration makes handleEvent receive the events listed in FILTER; destroy removes it.
        EventManager.addHandler(this);
    }
    
    public void destroy()
    {
        EventManager.removeHandler(this);
    }

    public Screen getScreen()
    {
    	return screen;
    }

    // Gives the translation offset which should be used to transform screen coordinates
    // to panel coordinates
    public Point getScreenLocation()
    {
    	// Centers the unzoomed screen size in the panel using integer halves. An 800×600 panel and
    	// a 480×272 screen give (400−240, 300−136) = (160, 164).
    	Dimension sz = this.getSize();
    	Dimension screenSz = SceneManager.getScreenSize();
	Point pt = new Point( sz.width / 2, sz.height / 2 );
	
	pt.x -= (screenSz.width / 2);
	pt.y -= (screenSz.height / 2);
	
	return pt;
    }

    //<editor-fold defaultstate="collapsed" desc="GUI">
    private void initComponents()//GEN-BEGIN:initComponents
    {
        setFocusCycleRoot( true );
        setLayout( null );
        
    }//GEN-END:initComponents
    //</editor-fold>

    private void setScreenSize( Dimension sz, boolean resizeObjects ) 
    {
    	Dimension bufferedSz = new Dimension( 
                Math.max( sz.width, StateManager.getInteger( StateManager.PropertyID.CANVAS_WIDTH ) ),	
		Math.max( sz.height, StateManager.getInteger( StateManager.PropertyID.CANVAS_HEIGHT ) ) );
		
    	setPreferredSize( bufferedSz );
    	updateSize();
    }

    public void paintComponent( Graphics g )
    {
        // A zero-sized panel is not painted; revalidate and repaint request layout and another
        // pass until it has a size.
        if( getWidth() == 0 || getHeight() == 0 )
        {
            this.revalidate();
            this.repaint();
            return;
        }
        
        // validSize stays false until updateSize sees a nonzero size, so the first real paint
        // sizes the panel and builds the transformer.
        if( !validSize )
        {
            updateSize();
        }
	    
        // The superclass clears the background before the screen is drawn over it.
        super.paintComponent( g );
	    
	ScreenPainter.paintScreen( this, (Graphics2D)g, false, false, false, false, false );
    }

    public void destroyTransformer()
    {
        if( _transformer != null )
        {
            remove( _transformer );
            _transformer = null;
            repaint();
        }
    }

    /**
     * Rebuilds the transformer for the current selection. Non-transform objects are dropped and
     * any existing transformer is removed. A new one is created only when the first remaining
     * object belongs to this screen. A single object supplies its own transformer, which may be
     * null; several are wrapped in an ObjectGroupTranslator.
     */
    private void _updateTransformer()
    {
        List<SelectableSceneObject> selectedObjs = SelectionManager.getSelectedObjects();
        List<TransformSceneObject> transformObjs = new ArrayList<TransformSceneObject>();
        
        for( SelectableSceneObject selObj : selectedObjs )
        {
            if( selObj instanceof TransformSceneObject )
            {
                transformObjs.add( (TransformSceneObject) selObj );
            }
        }
        
        destroyTransformer();

        //Checks restricts operation to the correct screen
        if( transformObjs == null || transformObjs.isEmpty() || 
        	((TransformSceneObject)transformObjs.iterator().next()).getRoot() != screen )
        {
            return;
        }
        
        if( transformObjs.size() == 1 )
        {
            _transformer = ((TransformSceneObject)transformObjs.iterator().next()).getTransformer();
        }
        else
        {
            _transformer = new ObjectGroupTranslator( transformObjs );
        }

        if( _transformer == null )
        {
            return;
        }

        // Sized to the whole panel, the transformer covers it and receives the mouse movement,
        // which its listener reports to CursorManager in screen coordinates.
        _transformer.setSize( this.getSize() );
        _transformer.addMouseMotionListener( new MouseMotionListener()
        {
            public void mouseDragged( MouseEvent e )
            {
                Component comp = e.getComponent();
                comp.getParent();

                CursorManager.setCursorPositionValid( true );
                CursorManager.setCursorPosition( screen.toScreenCoords( e.getPoint() ) );
            }

            public void mouseMoved( MouseEvent e )
            {
                CursorManager.setCursorPositionValid( true );
                CursorManager.setCursorPosition( screen.toScreenCoords( e.getPoint() ) );
            }
        } );		

        // Added to the panel before requestFocus, since a component outside a displayable
        // hierarchy cannot take focus.
        this.add( _transformer );		
        _transformer.requestFocus();
        _transformer.updateTransformer();		
        repaint();
    }

    public void update()
    {
        _updateTransformer();
    }
    
    /**
     * Returns early on a zero size, leaving validSize false so paintComponent tries again. The
     * preferred size is the larger of screen and canvas times the zoom: a 480×272 screen and an
     * 800×600 canvas at zoom 2 give 1600×1200.
     */
    public void updateSize()
    {
        Dimension sz = this.getSize();
	
        if( sz.width == 0 || sz.height == 0 )
        {
            return;
        }
        
        validSize = true;
        
        Dimension bufferedSz = new Dimension( 
                Math.max( SceneManager.getScreenWidth(), StateManager.getInteger( StateManager.PropertyID.CANVAS_WIDTH ) ),	
		Math.max( SceneManager.getScreenHeight(), StateManager.getInteger( StateManager.PropertyID.CANVAS_HEIGHT ) ) );
        
        int zoomLevel = (int)StateManager.getInteger( StateManager.PropertyID.ZOOM_LEVEL );

        bufferedSz.width = bufferedSz.width * zoomLevel;
        bufferedSz.height = bufferedSz.height * zoomLevel;
        
        setPreferredSize( bufferedSz );

        // The transformer is rebuilt so that it matches the new panel size.
        _updateTransformer();

        if (toolOverlay != null)
        {
            // The overlay receives the actual panel size, not the preferred size.
            toolOverlay.screenSizeUpdated(sz);
        }
        
        // revalidate lets the enclosing scroll pane pick up the new preferred size.
        this.revalidate();
        this.repaint();
    }
    
    public JPanel getToolOverlay()
    {
        return toolOverlay;
    }
    
    public BaseTransformer getTransformer()
    {
        return _transformer;
    }

    /**
     * Replaces the overlay; passing null just removes the old one. Z-order 0 is the topmost
     * position in Swing, so the overlay sits above the selection box and transformer and gets
     * mouse events first.
     */
    public void setToolOverlay( ScreenOverlay overlay )
    {
        if( toolOverlay != null )
        {
            remove( toolOverlay );
        }
        
        toolOverlay = overlay;
        
        if( toolOverlay != null )
        {
            add( toolOverlay );
            setComponentZOrder( toolOverlay, 0 );
        }
        
        repaint();
    }

    public String getHandlerName() 
    {
        return this.getClass().getSimpleName();
    }

    /**
     * Event classes this handler subscribes to through getEventFilters.
     */
    Class<?>[] FILTER = new Class<?>[] {
        SelectionEvents.ObjectSelectedEvent.class,
        SelectionEvents.ObjectsDeselectedEvent.class,
        SelectionEvents.WidgetSelectionRefreshEvent.class,
    };
    
    public Class<?>[] getEventFilters()
    {
        return FILTER;
    }

    /**
     * Only events that are SelectionEvents.SelectEvent instances trigger a transformer rebuild;
     * all others are ignored.
     */
    public void handleEvent( Event evt ) throws Exception
    {
        if( evt instanceof SelectionEvents.SelectEvent )
        {
            _updateTransformer();
        }
    }
}
