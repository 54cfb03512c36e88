/*
 * Lays out the label rows as a single vertical stack that fills the container. It reads rows from
 * its public panels list, which the owning container fills, and not from add or remove calls. The
 * preferred size stacks the preferred heights and takes the widest row. The real layout ignores
 * preferred heights and shares the parent height evenly.
 */
package com.microchip.gfx.common.waveform.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

public class WaveFormLabelLayout implements LayoutManager {
    public List<WaveFormRowLabelPanel> panels = new ArrayList<WaveFormRowLabelPanel>();

    /**
     * Returns the first row whose form name matches, or null when none does.
     */
    public WaveFormRowLabelPanel getPanel(String name) {
        for (WaveFormRowLabelPanel panel : panels) {
            if (panel.getForm().getName().equals(name))
                return panel;
        }

        return null;
    }

    /**
     * Left empty because rows are tracked only through the panels list.
     */
    public void addLayoutComponent(String name, Component comp) {

    }

    public void removeLayoutComponent(Component comp) {

    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension sz = new Dimension();

        for (WaveFormRowLabelPanel panel : panels) {
            Dimension panelSz = panel.getPreferredSize();
            sz.height += panelSz.height;

            if (sz.width < panelSz.width)
                sz.width = panelSz.width;
        }

        return sz;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        if (panels.isEmpty())
            return;

        Dimension actualSz = parent.getSize();

        Integer[] rowHeights = new Integer[panels.size()];

        // Leftover pixels go one each to the first rows. Example: a height of 100 over 3 rows
        // gives 33 each with a remainder of 1, so the heights are 34, 33 and 33. The remainder is
        // always below the row count, so the inner loop finishes it in one pass.
        int rowHeight = actualSz.height / panels.size();
        int remainder = actualSz.height - rowHeight * panels.size();

        for (int i = 0; i < panels.size(); i++) {
            rowHeights[i] = rowHeight;
        }

        while (remainder > 0) {
            for (int i = 0; i < panels.size(); i++) {
                rowHeights[i]++;
                if (--remainder == 0)
                    break;
            }
        }

        int y = 0;
        for (int i = 0; i < rowHeights.length; i++) {
            WaveFormRowLabelPanel panel = panels.get(i);

            // Every row takes the full parent width, whatever its preferred width.
            panel.setSize(actualSz.width, rowHeights[i]);
            panel.setLocation(0, y);

            y += rowHeights[i];
        }
    }
}
