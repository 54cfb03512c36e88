/*
 * Assembles the waveform view: a label column and a horizontally scrolling wave panel sit side by
 * side inside a panel that scrolls vertically. Because the labels are outside the horizontal
 * scroller, horizontal scrolling moves only the waves, while vertical scrolling moves labels and
 * waves together. A custom layout puts the label column at its preferred width on the left and
 * gives the rest to the scroller. Settings updates and rebuilds are passed down to both halves.
 */
package com.microchip.gfx.common.waveform.ui;

import com.microchip.gfx.common.waveform.WaveFormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class WaveFormRowContainer extends JPanel {
    private WaveFormLabelContainer label;
    private WaveFormHorzPanel wave;
    private WaveFormViewSettings settings;

    public WaveFormRowContainer(WaveFormModel model, WaveFormViewSettings settings) {
        initComponents();

        // The label column is added straight to the inner panel, beside the horizontal scroller,
        // so it stays put when the waves scroll sideways.
        label = new WaveFormLabelContainer(model, settings);
        wavePanel.add(label);

        wave = new WaveFormHorzPanel(model, settings);
        waveHorzScroll.setViewportView(wave);

        // This layout replaces the null layout set in initComponents, so the placeholder bounds
        // given there are overwritten.
        wavePanel.setLayout(new LayoutManager() {
            public void addLayoutComponent(String name, Component comp) {

            }

            public void removeLayoutComponent(Component comp) {

            }

            public Dimension preferredLayoutSize(Container parent) {
                Dimension labelSz = label.getPreferredSize();

                // A copy is taken so taking the scroller height does not change the label's own
                // size object.
                Dimension prefSz = labelSz.getSize();

                Dimension scrollSize = waveHorzScroll.getPreferredSize();
                // The preferred height is the taller of the label column and the scroller; the
                // preferred width is only the label width.
                prefSz.height = Math.max(prefSz.height, scrollSize.height);

                return prefSz;
            }

            public Dimension minimumLayoutSize(Container parent) {
                return preferredLayoutSize(parent);
            }

            public void layoutContainer(Container parent) {
                Dimension area = parent.getSize();

                Dimension labelSz = label.getPreferredSize();

                // The label column is shortened by the scroll bar width because the horizontal bar
                // is always shown under the waves; this keeps label rows level with the wave rows.
                int scrollBarSize = (Integer) UIManager.get("ScrollBar.width");

                label.setLocation(0, 0);
                label.setSize(labelSz.width, area.height - scrollBarSize);

                waveHorzScroll.setLocation(label.getLocation().x + label.getWidth(), 0);
                // The scroller takes all width left of the labels and the full height, including
                // its bar.
                waveHorzScroll.setSize(area.width - labelSz.width, area.height);
            }
        });
    }

    private void initComponents()
    {
        waveVertScroll = new JScrollPane();
        wavePanel = new JPanel();
        waveHorzScroll = new JScrollPane();

        waveVertScroll.setBorder(null);

        wavePanel.setLayout(null);

        waveHorzScroll.setBorder(null);
        waveHorzScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        waveHorzScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        wavePanel.add(waveHorzScroll);        
        
        // These bounds hold only until the custom layout set in the constructor lays out the
        // panel.
        waveHorzScroll.setBounds(190, 110, 140, 90);
        waveVertScroll.setViewportView(wavePanel);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(waveVertScroll)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(waveVertScroll)
        );
    }

    public void viewSettingsUpdated(WaveFormViewSettings settings) {
        label.viewSettingsUpdated(settings);
        wave.viewSettingsUpdated(settings);
    }

    /**
     * Revalidates and repaints this container, then has the wave panel recalculate the model and
     * refresh itself.
     */
    public void rebuild() {
        revalidate();
        repaint();

        wave.rebuild();
    }

    private JScrollPane waveVertScroll;
    private JPanel wavePanel;
    private JScrollPane waveHorzScroll;
}
