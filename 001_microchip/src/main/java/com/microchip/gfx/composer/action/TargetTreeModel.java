/*
 * Builds the tree of possible action targets for one screen and an optional widget. The root has a
 * fixed layout: Global Actions, then the widget as Self when one is given, then the active screen,
 * then an Other Screens group only when another screen exists. getChild, getChildCount and
 * getIndexOfChild each encode this layout and must be changed together. Layers of the active
 * screen, their children and the other screens are wrapped on demand in TargetTreeNode objects
 * cached by name, so repeated queries return the same node with its expanded flag. update tells
 * listeners the whole structure changed.
 */
package com.microchip.gfx.composer.action;

import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.VisibleSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TargetTreeModel implements TreeModel
{
	/**
	 * The active screen; its layers form the subtree under the activeScreen node.
	 */
	private final Screen _screen;
	private final List< TreeModelListener > _listeners;
	Widget obj;
	/**
	 * Every screen from SceneManager except the active one, copied once in the constructor;
	 * getChild and getIndexOfChild index into this copy.
	 */
	List< Screen > otherScreens;
	
	/**
	 * One row of the target tree. The type values tree_root, tree_otherscreens, Context and Screen
	 * steer the model's lookups. isScreen together with activeScreen marks the active screen, and
	 * origin marks the Self node. expanded is the flag TargetTree mirrors and replays.
	 */
	public static class TargetTreeNode
	{
		public String type;
		public String name;
		public boolean isScreen;
		public boolean activeScreen;
		public ImageIcon icon;
		public boolean active;
		public SceneObject obj;
		public boolean expanded;
		public boolean origin;
		public TargetTreeNode()
		{
			this.icon = null;
			this.active = false;
			this.obj = null;
		}
		
		public TargetTreeNode( String type, String name, boolean isScreen, boolean activeScreen, ImageIcon icon, SceneObject obj, boolean expanded )
		{
			this.type = type;
			this.name = name;
			this.isScreen = isScreen;
			this.activeScreen = activeScreen;
			this.icon = icon;
			this.obj = obj;
			this.expanded = expanded;
		}
	}
	
	TargetTreeNode root;
	TargetTreeNode origin;
	TargetTreeNode context;
	TargetTreeNode screenRoot;
	TargetTreeNode activeScreen;
	/**
	 * Caches of nodes made on demand, keyed by name: screens holds the Other Screens children, and
	 * objs holds layers and scene objects.
	 */
	Map< String, TargetTreeNode > screens;
	Map< String, TargetTreeNode > objs;
	ImageIcon contextIcon;
	ImageIcon screenIcon;
	
	public TargetTreeModel( Screen scr, Widget obj )
	{
		this._listeners = new ArrayList< TreeModelListener >();
		this._screen = scr;
		this.obj = obj;
		
		try
		{
			// A missing or unreadable image is ignored, and the Global Actions node is then
			// created with a null icon.
			contextIcon = new ImageIcon( ImageIO.read( getClass().getResource( "/com/microchip/gfx/composer/resources/globe.png" )));
		}
		catch( Exception ex )
		{
		}

		screenIcon = Screen.getIcon();
		
		otherScreens = new ArrayList< Screen >( SceneManager.getScreenList() );
		otherScreens.remove( this._screen );
		
		root = new TargetTreeNode( "tree_root", "root", false, false, null, null, true );
		context = new TargetTreeNode( "Context", "Global Actions", false, false, contextIcon, null, false );
		// Without a widget there is no Self node, and the root's later children shift up by one
		// index.
		if( obj != null )
		{
			origin = new TargetTreeNode( obj.getType(), obj.getName(), false, false, new ImageIcon( obj.getFactory().getIcon() ), obj, false );
			origin.origin = true;
		}
		// scr must be non-null because its name labels this node; its expanded flag starts true,
		// while Context, Self and Other Screens start false.
		activeScreen = new TargetTreeNode( "Screen", scr.getName(), true, true, screenIcon, null, true );
		screenRoot = new TargetTreeNode( "tree_otherscreens", "Other Screens", false, false, screenIcon, null, false );
		
		screens = new HashMap< String, TargetTreeNode >();
		objs = new HashMap< String, TargetTreeNode >();
		
	}
	
	public Screen getScreen()
	{
		return this._screen;
	}
	
	@Override
	public Object getRoot()
	{
		return root;
	}

	@Override
	public Object getChild( Object parent, int index )
	{
		// With a widget and another screen, index 3 of the root gives Other Screens; without a
		// widget it is index 2. An index outside the layout, or a parent of no known kind, yields
		// null.
		TargetTreeNode tgtNode = (TargetTreeNode)parent;

		if (tgtNode.type.equals( "tree_root" ))
		{
			if( origin != null )
			{
				if( index == 0 )
					return context;
				if( index == 1 )
					return origin;
				if( index == 2 )
					return activeScreen;
				if(( index == 3 ) && !otherScreens.isEmpty() )
					return screenRoot;
			}
			else
			{
				if( index == 0 )
					return context;
				if( index == 1 )
					return activeScreen;
				if(( index == 2 ) && !otherScreens.isEmpty() )
					return screenRoot;
			}
		}
		else if (tgtNode.type.equals( "tree_otherscreens" ))
		{
			// Screens are taken from the otherScreens copy by index, and a node is made once per
			// screen name.
			Screen scr = otherScreens.get( index );
			if (!screens.containsKey( scr.getName()))
			{
				TargetTreeNode scrNode = new TargetTreeNode( "Screen", scr.getName(), true, false, screenIcon, null, false );
				screens.put( scrNode.name, scrNode );
			}
			return screens.get( scr.getName() );
		}
		else if (tgtNode.isScreen && tgtNode.activeScreen)
		{
			// The active screen's children come from its layer list by index, and each layer node
			// starts expanded.
			List< Layer > layers = _screen.getLayerList();
			if( !objs.containsKey( layers.get( index ).getName()))
			{
				TargetTreeNode layerNode = new TargetTreeNode( layers.get( index ).getType(), layers.get( index ).getName(), false, false, layers.get( index ).getObjectIcon(), layers.get( index ), true );
				objs.put( layerNode.name, layerNode );
			}
			return objs.get( layers.get( index ).getName() );
		}
		else if( tgtNode.obj != null && tgtNode.obj instanceof VisibleSceneObject )
		{
			// Any other node carrying a VisibleSceneObject lists that object's children, each cast
			// to VisibleSceneObject when its node is first made.
			VisibleSceneObject visObj = (VisibleSceneObject)tgtNode.obj;
			if( !objs.containsKey( ((SceneObject)visObj.getChildren().get( index )).getName() ) )
			{
				VisibleSceneObject childObj = (VisibleSceneObject)visObj.getChildren().get( index );
				TargetTreeNode objNode = new TargetTreeNode( childObj.getType(), childObj.getName(), false, false, childObj.getObjectIcon(), childObj, true );
				objs.put( objNode.name, objNode );
			}
			return objs.get( ((SceneObject)visObj.getChildren().get( index )).getName() );
		}

		return null;
	}

	@Override
	public int getChildCount( Object parent )
	{
		TargetTreeNode tgtNode = (TargetTreeNode)parent;
		
		// Counts must match getChild: 2 fixed nodes, plus 1 for Self, plus 1 for Other Screens;
		// for example a widget and no other screens give 3.
		if( tgtNode.type.equals( "tree_root" ))
		{
			if( origin != null )
			{
				if( otherScreens.isEmpty() )
					return 3;
				else
					return 4;
			}
			else
			{
				if( otherScreens.isEmpty() )
					return 2;
				else
					return 3;
			}
		}
		else if( tgtNode.type.equals( "tree_otherscreens" ))
		{
			// Counts every screen but the active one, from SceneManager at call time.
			return SceneManager.getScreenCount() - 1;
		}
		else if( tgtNode.activeScreen )
		{
			return _screen.getLayerList().size();
		}
		else if( tgtNode.obj != null )
		{
			return tgtNode.obj.getNumChildren();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public boolean isLeaf( Object node )
	{
		TargetTreeNode tgtNode = (TargetTreeNode)node;
		if( tgtNode.type.equals( "Context" ))				// target is context, no sub-menu
			return true;
		if( tgtNode.origin )								// target is active object, no self-reference allowed.
			return true;
		if( tgtNode.type.equals( "Screen" ))				// target is screen, no sub-menu
			if (!tgtNode.name.equals( _screen.getName()))	// ...except for the active screen, which does.
				return true;
		if( tgtNode.obj != null )
			if( tgtNode.obj.getChildren().isEmpty())		// target is object with no sub-menu
				return true;
		return false;
	}

	@Override
	public void valueForPathChanged( TreePath path, Object newValue ) {}

	@Override
	public int getIndexOfChild( Object parent, Object child )
	{
		TargetTreeNode parentNode = (TargetTreeNode)parent;
		TargetTreeNode childNode = (TargetTreeNode)child;
		
		// Mirrors getChild's root layout; the Self node is found by its origin flag and the active
		// screen by its activeScreen flag.
		if( parentNode.type.equals( "tree_root" ))
		{
			if( origin != null )
			{
				if( childNode.type.equals( "Context" ))
					return 0;
				if( childNode.origin )
					return 1;
				if( childNode.activeScreen )
					return 2;
				if( childNode.type.equals( "tree_otherscreens" ))
					return 3;
			}
			else
			{
				if( childNode.type.equals( "Context" ))
					return 0;
				if( childNode.activeScreen )
					return 1;
				if( childNode.type.equals( "tree_otherscreens" ))
					return 2;
			}
		}
		else if( parentNode.type.equals( "tree_otherscreens" ))
		{
			// Linear search by screen name through otherScreens.
			for( int i = 0; i < otherScreens.size(); i++ )
			{
				Screen scr = otherScreens.get( i );
				if( scr.getName().equals( childNode.name ))
					return i;
			}
		}
		else if( childNode.obj != null )
		{
			// Layers are found in the screen's layer list; other objects are found through their
			// parent's getChildIndex.
			if( parentNode.activeScreen )
				return _screen.getLayerList().indexOf( childNode.obj );
			return parentNode.obj.getChildIndex( childNode.obj );
		}
		
		// Falls back to 0 for any child it cannot place.
		return 0;
	}

	@Override
	public void addTreeModelListener( TreeModelListener l )
	{
		_listeners.add( l );
	}

	@Override
	public void removeTreeModelListener( TreeModelListener l )
	{
		_listeners.remove( l );
	}
	
	public void update()
	{
		// treeStructureChanged on the root asks the JTree to reload every node; the cached nodes
		// in screens and objs are kept.
		TreeModelEvent e = new TreeModelEvent( this, new Object[]{ this.getRoot() } );
		Iterator< TreeModelListener > lstnrItr = _listeners.iterator();
		while( lstnrItr.hasNext() )
		{
			final TreeModelListener l = lstnrItr.next();
			l.treeStructureChanged( e );
		}
	}
}
