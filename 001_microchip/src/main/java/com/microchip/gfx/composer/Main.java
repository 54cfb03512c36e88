package com.microchip.gfx.composer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class Main {

	public static void main( String[] args )
	{
		List< String > argList = Arrays.asList( args );
		final Map< String, String > argMap = new HashMap< String, String >();
		
		// arguments are given as key=value pairs
		for( String arg : argList )
		{
			// Each argument is split at the first '='; for example, Path=abc maps key "Path" to "abc".
			String[] parts = arg.split( "=", 2 );
			if( parts.length == 2 )
				argMap.put( parts[ 0 ], parts[ 1 ]);
		}
	    
	    // The designer is started on the Swing event thread.
	    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DesignerManager.initializeStandalone( argMap.get( "Path" ));
			}
		});
    }
}
