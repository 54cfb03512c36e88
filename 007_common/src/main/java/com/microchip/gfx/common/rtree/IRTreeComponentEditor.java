/*
 * Declares one method, getPanel, which returns the JPanel an implementation supplies.
 */
package com.microchip.gfx.common.rtree;

import javax.swing.JPanel;

public interface IRTreeComponentEditor {

    JPanel getPanel();

}
