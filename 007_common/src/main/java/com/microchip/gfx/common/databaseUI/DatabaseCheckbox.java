/*
 * Checkbox bound to one BooleanSymbol. It shows the symbol's value, read-only state and
 * description, and writes the user's clicks back as the symbol's user value. It rereads the symbol
 * on global state load or reset, and on value-change events for this same symbol. If the symbol is
 * not found, the constructor returns before registering anything and writeback stays off, so
 * clicks change nothing in the database.
 */
package com.microchip.gfx.common.databaseUI;

import com.microchip.h3.database.ConfigurationDatabase;
import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.symbol.BooleanSymbol;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventBus;
import com.microchip.utils.event.EventHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class DatabaseCheckbox extends JCheckBox implements EventHandler, ActionListener {
	
	public DatabaseCheckbox(String componentName, String symbolName, ConfigurationDatabase db, EventBus bus) {
		this.bus = bus;
		this.db = db;
		
		sym = (BooleanSymbol) db.getComponentManager().getSymbolByID(null, componentName, symbolName);
		if(sym == null) return;
		readValue();
		
		bus.addHandler(this);
		addActionListener(this);
		
		writebackEnabled = true;
	}
	
	/**
	 * Unregisters from the bus. Call it when the checkbox is discarded so that events stop
	 * reaching it.
	 */
	public void destroy() {
		bus.removeHandler(this);
	}

	@Override
	public String getHandlerName() {
		return getClass().getSimpleName();
	}
	
	Class<?>[] FILTER = {
			DatabaseEvents.SymbolValueChangedEvent.class,
			DatabaseEvents.ComponentGlobalStateLoadedEvent.class,
			DatabaseEvents.ComponentGlobalStateResetEvent.class
	};

	@Override
	public Class<?>[] getEventFilters() {
		return FILTER;
	}

	@Override
	public void handleEvent(Event evt) throws Exception {
		if(evt instanceof DatabaseEvents.ComponentGlobalStateLoadedEvent ||
				evt instanceof DatabaseEvents.ComponentGlobalStateResetEvent) {
			writebackEnabled = false;			
			readValue();
			writebackEnabled = true;
		} else {
			DatabaseEvents.SymbolValueChangedEvent dbEvt = (DatabaseEvents.SymbolValueChangedEvent)evt;
			// The check compares by identity, so only events for this exact symbol object trigger
			// a reread.
			if(dbEvt.sym == this.sym) {
				writebackEnabled = false;
				readValue();
				writebackEnabled = true;
			}
		}		
	}
	
	public void reset() {
		if(sym == null) return;
		writebackEnabled = false;
		// readValue is not called here. The checkbox changes only when a handled event rereads the
		// symbol.
		sym.clearUserValue();
		writebackEnabled = true;
		repaint();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {		
		if(sym == null || !writebackEnabled) return;
		// The flag is held false while the value is set, so any refresh this triggers cannot write
		// back in turn.
		writebackEnabled = false;
		sym.setUserValue(this.isSelected());
		writebackEnabled = true;		
	}
	
	private void readValue() {
		setSelected((Boolean) sym.getValue());
		setEnabled(!sym.getReadOnly());
		if(sym.getDescription() != null && !sym.getDescription().isEmpty()) this.setToolTipText(sym.getDescription());
		repaint();
	}
	
	private EventBus bus;
	private ConfigurationDatabase db;

	private BooleanSymbol sym;
	
	private boolean writebackEnabled;
}
