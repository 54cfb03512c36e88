/*
 * Combo box bound to one ComboSymbol. Its items are the symbol's values, its selection is the
 * symbol's value, and a user's choice is written back as the user value. Global state load or
 * reset, and change events for this symbol, rebuild the items with writeback off, so the action
 * events from rebuilding are not written back. If the symbol is not found, the constructor stops
 * before registering and writeback stays off.
 */
package com.microchip.gfx.common.databaseUI;

import com.microchip.h3.database.ConfigurationDatabase;
import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.symbol.ComboSymbol;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventBus;
import com.microchip.utils.event.EventHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class DatabaseCombo extends JComboBox implements EventHandler, ActionListener {
	
	public DatabaseCombo(String componentName, String symbolName, ConfigurationDatabase db, EventBus bus) {
		this.bus = bus;
		this.db = db;
		
		sym = (ComboSymbol) db.getComponentManager().getSymbolByID(null, componentName, symbolName);
		if(sym == null) return;
		// The items are filled before writeback is enabled, so their action events return at once.
		readValues();
		
		bus.addHandler(this);
		addActionListener(this);
		
		writebackEnabled = true;
	}
	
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
			readValues();
			writebackEnabled = true;
		} else {
			DatabaseEvents.SymbolValueChangedEvent dbEvt = (DatabaseEvents.SymbolValueChangedEvent)evt;
			if(dbEvt.sym == this.sym) {
				writebackEnabled = false;
				readValues();
				writebackEnabled = true;
			}
		}	
	}
	
	private void readValues() {
		if(sym == null) return;
		removeAllItems();
		for(String value : sym.getValues() )
			addItem(value);
		
		// On a non-editable combo, a value that is not among the items leaves the selection
		// unchanged.
		setSelectedItem(sym.getValue());
		setEnabled(!sym.getReadOnly());
		if(sym.getDescription() != null && !sym.getDescription().isEmpty()) this.setToolTipText(sym.getDescription());
	}
	
	public void reset() {
		if(sym == null) return;
		writebackEnabled = false;
		// The items are not reread here. They change only when a handled event calls readValues.
		sym.clearUserValue();
		writebackEnabled = true;
		repaint();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {		
		if(sym == null || !writebackEnabled) return;
		writebackEnabled = false;
		// Writes the selected string, which is null when nothing is selected.
		sym.setUserValue( (String)getSelectedItem() );
		writebackEnabled = true;		
	}
	
	private EventBus bus;
	private ConfigurationDatabase db;

	private ComboSymbol sym;

	private boolean writebackEnabled;
}
