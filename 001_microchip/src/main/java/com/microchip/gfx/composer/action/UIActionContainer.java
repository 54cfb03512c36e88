/*
 * Holds an ordered list of UIAction objects together with a name, pretty name, description, help
 * text and enabled flag, and keeps those actions in step with project renames. The add, set, move
 * and remove methods and setEnabled notify registered Listeners through updateListeners and then
 * call the subclass's modified hook; the plain text setters call only modified. The constructor
 * registers the container with EventManager, so destroy is needed to unregister it and to destroy
 * its actions. Subclasses call writeActionData and readActionData from their own writeData and
 * readData. Rename events are forwarded to each action's matching name-changed method.
 */
package com.microchip.gfx.composer.action;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents;
import com.microchip.gfx.composer.asset.stringtable.StringEvents;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class UIActionContainer implements EventHandler {

    /**
     * Callback told when the action list or the enabled flag changes through this class, and once
     * after readActionData loads data.
     */
    public static interface Listener {
        void actionContainerStateChanged();
    }

    private String name;
    private String prettyName;
    private String description;
    private String helpText;
    private boolean enabled;
    /**
     * Kept in the order actions are added or moved, which is also the order writeActionData writes
     * and readActionData restores.
     */
    private final List<UIAction> actions;
    /**
     * A HashSet, so adding the same listener twice registers it once, and the order in which
     * listeners are called is not defined.
     */
    private final Set<Listener> listeners;

    public UIActionContainer(String name, String prettyName){
        this.name = name;
        this.prettyName = prettyName;
        this.helpText = "";
        this.description = "";
        this.enabled = false;
        this.actions = new ArrayList<>();
        this.listeners = new HashSet<>();
        // Registering here means the container receives the rename events in FILTER from
        // construction until destroy removes it.
        EventManager.addHandler(this);
    }

    /**
     * Each action is destroyed and the list emptied before unregistering; listeners are not told
     * and modified is not called.
     */
    public void destroy(){
        for(UIAction act : actions){
            act.destroy();
        }
        actions.clear();
        EventManager.removeHandler(this);
    }

    public abstract UIAction showNewDialog();
    public abstract UIAction showEditDialog(int index);

    /**
     * Opens ActionEditDialog on screen, with origin (or null) offered as "Self", for a new action
     * (action null) or a copy of action; returns the result, or null if the dialog was cancelled.
     */
    protected static UIAction showActionDialog(Screen screen, Widget origin, UIAction action){
        ActionEditDialog dialog = new ActionEditDialog(screen, origin, action);
        dialog.setVisible(true);
        UIAction result = dialog.getResult();
        dialog.dispose();
        return result;
    }

    /**
     * Returns null in this class; the method is not final, so a subclass can supply an origin
     * name.
     */
    public String getOriginName(){
        return null;
    }

    public String getName() { return name; }

    public void setName(String name) {
        // A null or empty name is ignored, so the name stays the same and modified is not called.
        if(name != null && !name.isEmpty()){
            this.name = name;
            modified();
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        modified();
    }

    public boolean getEnabled(){
        return enabled;
    }

    public void setEnabled(boolean enabled){
        // Unlike the text setters, this also notifies listeners, because hasEnabledAction depends
        // on the flag.
        this.enabled  = enabled;
        updateListeners();
        modified();
    }

    /**
     * Called after each change made through a setter or list method here, but not by
     * readActionData, which sets fields directly.
     */
    public abstract void modified();

    public String getPrettyName() {
        return prettyName;
    }

    public void setPrettyName(String name){
        this.prettyName = name;
        modified();
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String text) {
        this.helpText = text;
        modified();
    }

    public List<UIAction> getActionList(){
        // A read-only view rather than a copy: it reflects later edits and throws if a caller
        // tries to change it. getActions returns the same kind of view.
        return Collections.unmodifiableList(actions);
    }

    public void addAction(UIAction action){
        if(action == null) return;
        actions.add(action);
        updateListeners();
        modified();
    }

    public void addActions(List<UIAction> actions){
        if(!actions.isEmpty()) {
            int i = 0;
            i++;
        }
        // Appends in the given order; listeners and modified run even when the given list is
        // empty.
        this.actions.addAll(actions);
        updateListeners();
        modified();
    }

    public void setAction(int index, UIAction action){
        // An out-of-range index changes nothing and triggers no notification.
        if(index >= 0 && index < actions.size()){
            this.actions.set(index, action);
            updateListeners();
            modified();
        }
    }

    public void moveActionUp(int index){

        if(index == 0 || index >= actions.size())
            return;

        // Removing first and then inserting at index-1 swaps the element with the one above it.
        // For example, index 2 in [A,B,C] gives [A,C,B].
        UIAction act = actions.get(index);
        actions.remove(index);
        actions.add(index-1, act);
        updateListeners();
        modified();
    }

    public void moveActionDown(int index){

        // The last element cannot move down. With three actions only index 0 or 1 is accepted, and
        // index 1 in [A,B,C] gives [A,C,B].
        if(index < 0 || index >= actions.size() - 1)
            return;

        UIAction act = actions.get(index);
        actions.remove(index);
        actions.add(index+1, act);
        updateListeners();
        modified();
    }

    public List<UIAction> getActions(){
        return Collections.unmodifiableList(actions);
    }

    public UIAction getActionAtIndex(int index){

        // Returns null instead of throwing for an index outside 0..size-1.
        if(index < 0 || index >= actions.size()){
            return null;
        }
        return actions.get(index);
    }

    public void removeActionAtIndex(int index){
        if(index < 0 || index >= actions.size())
            return;
        actions.remove(index);
        updateListeners();
        modified();
    }

    public void removeAllActions(){
        actions.clear();
        updateListeners();
        modified();
    }

    public boolean hasEnabledAction(){
        // True only when the flag is set and at least one action exists, so an enabled but empty
        // container reports false.
        return !actions.isEmpty() && enabled;
    }

    public boolean validate() throws Exception {

        for(UIAction action : actions) {
            // Stops at the first action that returns false. The container name is passed as owner
            // and origin is null; template actions report a failure by throwing rather than by
            // returning false.
            if (!action.validate(getName(), null))
                return false;
        }
        return true;
    }

    public void addListener(Listener l){
        if(listeners != null)
            listeners.add(l);
    }

    public void removeListener(Listener l){
        if(listeners != null)
            listeners.remove(l);
    }

    void updateListeners(){
        if(listeners == null){
            return;
        }

        // Each listener is called synchronously. A listener that adds or removes listeners during
        // this loop would change the set while it is being iterated.
        for(Listener lst : listeners){
            lst.actionContainerStateChanged();
        }
    }

    public void copyTo(UIActionContainer ac){

        // The target's list is cleared and filled with clones directly. Its setters are then
        // called, so its modified hook runs four times and setEnabled notifies its listeners once.
        // The name is not copied.
        ac.actions.clear();
        for(UIAction act : actions){
            ac.actions.add(act.clone());
        }
        ac.setDescription(description);
        ac.setPrettyName(prettyName);
        ac.setHelpText(helpText);
        ac.setEnabled(enabled);

    }

    public abstract JSONObject writeData() throws Exception;

    public void writeActionData(JSONObject obj) throws Exception{

        obj.put("name", name);
        obj.put("pretty_name", prettyName);
        // The flag is stored as the text "true" or "false"; org.json's getBoolean in
        // readActionData accepts that text form. Description and help text are not written.
        obj.put("enabled", String.valueOf(this.enabled));

        // An empty list writes no "actions" key, and readActionData treats a missing key as no
        // actions.
        if(actions.isEmpty()) return;

        JSONArray actionArr = new JSONArray();
        for (UIAction action : actions) {
            JSONObject actionObj = action.writeData();
            actionArr.put(actionObj);
        }
        obj.put("actions", actionArr);
    }

    public abstract void readData(JSONObject obj) throws Exception;

    public void readActionData(JSONObject obj) throws Exception{
        // Clearing first makes loading replace the list rather than append to it. getBoolean and
        // getString throw if enabled, name or pretty_name is missing, and by then the old actions
        // are already gone.
        actions.clear();

        this.enabled = obj.getBoolean("enabled");
        this.name = obj.getString("name");
        this.prettyName = obj.getString("pretty_name");

        if(obj.has("actions")) {
            JSONArray actionsArr = obj.getJSONArray("actions");

            for (int i = 0; i < actionsArr.length(); ++i) {
                JSONObject actionObj = actionsArr.getJSONObject(i);

                String name = actionObj.getString("name");
                UIAction action;
                String type = actionObj.getString("type");
                // Only the type "template" creates a UIActionTemplate; any other type value
                // creates a UIActionCustom. The new action then fills itself from actionObj.
                if (type.equals("template")) {
                    action = new UIActionTemplate(name);
                } else {
                    action = new UIActionCustom(name);
                }
                action.readData(actionObj);
                actions.add(action);
            }
        }
        // Fields are set directly, so modified is not called; listeners are notified once, after
        // every action is loaded.
        updateListeners();
    }

    public String getHandlerName(){
        return getClass().getSimpleName();
    }

    /**
     * There are five rename event types, and handleEvent has one branch for each of them.
     */
    private static final Class[] FILTER = {AssetEvents.AssetRenamedEvent.class, StringEvents.StringRenamedEvent.class, ScreenEvents.ScreenRenamedEvent.class, LanguageEvents.LanguageRenamedEvent.class, SceneEvents.SceneObjectRenamedEvent.class};

    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    public void handleEvent(Event evt) throws Exception{
        if(evt instanceof AssetEvents.AssetRenamedEvent){
            AssetEvents.AssetRenamedEvent renEvt = (AssetEvents.AssetRenamedEvent) evt;
            for(UIAction act : actions){
                act.assetNameChanged(renEvt.oldName, renEvt.newName);
            }

        } else if(evt instanceof StringEvents.StringRenamedEvent){
            StringEvents.StringRenamedEvent renEvt = (StringEvents.StringRenamedEvent) evt;
            for(UIAction act : actions){
                act.stringNameChanged(renEvt.oldName, renEvt.newName);
            }

        } else if(evt instanceof ScreenEvents.ScreenRenamedEvent){
            ScreenEvents.ScreenRenamedEvent renEvt = (ScreenEvents.ScreenRenamedEvent) evt;
            for(UIAction act : actions){
                act.screenNameChanged(renEvt.oldName, renEvt.newName);
            }

        } else if(evt instanceof LanguageEvents.LanguageRenamedEvent){
            LanguageEvents.LanguageRenamedEvent renEvt = (LanguageEvents.LanguageRenamedEvent) evt;
            for(UIAction act : actions){
                act.languageNameChanged(renEvt.oldName, renEvt.newName);
            }

        } else if(evt instanceof SceneEvents.SceneObjectRenamedEvent){
            SceneEvents.SceneObjectRenamedEvent renEvt = (SceneEvents.SceneObjectRenamedEvent) evt;
            // Scene object renames are forwarded only for widgets and layers, and both use
            // widgetNameChanged.
            if(renEvt.object instanceof Widget || renEvt.object instanceof Layer) {
                for(UIAction act : actions){
                    act.widgetNameChanged(renEvt.oldName, renEvt.newName);
                }
            }
        }
    }
}
