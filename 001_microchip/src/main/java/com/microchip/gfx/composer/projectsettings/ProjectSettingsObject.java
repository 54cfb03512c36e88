package com.microchip.gfx.composer.projectsettings;

import javax.swing.JPanel;

/**
 * A named page of project settings; the id picks it out and getView builds its panel, whose
 * editors write straight to the design state.
 */
public abstract class ProjectSettingsObject {

    /**
     * The key in ProjectSettingsManager, so two pages with the same id leave only the first
     * registered.
     */
    private final String id;

    public ProjectSettingsObject(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    /**
     * The subclasses return a new panel on every call, read from the current state.
     */
    public abstract JPanel getView();
}
