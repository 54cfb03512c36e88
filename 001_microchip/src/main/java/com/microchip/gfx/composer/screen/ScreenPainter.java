/*
 * Paints a composer screen onto a Swing graphics context and renders it into images for export.
 * paintScreen drives the on-panel path. It draws a checkerboard backdrop, then each visible layer
 * through paintLayer, which hands every visible widget to the recursive paintWidget. After that
 * come the dimension braces, grid lines, snap lines and finally the tool overlay on top. Zoom
 * level, grid, clip and info toggles are read from StateManager on each call, and widget
 * rectangles are mapped to panel coordinates through the screen's toComponentCoords. The two
 * screenToImage methods reuse these painters with zoom ignored, then translate or crop the result
 * to the screen's unzoomed size.
 */
package com.microchip.gfx.composer.screen;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.snap.SnapModel;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ScreenPainter 
{
    private static final int PHYSICAL_CARET_LENGTH  = 50;
    private static final int DIM_MARGIN_LENGTH      = 5;
    private static final int DIM_BRACE_LENGTH       = 20;
    private static final int CHECKERBOARD_BOXSIZE   = 10;
    
    /**
     * Tiles the area in 10-pixel boxes starting at (x, y), trimming the last column and row so the
     * tiles end exactly at width and height. For width 25, cols starts at 2, the remainder 5
     * becomes lastColWidth and cols rises to 3, giving boxes of 10, 10 and 5. The graphics color
     * is left black on return.
     */
    private static void paintCheckerboard( Graphics2D g2, int x, int y, int width, int height )
    {
        // Fills the whole area in the current color before tiling; a zero width or height yields
        // no tiles at all.
        g2.fillRect( x, y, width, height );
        
        int cols = width / CHECKERBOARD_BOXSIZE;
        int lastColWidth = CHECKERBOARD_BOXSIZE;
        if( width % CHECKERBOARD_BOXSIZE > 0 )
        {
            lastColWidth = width - (cols * CHECKERBOARD_BOXSIZE);
            cols += 1;
        }
        
        int rows = height/ CHECKERBOARD_BOXSIZE;
        int lastRowHeight = CHECKERBOARD_BOXSIZE;
        if( height % CHECKERBOARD_BOXSIZE > 0 )
        {
            lastRowHeight = height - (rows * CHECKERBOARD_BOXSIZE);
            rows += 1;
        }
        
        // One rectangle is reused for every tile; only its fields change on each iteration.
        Rectangle rect = new Rectangle();        
        Color purple = new Color( 0x34, 0, 0x4c );

        for( int yPos = 0; yPos < rows; yPos++ )
        {            
            rect.y = (CHECKERBOARD_BOXSIZE * yPos);

            for( int xPos = 0; xPos < cols; xPos++ )
            {
                rect.x = (xPos * CHECKERBOARD_BOXSIZE);

                if( xPos == cols - 1 )
                {
                    rect.width = lastColWidth;
                }
                else
                {
                    rect.width = CHECKERBOARD_BOXSIZE;
                }

                if( yPos == rows - 1 )
                {
                    rect.height = lastRowHeight;
                }
                else
                {
                    rect.height = CHECKERBOARD_BOXSIZE;
                }                
                
                // Boxes alternate along each row and down each column.
                g2.setColor( (xPos + yPos) % 2 == 0 ? Color.black : purple );
                g2.fillRect( x + rect.x, y + rect.y, rect.width, rect.height );
            }
        }
        
         g2.setColor( Color.black );
    }

    /**
     * Each no* flag suppresses one part: noInfo the dimension braces, noZoom the scaling of widget
     * images (layers are then painted at 1:1), noGrid the grid, noCheckerboard the backdrop and
     * noOverlay the tool overlay. The braces and the grid also require their StateManager toggles
     * to be on.
     */
    public static void paintScreen( ScreenPanel scr, Graphics2D g2, 
            boolean noInfo, boolean noZoom, boolean noGrid, 
            boolean noCheckerboard, boolean noOverlay )
    {
        Point pt = scr.getScreenLocation();
        Dimension sz = scr.getSize();	        
        Shape s = g2.getClip();
        // The screen size is multiplied by the zoom level so the backdrop and braces cover the
        // zoomed screen; at zoom 2 a 480x272 screen becomes 960x544.
        Dimension rotSize = SceneManager.getScreenSize();
        int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        rotSize.width *= zoomLevel;
        rotSize.height *= zoomLevel;
	    
        //Paint the checkerboard behind the screen
        if( !noCheckerboard )
        {
            paintCheckerboard( g2, pt.x, pt.y, rotSize.width, rotSize.height );
        }
        
	Screen screen = scr.getScreen();
        Point screenPoint = scr.getScreenLocation();

        for( SceneObject obj : screen.getChildren() )
        {
            // Every child of a screen is cast to Layer, so any child of another type throws
            // ClassCastException.
            Layer layer = (Layer) obj;
		    
            if( layer.isHidden() )
            {
                continue;
            }
		    
            // Layers are always painted with componentSpace false, so widget positions go through
            // toComponentCoords.
            paintLayer( scr, layer, g2, false, noZoom );
        }

        // paintWidget may replace the clip with a widget's tree clip, so the clip captured before
        // the layers is restored before the braces, grid and overlay are drawn.
        g2.setClip( s );
	    
        // draw bounding boxes over screen for dimensions of rotated screen
        if( !noInfo && StateManager.getBoolean( StateManager.PropertyID.INFO_TOGGLED ) )
        {
            // getSize passes a copy of the zoomed size, so the braces span the zoomed screen.
            paintDimensionBraces( screen, g2, screenPoint, rotSize.getSize() );
        }
	    
        if( !noGrid && StateManager.getBoolean( StateManager.PropertyID.GRID_TOGGLED ) )
        {
            Integer clr = StateManager.getInteger( StateManager.PropertyID.GRID_COLOR );
            // The stored integer is read as ARGB, keeping its alpha byte.
            Color c = new Color( clr, true );
            Composite originalComposite = g2.getComposite();
			
            // A translucent grid color also gets a matching SRC_OVER composite; the original
            // composite is saved first and restored after the lines. An alpha of 128 gives a
            // composite alpha of about 0.50.
            if( c.getAlpha() < 255 )
            {
                int type = AlphaComposite.SRC_OVER;
                float amt = c.getAlpha() / 255f;
                g2.setComposite( AlphaComposite.getInstance(type, amt ) );
            }
            
            int gridSizeX = StateManager.getInteger( StateManager.PropertyID.GRID_X );
            int gridSizeY = StateManager.getInteger( StateManager.PropertyID.GRID_Y );
            
            g2.setColor( c );
            g2.setStroke( new BasicStroke( 1 ) );

            // Paint the gridlines outward from the screen origin
            int x = screenPoint.x;
            int y = screenPoint.y;

            for( int i = x; i >= 0; i -= gridSizeX * zoomLevel )
            {
                g2.fillRect( i, 0, 1, sz.height );
            }
            
            for( int i = y; i >= 0; i -= gridSizeY * zoomLevel )
            {
                g2.fillRect( 0, i, sz.width, 1 );
            }
            
            // Starts one step past the origin so the origin line drawn by the first loop is not
            // drawn twice.
            for( int i = x + (gridSizeX * zoomLevel); i <= sz.width; i += gridSizeX * zoomLevel )
            {
                g2.fillRect( i, 0, 1, sz.height );
            }
            
            for( int i = y + (gridSizeY * zoomLevel) ; i <= sz.height; i += gridSizeY * zoomLevel )
            {
                g2.fillRect( 0, i, sz.width, 1 );
            }
			
            if( c.getAlpha() < 255 )
            {
                g2.setComposite( originalComposite );
            }
        }

        // Snap lines are held in screen coordinates; each is mapped to panel coordinates and then
        // spans the full panel height or width. All candidate lines are drawn dark green first,
        // then the active x and y lines are drawn over them in bright green.
        SnapModel snapModel = scr.getScreen().getSnapModel();
        
        if( snapModel != null && snapModel.getEnabled() )
        {
            // Draw the snap lines if enabled
            Point draw = new Point();
            
            g2.setStroke( new BasicStroke(1) );
            g2.setColor( new Color( 0, 100, 0 ) );
            
            for( int x : snapModel.xLines )
            {
                draw.x = x;
                draw.y = 0;

                // toComponentCoords returns a point that replaces draw, so both fields are reset
                // before each mapping.
                draw = screen.toComponentCoords( draw );

                g2.fillRect(  draw.x, 0, 1, scr.getHeight() );
            }

            for( int y : snapModel.yLines )
            {
                draw.x = 0;
                draw.y = y;

                draw = screen.toComponentCoords( draw );

                g2.fillRect( 0, draw.y, scr.getWidth(), 1 );
            }

            g2.setColor( new Color( 0, 0xFF, 0 ) );

            if( snapModel.xIsActive )
            {
                draw.x = snapModel.activeX;
                draw.y = 0;

                draw = screen.toComponentCoords( draw );

                g2.fillRect( draw.x, 0, 1, scr.getHeight() );
            }

            if( snapModel.yIsActive )
            {
                draw.x = 0;			
                draw.y = snapModel.activeY;

                draw = screen.toComponentCoords( draw );

                g2.fillRect( 0, draw.y, scr.getWidth(), 1 );
            }
        }
        
        // The overlay paints after everything else so it sits above the screen content.
        if( !noOverlay && scr.getToolOverlay() != null )
        {
            scr.getToolOverlay().paintComponents( g2 );
        }
    }

    /**
     * Returns img itself at zoom 1. Otherwise it returns a new ARGB image enlarged by the zoom
     * level with nearest-neighbor sampling, so pixels become sharp blocks; a 40x20 widget image at
     * zoom 3 becomes 120x60.
     */
    private static BufferedImage scaleImage( BufferedImage img )
    {
        //rescale for zooming
        int zoomLevel = (int) StateManager.getInteger( StateManager.PropertyID.ZOOM_LEVEL );
        
        if( zoomLevel == 1 )
        {
            return img;
        }
        
        int w = img.getWidth() * zoomLevel;
        int h = img.getHeight() * zoomLevel;

        BufferedImage after = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
        AffineTransform at  = new AffineTransform();

        at.scale( zoomLevel, zoomLevel );
        
        AffineTransformOp scaleOp = new AffineTransformOp( at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        after = scaleOp.filter( img, after );
        
        return after;
    }	
    
    private static void paintLayer( ScreenPanel scr, 
            Layer layer, 
            Graphics2D g, 
            boolean componentSpace,
            boolean ignoreZoom )
    {
        // The inherited alpha is fixed at full opacity, so a layer's effective alpha is its own
        // level; a level of 128 gives about 0.50.
        int alpha = 255;
	float localAlpha = layer.getAlphaLevel() / 255f;
        float inheritedAlpha = alpha / 255f;
	float actualAlpha = localAlpha * inheritedAlpha;
        boolean shouldPaint = true;
        int zoomLevel = (int) StateManager.getInteger( StateManager.PropertyID.ZOOM_LEVEL );

        if( ignoreZoom )
        {
            zoomLevel = 1; 
        }
        
        Composite originalComposite = null;

        // A composite is installed only when alpha is enabled and below full opacity, and the old
        // composite is saved for restoring after the widgets. The value is clamped to 0..1 because
        // AlphaComposite.getInstance rejects anything outside that range.
        if( layer.getAlphaEnable() && actualAlpha < 1.0f )
        {
            originalComposite = g.getComposite();

            int type = AlphaComposite.SRC_OVER;

            if( actualAlpha < 0 )
            {
                actualAlpha = 0;
            }
            else if( actualAlpha > 1 )
            {
                actualAlpha = 1;
            }

            g.setComposite( AlphaComposite.getInstance( type, actualAlpha ) );
        }

        // Top-level widgets get the whole panel as their parent rectangle.
        Rectangle layerRect = new Rectangle();

        layerRect.x = 0;		
        layerRect.y = 0;
        layerRect.width = scr.getWidth();
        layerRect.height = scr.getHeight();

        for( SceneObject child : layer.getChildren() )
        {
            // Every layer child is cast to Widget; hidden or invisible widgets are skipped
            // together with their whole subtree.
            Widget wgt = (Widget) child;

            if( wgt.getHidden() || !wgt.getVisible() )
            {
                continue;
            }

            // The alpha passed down is converted back to 0..255, so level 128 gives 0.502 × 255 =
            // 128. With layer alpha disabled, the widgets inherit 255.
            paintWidget( scr, wgt, layerRect, g, componentSpace, (int) ((layer.getAlphaEnable() ? actualAlpha : 1f) * 255), ignoreZoom );
        }

        if( originalComposite != null )
        {
            g.setComposite( originalComposite );
        }
    }
    
    /**
     * Draws one widget image, then recurses into its visible children, so children paint over
     * their parent. alpha is the parent's effective opacity in 0..255. A componentSpace of true
     * leaves bounding boxes in their own coordinates instead of mapping them through
     * toComponentCoords.
     */
    private static void paintWidget( ScreenPanel scr, 
            Widget wgt, 
            Rectangle parentRect, 
            Graphics2D g, 
            boolean componentSpace,
            int alpha,
            boolean ignoreZoom )
    {
        BufferedImage img = wgt.paint();

        if( !ignoreZoom )
        {
            img = scaleImage( img );
        }
	    
        // Effective opacity multiplies down the tree: a widget at level 128 under an inherited 128
        // gets 0.502 × 0.502 ≈ 0.25.
        float localAlpha = wgt.getAlphaLevel() / 255f;
	float inheritedAlpha = alpha / 255f;
	float actualAlpha = localAlpha * inheritedAlpha;
	boolean shouldPaint = true;
        int zoomLevel = (int) StateManager.getInteger( StateManager.PropertyID.ZOOM_LEVEL );

        if( ignoreZoom )
        {
            zoomLevel = 1;
        }
        
	Composite originalComposite = null;

	// The composite is set to the absolute product rather than stacked on the parent's, which
	// matches the multiplied value. When this widget's alpha is disabled, the composite already in
	// place stays in effect.
	if( wgt.getAlphaEnable() && actualAlpha < 1.0f )
	{
            originalComposite = g.getComposite();

            int type = AlphaComposite.SRC_OVER;

            if( actualAlpha < 0 )
            {
                actualAlpha = 0;
            }
            else if( actualAlpha > 1f )
            {
                actualAlpha = 1f;
            }

            g.setComposite( AlphaComposite.getInstance( type, actualAlpha ) );
	}
	
        // If not ignoring the zoom then apply the zoom
        Rectangle childRect;
        if( !ignoreZoom )
        {
            childRect = Utils.zoomScaleRectangle( wgt.getBoundingBox( true ) );
        }
        else
        {
            childRect = wgt.getBoundingBox( true );
        }
	    
	if( !componentSpace )
	{
            childRect.setLocation( scr.getScreen().toComponentCoords( childRect.getLocation() ) );
	}
           
        // With clipping toggled, widgets that have a parent are drawn inside their tree clip
        // rectangle, scaled and mapped the same way as the widget box. A null clip leaves the
        // current clip unchanged. The clip is not restored here; paintScreen restores it after all
        // layers.
        if( wgt.getParent() != null && 
                StateManager.getBoolean( StateManager.PropertyID.CLIP_TOGGLED ) )
	{
	    Rectangle clipRect;
            
            if( !ignoreZoom )
            {
                parentRect = Utils.zoomScaleRectangle( parentRect );
            }
            
            parentRect.setLocation( (scr.getScreen().toComponentCoords( parentRect.getLocation() )) );
            
            if( !ignoreZoom )
            {
                clipRect = Utils.zoomScaleRectangle( wgt.getTreeClipRect() );
            }
            else
            {
                clipRect = wgt.getTreeClipRect();
            }

            if( clipRect != null )
            {            
                clipRect.setLocation( scr.getScreen().toComponentCoords( clipRect.getLocation() ) );
	        g.setClip( clipRect );
            }
	}
	    
	g.drawImage( img, childRect.x, childRect.y, null );
	
        // Children receive this widget's unscaled bounding box as their parent rectangle, plus the
        // combined opacity whether or not this widget's alpha is enabled.
        for( SceneObject childObj : wgt.getChildren() )
	{
            Widget childWgt = (Widget) childObj;
		
            if( childWgt.getHidden() || !childWgt.getVisible() )
            {
                continue;
            }
            
            paintWidget( scr, childWgt, 
                    wgt.getBoundingBox( true ), 
                    g, 
                    componentSpace, 
                    (int) (actualAlpha * 255),
                    ignoreZoom );
        }
	
	// Restored only after the children, so they also draw under this widget's composite.
	if( originalComposite != null )
	{
            g.setComposite( originalComposite );
    	}
    }
    
    /**
     * Renders the screen at 1:1 into an opaque SCREEN_WIDTH × SCREEN_HEIGHT image on a black
     * background. Widgets are still placed through toComponentCoords, so the graphics are
     * translated by minus the screen's panel location, bringing the screen's top-left corner to
     * the image origin.
     */
    public static BufferedImage screenToImage( Screen scr )
    {
	Dimension rotSize = new Dimension(); 
        rotSize.width = StateManager.getInteger( StateManager.PropertyID.SCREEN_WIDTH );
        rotSize.height = StateManager.getInteger( StateManager.PropertyID.SCREEN_HEIGHT );
        BufferedImage img = new BufferedImage( rotSize.width,rotSize.height,BufferedImage.TYPE_INT_RGB );
        Graphics2D g2 = img.createGraphics();
        
        g2.setColor( Color.black );
        g2.fillRect( 0, 0, rotSize.width, rotSize.height );
        
        Point pt = scr.getPanel().getScreenLocation();
        g2.translate( -pt.x, -pt.y );
        
        // Skips layers that are hidden or whose visible property is false; no checkerboard, grid,
        // braces, snap lines or overlay are drawn.
        for( Layer layer : scr.getLayerList() )
        {
            if( layer.getHidden() || !(Boolean)layer.visible.getValue() )
            {
                continue;
            }
            
            paintLayer( scr.getPanel(), layer, g2, false, true );
        }

        return img;
    }
    
    /**
     * Paints the whole panel off-screen, then crops out the screen area at its panel location. The
     * crop uses unzoomed width and height, matching the unzoomed painting of the layers.
     */
    public static BufferedImage screenToImage( Screen scr, 
                boolean hideOverlay, 
                boolean screenOnly )
    {
        // transBoxVisible records whether this call hid the overlay, so only an overlay that was
        // visible is shown again.
        boolean transBoxVisible = false;
        Point pt = scr.getPanel().getScreenLocation();
        Dimension sz = scr.getPanel().getSize();
        Dimension d = new Dimension();
        
        d.width = StateManager.getInteger( StateManager.PropertyID.SCREEN_WIDTH );
        d.height = StateManager.getInteger( StateManager.PropertyID.SCREEN_HEIGHT );
        
        BufferedImage img = new BufferedImage( sz.width, sz.height, BufferedImage.TYPE_INT_RGB );
        
        JPanel overlay = scr.getPanel().getToolOverlay();
        
        if( overlay != null && hideOverlay && overlay.isVisible() )
        {
            transBoxVisible = true;
            scr.getPanel().getToolOverlay().setVisible( false );
        }
        
        // All five flags are true, so the layers are painted unzoomed without backdrop, braces,
        // grid or overlay; snap lines are still drawn when the snap model is enabled.
        paintScreen( scr.getPanel(), (Graphics2D) img.getGraphics(), true, true, true, true, true );
        
        if( overlay != null && hideOverlay && transBoxVisible )
        {
            overlay.setVisible( true );
        }
       
        // getSubimage shares the pixel data of the panel-sized image and throws
        // RasterFormatException if the screen rectangle extends past the panel.
        return img.getSubimage( pt.x, pt.y, d.width, d.height );
    }

    /**
     * Draws a red width brace above the screen and a blue height brace to its left, each
     * DIM_MARGIN_LENGTH pixels from the edge and DIM_BRACE_LENGTH pixels deep. Brace geometry uses
     * the passed zoomed dimension, while the labels show the unzoomed screen size. At zoom 2, a
     * 480-wide screen gets a 960-pixel brace labelled 480.
     */
    private static void paintDimensionBraces( Screen scr,
            Graphics2D g2,
            Point screenLocation,
            Dimension screenDimension )
    {
        Font font = new Font( "Tahoma", Font.BOLD, 11 );
        g2.setFont( font );

        int screenWidth = SceneManager.getScreenWidth();
        int screenHeight = SceneManager.getScreenHeight();

        g2.setColor( Color.red );
        // End ticks sit at the first and last pixel columns (x and x + width − 1), and the
        // crossbar runs halfway up the brace, 15 pixels above the screen.
        g2.drawLine( screenLocation.x,
                (screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH),
                screenLocation.x,
                screenLocation.y - DIM_MARGIN_LENGTH );
        g2.drawLine( (screenLocation.x + screenDimension.width - 1),
                (screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH),
                (screenLocation.x + screenDimension.width - 1),
                (screenLocation.y - DIM_MARGIN_LENGTH) );
        g2.drawLine( screenLocation.x,
                (screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH / 2),
                (screenLocation.x + screenDimension.width - 1),
                (screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH / 2) );
        // The label's baseline is 30 pixels above the screen (margin, brace and 5), offset 10
        // pixels left of center.
        g2.drawString( String.valueOf( screenWidth ),
                (screenLocation.x + screenDimension.width / 2 - 10),
                (screenLocation.y - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH - 5) );

        g2.setColor( Color.blue );
        g2.drawLine( screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH,
                screenLocation.y,
                screenLocation.x - DIM_MARGIN_LENGTH,
                screenLocation.y );
        g2.drawLine( screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH,
                screenLocation.y + screenDimension.height - 1,
                screenLocation.x - DIM_MARGIN_LENGTH,
                screenLocation.y + screenDimension.height - 1 );
        g2.drawLine( screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH / 2,
                screenLocation.y,
                screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH / 2,
                screenLocation.y + screenDimension.height - 1 );

        // The height label's x offset depends on whether the zoomed height exceeds 999: it sits 30
        // pixels left of the crossbar above that, 40 otherwise.
        if( screenDimension.height > 999 )
        {
            g2.drawString( String.valueOf( screenHeight ),
                    (screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH / 2 - 30),
                    (screenLocation.y + screenDimension.height / 2) );
        }
        else
        {
            g2.drawString( String.valueOf( screenHeight ),
                    (screenLocation.x - DIM_MARGIN_LENGTH - DIM_BRACE_LENGTH / 2 - 40),
                    (screenLocation.y + screenDimension.height / 2) );
        }
    }
}
