/*
 * Text field bound to one IntegerSymbol. It shows the symbol's string form, read-only state and
 * description, and writes a parsed integer back as the user value. A JTextField fires its action
 * event when Enter is pressed, so edits reach the database only then, not on each keystroke.
 * Global state load or reset, and change events for this symbol, refresh the text with writeback
 * off. If the symbol is not found, the constructor stops before registering and writeback stays
 * off.
 */
package com.microchip.gfx.common.databaseUI;

import com.microchip.h3.database.ConfigurationDatabase;
import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.symbol.IntegerSymbol;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventBus;
import com.microchip.utils.event.EventHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class DatabaseIntTextfield extends JTextField implements EventHandler, ActionListener {
	
	public DatabaseIntTextfield(String componentName, String symbolName, ConfigurationDatabase db, EventBus bus) {
		this.bus = bus;
		this.db = db;
		
		sym = (IntegerSymbol) db.getComponentManager().getSymbolByID(null, componentName, symbolName);
		if(sym == null) return;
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
		removeAll();
		setText(sym.toString());
		setEnabled(!sym.getReadOnly());
		if(sym.getDescription() != null && !sym.getDescription().isEmpty()) this.setToolTipText(sym.getDescription());
	}
	
	public void reset() {
		if(sym == null) return;
		writebackEnabled = false;
		// The text is not refreshed here. It changes only when a handled event calls readValues.
		sym.clearUserValue();
		writebackEnabled = true;
		repaint();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {		
		if(sym == null || !writebackEnabled) return;
		writebackEnabled = false;
		// text that is not a number is passed on as null
		Integer value;
		try {
			// Leading and trailing spaces are trimmed, so " 42 " sets 42. "4 2" and "3000000000",
			// which is beyond int range, both give null.
			value = Integer.valueOf( getText().trim());
		} catch(NumberFormatException e) {
			value = null;
		}
		sym.setUserValue( value );
		writebackEnabled = true;		
	}
	
	private EventBus bus;
	private ConfigurationDatabase db;

	private IntegerSymbol sym;

	private boolean writebackEnabled;
}
