/*
 * Draws a rubber-band selection rectangle as a transparent Swing panel that places and sizes
 * itself over the area between two points. Setting either the origin or the destination recomputes
 * normalized corners, moves and resizes the panel, and repaints it. Painting draws a solid white
 * outline and then a dashed black one over it.
 */
package com.microchip.gfx.composer.select;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

public class SelectionBox extends JPanel {
   private Point _origin;
   private Point _dest;

   /**
    * Normalized corners: _p1 holds the smaller x and y and _p2 the larger, whichever way the drag
    * went.
    */
   private Point _p1, _p2;

   private static int _dashLength = 5;

   public SelectionBox() {
      super();
      this.setOpaque(false);

      _origin = new Point();
      _dest = new Point();

      _p1 = new Point();
      _p2 = new Point();

      this.addKeyListener(new KeyListener() {
         public void keyTyped(KeyEvent e) {
         }

         public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
               // TODO: cancel?
            }
         }

         public void keyReleased(KeyEvent e) {
         }
      });
   }

   /**
    * Width and height are the raw span, without the +1 used for the panel size; origin (10,20) and
    * destination (4,30) give x=4, y=20, width 6, height 10.
    */
   public Rectangle getRectangle() {
      Rectangle r = new Rectangle();
      r.x = _p1.x; r.y = _p1.y;
      r.width = _p2.x - _p1.x; r.height = _p2.y - _p1.y;
      return r;
   }

   public Point getOrigin() {
      return _origin;
   }

   /**
    * Keeps the caller's Point object itself rather than a copy.
    */
   public void setOrigin(Point pt) {
      _origin = pt;
      _rebuild();
   }

   public Point getDestination() {
      return _dest;
   }

   public void setDestination(Point pt) {
      _dest = pt;
      _rebuild();
   }

   private void _rebuild() {
      _p1.x = Math.min(_origin.x, _dest.x);
      _p1.y = Math.min(_origin.y, _dest.y);
      _p2.x = Math.max(_origin.x, _dest.x);
      _p2.y = Math.max(_origin.y, _dest.y);

      setLocation(_p1);
      // The +1 puts both corner coordinates inside the panel, so a 6 by 10 span gives a 7 by 11
      // panel.
      setSize((_p2.x-_p1.x) + 1,
              (_p2.y-_p1.y) + 1);
      repaint();
   }

   private void drawBox(Graphics2D g) {
      g.setStroke(new BasicStroke(1));
      g.setColor(Color.WHITE);
      g.drawRect(0, 0, (_p2.x - _p1.x) - 1, (_p2.y - _p1.y) - 1);

      float dash[] = { _dashLength };
      BasicStroke strk = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);

      g.setStroke(strk);
      g.setColor(Color.BLACK);
      g.drawRect(0, 0, (_p2.x - _p1.x) - 1, (_p2.y - _p1.y) - 1);
   }

   public void paintComponent(Graphics g) {
      super.paintComponent(g);

      Graphics2D g2 = (Graphics2D)g;
      drawBox(g2);
   }
}
