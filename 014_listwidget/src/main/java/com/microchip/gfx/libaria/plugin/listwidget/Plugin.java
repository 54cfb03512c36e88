/*
 * Registers the ListWidget Factory with ObjectCreator when loaded; load and unload both report
 * success.
 */
package com.microchip.gfx.libaria.plugin.listwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin
{
  private static final String _version = "3.1.0.0";
  
  public String getName() { return "ListWidget Code Generator"; }

  public String getVersion() { return _version; }
  
  public boolean load() 
  {
    ObjectCreator.addFactory(new Factory());
    
    return true;
  }
  
  public boolean unload() { return true; }
}
