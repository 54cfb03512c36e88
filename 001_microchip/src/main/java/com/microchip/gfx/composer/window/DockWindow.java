/*
 * A base panel that wraps itself in a single dockable and remembers whether it should float in its
 * own window (externalized) or sit docked (normalized). The flag is captured when the user closes
 * the dockable, saved and restored through Options by store and load, and read by showWindow on
 * reopening. setControl registers the dockable and leaves it hidden and externalized. pack resizes
 * the floating window, retrying on the event dispatch thread while that window is not yet
 * available.
 */
package com.microchip.gfx.composer.window;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.event.CVetoClosingEvent;
import bibliothek.gui.dock.common.event.CVetoClosingListener;
import bibliothek.gui.dock.common.location.CExternalizedLocation;
import bibliothek.gui.dock.common.mode.ExtendedMode;

import com.microchip.gfx.composer.options.Options;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DockWindow extends JPanel {

    private boolean external;
    DefaultSingleCDockable dockable;

    public abstract String getDockID();
    public abstract String getWindowName();
    public abstract String getOptionKey();
  
    public DockWindow() {
        // This runs in the superclass constructor, before subclass field initializers, so
        // getDockID and getWindowName must not depend on subclass instance fields.
        dockable = new DefaultSingleCDockable(getDockID(), getWindowName());

        dockable.add(this);
        dockable.setCloseable(true);

        dockable.addVetoClosingListener(new CVetoClosingListener(){
            public void closing(CVetoClosingEvent event) {
                // The mode at the moment of closing is recorded so the next showWindow reopens the
                // window the way it was.
                external = dockable.getExtendedMode() == ExtendedMode.EXTERNALIZED;
            }

            public void closed(CVetoClosingEvent event) {

            }
        });
    }

    public DefaultSingleCDockable getDockable() {
        return dockable;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean getExternal() {
        return external;
    }

    public void setControl(CControl control) {
        control.addDockable(dockable);

        dockable.setExtendedMode(ExtendedMode.EXTERNALIZED);
        dockable.setVisible(false);
    }

    public void showWindow() {
        if (dockable.isVisible()) {
            dockable.toFront();
            return;
        }

        dockable.setExtendedMode(external ? ExtendedMode.EXTERNALIZED : ExtendedMode.NORMALIZED);
        dockable.setVisible(true);
        if (external) pack();
    }

    public void reset(int x, int y) {
        external = true;
        dockable.setVisible(false);
        dockable.setExtendedMode(ExtendedMode.EXTERNALIZED);
        // Centres the floating window on (x, y) using its preferred size; a 400x300 panel at (500,
        // 400) gets bounds (300, 250, 400, 300).
        dockable.setLocation(new CExternalizedLocation(x - (getPreferredSize().width / 2), y - (getPreferredSize().height / 2), getPreferredSize().width, getPreferredSize().height));
        dockable.setVisible(false);
    }

    public void store() {
        Options.set(getOptionKey() + "_FLOATING", String.valueOf(external));
    }

    public void load() {
        if (Options.get(getOptionKey() + "_FLOATING") != null) {
            // Any stored value other than "true", ignoring case, reads as false.
            external = Boolean.valueOf(Options.get(getOptionKey() + "_FLOATING"));
        } else {
        	external = true; //default always external
        }

        if (external) pack();
    }

    int packCount = 0;

    public void pack() {
        packCount = 0;
        tryPack();
    }

    private void tryPack() {    	
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    SwingUtilities.getWindowAncestor(dockable.getContentPane()).pack();
                } catch (Exception ex) {
                    //try it again after things settle up
                    if (packCount < 5){
                    	tryPack();
                    	packCount++;
                    }
                }
            }
        });
    }
}
