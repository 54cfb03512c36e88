/*
 * Combo box that picks which component satisfies one dependency of a named component, showing
 * "None" and then the candidate display names in alphabetical order. Choosing an entry deactivates
 * the old target, activates the chosen one, connects the dependency to its first satisfying
 * attachment and rebuilds the list. Bus events for activation, deactivation and global state load
 * or reset also rebuild the list. The writebackEnabled flag stops the item changes made by those
 * rebuilds from being taken as user choices.
 */
package com.microchip.gfx.common.databaseUI;

import com.microchip.h3.database.ComponentManager;
import com.microchip.h3.database.ConfigurationDatabase;
import com.microchip.h3.database.DatabaseEvents;
import com.microchip.h3.database.component.Component;
import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.h3.database.component.IAttachableComponent;
import com.microchip.h3.database.component.IAttachableComponentQuery;
import com.microchip.h3.database.component.attachment.ComponentAttachment;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventBus;
import com.microchip.utils.event.EventHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;

public final class ComponentComboBox extends JComboBox implements ActionListener, EventHandler {
	
	public ComponentComboBox(String componentName, String dependencyID, ConfigurationDatabase db, EventBus bus) {
		this.bus = bus;
		this.db = db;
		// The dependency owner is found here by ID under the root group and kept in component.
		// refreshValues instead looks it up among the active components on each call.
		this.component = (IAttachableComponent)db.getComponentManager().getRootGroup().findDescendentComponentByID(componentName);
		this.componentName = componentName;
		this.dependencyID = dependencyID;
		
		bus.addHandler(this);
		
		addActionListener(this);
		
		// JComboBox fires action events as items are added and selected. Writeback is still false
		// at this point, so this first fill writes nothing back.
		refreshValues();
		writebackEnabled = true;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(!writebackEnabled) return;
		// The flag stays cleared while the database changes, so the action events raised by
		// refreshValues below return at once.
		writebackEnabled = false;

		try {
			ComponentManager mgr = db.getComponentManager();
			IAttachableComponent iatch = component;
			Set<ComponentAttachment> atchs = iatch.getAttachmentByID(dependencyID, null).getTargetAttachments();
			
			IAttachableComponent oldTargetComponent = null;
			// Only the first target attachment counts, and its owner's component is the current
			// target.
			if(!atchs.isEmpty()) oldTargetComponent = (IAttachableComponent) atchs.iterator().next().getOwner().getOwnerComponent();
			
			int value = getSelectedIndex();
			// Index 0 is the "None" entry. Choosing it, or having no candidates, only deactivates
			// the current target.
			if(value == 0 || targetComponents.isEmpty()) {
				if(oldTargetComponent != null) {
					List<String> ids = new ArrayList<String>();
					ids.add(oldTargetComponent.getOwnerComponent().getID());
					mgr.deactivateComponents(ids, false);
					refreshValues();
				}	
				return;
			}
			
			Component newTargetComponent = getTargetComponent((String) getSelectedItem());
			
			// First remove extant connections
			if(oldTargetComponent != null) {	
				List<String> ids = new ArrayList<String>();
				ids.add(oldTargetComponent.getOwnerComponent().getID());
				mgr.deactivateComponents(ids, false);
			}	
			
			// Now add new connections
			if(mgr.activateComponents(new String[]{newTargetComponent.getID()}, null, false)) {
				List< List<String> > connections = new ArrayList< List< String> >();
				List<String> info = new ArrayList<String>();
				info.add(componentName);
				info.add(dependencyID);
				info.add(newTargetComponent.getID());
				IAttachableComponent newIatch = (IAttachableComponent)newTargetComponent;
				// only the first satisfying attachment is connected
				for(ComponentAttachment comp : newIatch.satisfyAttachment(component.getAttachmentByID(dependencyID, null))) {
					info.add(comp.getID());
					break;
				}
				if(info.size() == 4) {
					connections.add(info);
					mgr.connectAttachments(connections, false);
				}
			}	
			refreshValues();
					
		} catch(Exception ex) {
			return;
		} finally {
			writebackEnabled = true;
		}				
	}
	
	public void refreshValues() {
		FrameworkComponent comp = (FrameworkComponent) db.getComponentManager().getActiveComponent(componentName);
		removeAllItems();

		IAttachableComponent iatch = (IAttachableComponent)comp;
		ComponentAttachment dependency = iatch.getAttachmentByID(dependencyID, null);
		targetComponents = new ArrayList<IAttachableComponent>();
		
		IAttachableComponentQuery query = dependency.satisfy();
		
		targetComponents.addAll(query.activeComponents);
		targetComponents.addAll(query.availableComponents);		
		
		for(String value : generateTargetList() )
			addItem(value);
		
		// The selection starts at "None" and then moves to the current target's display name if
		// the dependency is connected.
		setSelectedIndex(0);
		ComponentAttachment dep = comp.getAttachmentByID(dependencyID, null);
		if(!dep.getTargetAttachments().isEmpty()) {
			//get first target
			ComponentAttachment target = dep.getTargetAttachments().iterator().next();			
			setSelectedItem(target.getOwner().getOwnerComponent().getDisplayName());
		}
		
		repaint();
	}
	
	@Override
	public String getHandlerName() {
		return getClass().getSimpleName();
	}
	
	/**
	 * These are the event types the bus delivers to handleEvent.
	 */
	Class<?>[] FILTER = {
			DatabaseEvents.ComponentActivatedEvent.class,
			DatabaseEvents.ComponentDeactivatingEvent.class,
			DatabaseEvents.ComponentGlobalStateLoadedEvent.class,
			DatabaseEvents.ComponentGlobalStateResetEvent.class };
	
	@Override
	public Class<?>[] getEventFilters() {
		return FILTER;
	}

	@Override
	public void handleEvent(Event evt) throws Exception {
		// The earlier flag is restored rather than set to true. Events raised by actionPerformed's
		// database changes then rebuild the list without turning writeback back on before that
		// method ends.
		boolean wasEnabled = writebackEnabled;
		writebackEnabled = false;
		refreshValues();
		writebackEnabled = wasEnabled;
		
	}
	
	private Component getTargetComponent(String name) {
		// Returns the owner of the first candidate whose display name equals name, or null when
		// none does.
		for(IAttachableComponent target : targetComponents)
			if(target.getOwnerComponent().getDisplayName().equals(name))
				return target.getOwnerComponent();		
		return null;
	}
	
	private List<String> generateTargetList() {
		List<String> values = new ArrayList<String>();
		for(IAttachableComponent capabilityComponent : targetComponents) {
			values.add(capabilityComponent.getOwnerComponent().getDisplayName());
		}			
		
		Set<ComponentAttachment> targets = component.getAttachmentByID(dependencyID, null).getTargetAttachments();
		if(!targets.isEmpty()) {
			//get first target
			ComponentAttachment target =  targets.iterator().next();			
			// The connected target's name is appended as well, so refreshValues can select it.
			values.add(target.getOwner().getOwnerComponent().getDisplayName());
		}
		
		Collections.sort(targetComponents, new Comparator<IAttachableComponent>() {
			public int compare(IAttachableComponent o1, IAttachableComponent o2) {
				return o1.getOwnerComponent().getDisplayName().compareTo(o2.getOwnerComponent().getDisplayName());
			}			
		});
		
		// Sorting runs before "None" is inserted, so candidates "B" and "A" give the list ["None",
		// "A", "B"].
		Collections.sort(values);
		values.add(0, "None");		
			
		return values;
	}
	
	private EventBus bus;
	private ConfigurationDatabase db;
	private boolean writebackEnabled;
	private String componentName;
	private String dependencyID;
	private IAttachableComponent component;
	private List<IAttachableComponent> targetComponents;
}
