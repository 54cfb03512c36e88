package com.microchip.gfx.composer.widget;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.scene.DefaultTransformer;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

/**
 * Transformer for a selection of several objects. Moving the group by mouse or arrow keys,
 * snapping and reparenting with shift come from DefaultTransformer, which scales only when a
 * single top-level object is selected; this class also outlines each object of the group inside
 * the group box.
 */
public class ObjectGroupTranslator extends DefaultTransformer {

    public ObjectGroupTranslator(List<TransformSceneObject> objects) {
        super(objects);
    }

    @Override
    public void paintComponent(Graphics g) {
        // Copied before the group box is painted, which may leave a translucent composite on g.
        Graphics2D g2 = (Graphics2D) g.create();
        // The group box and its handles are painted on g itself.
        super.paintComponent(g);

        // The parent must be a ScreenPanel; any other parent throws ClassCastException.
        Screen screen = ((ScreenPanel) getParent()).getScreen();

        for (TransformSceneObject obj : _objects) {
            // Same mapping as the screen painter: zoomed screen box moved into panel coordinates.
            Rectangle r = Utils.zoomScaleRectangle(obj.getBoundingBox(true));
            r.setLocation(screen.toComponentCoords(r.getLocation()));
            // Drawn on the copy made before the group box, so the dashed outlines stay unaffected
            // by what super left on g.
            Utils.drawDashedBox(g2, r.x, r.y, r.width, r.height);
        }
        // Only the copy is disposed; g stays with the caller.
        g2.dispose();
    }
}
