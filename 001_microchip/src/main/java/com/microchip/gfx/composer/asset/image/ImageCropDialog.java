/*
 * Shows a modal dialog in which the user drags a rectangle over an image to choose a crop area,
 * and returns that area in image pixel coordinates. The constructor renders the asset's output
 * image into a BufferedImage and builds a preview panel that paints it centered at an integer zoom
 * of 1 to 3. It also wires mouse handlers that turn panel positions into image pixels through
 * _imageRect and _zoom. The two corner points pt1 and pt2 are the only selection state, and
 * getCropRect normalizes them on demand for painting and for OK. Callers show the dialog and then
 * read getResult.
 */
package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.ui.UI;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImageCropDialog extends javax.swing.JDialog {

    /**
     * Image being cropped, read by painting, mouse handling and zoom sizing; its width and height
     * bound every dragged selection point.
     */
    BufferedImage _image;
    private JPanel _preview;
    /**
     * Integer scale from image pixels to screen pixels, kept between 1 and 3 by the zoom handlers.
     */
    private int _zoom;
    /**
     * Where the scaled image sits in previewPanel coordinates, recomputed on resize and zoom;
     * getCursorPoint subtracts its origin to map mouse positions back to image pixels.
     */
    private Rectangle _imageRect;
    /**
     * Selection corners in image pixels: pt1 where the press landed, pt2 where the drag currently
     * is; either may be null, and then there is no selection.
     */
    private Point pt1, pt2;
    /**
     * Result handed to the caller: set from the selection on OK, null on Cancel.
     */
    private Rectangle cropRect;
    private boolean _GUIEventsEnabled;
    
    /** Creates new form ImageCropDialog */
    public ImageCropDialog(ImageAsset image) {
        // The dialog is modal and owned by the root window, so setVisible(true) blocks its caller
        // until OK or Cancel hides it.
        super(UI.getRootWindow(), true);
        initComponents();
        _zoom = 1;
        setLocationRelativeTo(UI.getRootWindow());
        setIconImage(UI.getMHCIcon());        
        _GUIEventsEnabled = true;

        // Must be set before _calcImageRectangle and the size calls below, which read its width
        // and height.
        _image = image.getOutputImage().toImage(true);
        cancelButton.requestFocus();
        
        cropRect = null;
        
        _preview = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                if (_image == null)
                    return;
                Dimension sz = _preview.getSize();
                
                int x = sz.width / 2;
                int y = sz.height / 2;

                // Centering example: a 400x300 panel with a 100x50 image at zoom 2 gives x = 200 -
                // 100 = 100 and y = 150 - 50 = 100.
                x -= (_image.getWidth() * _zoom) / 2;
                y -= (_image.getHeight() * _zoom) / 2;
                
                // Fills the whole panel first so the area around the image gets the same green as
                // previewPanel's background.
                g.setColor(new Color(204,255,204));
                g.fillRect(0, 0, sz.width, sz.height);

                g.drawImage(_image, x, y, _image.getWidth() * _zoom, _image.getHeight() * _zoom, null);

                Graphics2D g2 = (Graphics2D) g;
                // getCropRect builds a new Rectangle on each call, so scaling it in place below
                // leaves pt1 and pt2 untouched.
                Rectangle rect = getCropRect();
                
                if (rect != null) {
                    // The selection is in image pixels, so it is scaled by _zoom before being
                    // offset into panel coordinates.
                    rect.x = rect.x * _zoom + _imageRect.x;
                    rect.y = rect.y * _zoom + _imageRect.y;
                    rect.width *= _zoom;
                    rect.height *= _zoom;
                    
                    // A solid white outline is drawn first and a dashed black one over it, so the
                    // gaps between dashes show white and the frame stays visible on light or dark
                    // pixels.
                    g2.setStroke(new BasicStroke(1.0f));
                    g2.setColor(Color.WHITE);
                    g.drawRect(rect.x, rect.y, rect.width, rect.height);
        
                    // Create a new dash pattern.
                    float []dash = new float[1];
                    dash[0] = 10.0f;
                    // A single dash length serves for both drawn and skipped segments, giving
                    // 10-unit on and off runs.
                    BasicStroke strk =
                      new BasicStroke(1.0f,
                                      BasicStroke.CAP_BUTT,
                                      BasicStroke.JOIN_MITER,
                                      10.0f,
                                      dash,
                                      0.0f);
                    // Set stroke to new pattern.
                    g2.setStroke(strk);
                    g2.setColor(Color.BLACK);
                    g.drawRect(rect.x, rect.y, rect.width, rect.height);
                }
            }
        };

        // Resizing the scroll pane or the inner panel moves the centered image, so both listeners
        // recompute _imageRect.
        previewPane.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                _calcImageRectangle();
            }
        });

        // Computes an initial _imageRect from the packed layout so mouse mapping works before any
        // resize event arrives.
        _calcImageRectangle();
        
        _preview.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) { }

            public void mousePressed(MouseEvent e) {
                // A press outside the image clears the start point, so getCropRect returns null
                // for any drag that follows; pt2 is cleared on every press to begin a fresh
                // selection.
                pt1 = getCursorPoint(e.getX(), e.getY());
                if (pt1.x < 0 || pt1.x >= _image.getWidth() || pt1.y < 0 || pt1.y >= _image.getHeight())
                    pt1 = null;
                pt2 = null;
                repaint();
            }

            public void mouseReleased(MouseEvent e) {
                // A click without a drag leaves pt2 null; pt1 is then cleared too and OK is
                // disabled, since a selection needs both corners.
                if (pt2 == null) {                    
                    pt1 = null;
                }
                okButton.setEnabled(pt2 != null);
            }
            
            public void mouseEntered(MouseEvent e) { }

            public void mouseExited(MouseEvent e) {}
        });
        
        _preview.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                pt2 = getCursorPoint(e.getX(), e.getY());
                // Unlike the press, a drag outside the image is clamped to the nearest edge pixel;
                // x = -5 becomes 0 and x = width + 3 becomes width - 1.
                if (pt2.x < 0) pt2.x = 0;
                if (pt2.x >= _image.getWidth()) pt2.x = _image.getWidth() - 1;
                if (pt2.y < 0) pt2.y = 0;
                if (pt2.y >= _image.getHeight()) pt2.y = _image.getHeight() - 1;
                repaint();
            }

            public void mouseMoved(MouseEvent e) { }
        });
        
        
        // Sizes the preview to the image at zoom 1; the zoom handlers repeat this with scaled
        // sizes.
        _preview.setPreferredSize(new Dimension(_image.getWidth(), _image.getHeight()));
        _preview.setMinimumSize(new Dimension(_image.getWidth(), _image.getHeight()));
        _preview.setMaximumSize(new Dimension(_image.getWidth(), _image.getHeight()));
        _preview.setSize(new Dimension(_image.getWidth(), _image.getHeight()));

        // previewPanel uses BorderLayout, so the preview fills its center while the scroll pane
        // scrolls previewPanel.
        previewPanel.add(_preview, BorderLayout.CENTER);        
        previewPanel.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentResized(ComponentEvent evt)
            {
               _calcImageRectangle();
            }                    
        });  
        
        // Starts with a default selection spanning the image, so OK works without dragging; for a
        // 64x32 image getCropRect yields x 0, y 0, width 63, height 32.
        pt1 = new Point(0, 0);
        pt2 = new Point(_image.getWidth() - 1, _image.getHeight());
        
        // At zoom 1 this disables zoom out and enables zoom in.
        _refreshButtons();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        previewPane = new javax.swing.JScrollPane();
        previewPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        zoomOutButton = new javax.swing.JButton();
        zoomInButton = new javax.swing.JButton();

        setTitle("Image Crop Dialog");
        setMinimumSize(new java.awt.Dimension(721, 544));

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel1.setText("Indicate the area to crop to:");

        previewPanel.setBackground(new java.awt.Color(204, 255, 204));
        previewPanel.setLayout(new java.awt.BorderLayout());
        previewPane.setViewportView(previewPanel);

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        zoomOutButton.setText("-");
        zoomOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomOutButtonActionPerformed(evt);
            }
        });

        zoomInButton.setText("+");
        zoomInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomInButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(zoomInButton, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(zoomOutButton, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 407, Short.MAX_VALUE)
                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(okButton)
                    .addComponent(zoomInButton)
                    .addComponent(zoomOutButton)))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(previewPane)
                        .addContainerGap()))
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(previewPane, javax.swing.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Clearing cropRect makes getResult return null.
        cropRect = null;
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Hiding the modal dialog returns control to the code that showed it, which then reads
        // getResult.
        cropRect = getCropRect();
        setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    private void zoomInButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_zoomInButtonActionPerformed
        // Keeps the upper zoom limit even though _refreshButtons also disables the button at 3.
        if (_zoom == 3) 
            return;
        _zoom++;
        // Every size hint is set to the scaled image so the preview neither stretches nor shrinks,
        // and previewPanel's preferred size lets the scroll pane scroll once the image outgrows
        // the view.
        _preview.setPreferredSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        _preview.setMinimumSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        _preview.setMaximumSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        _preview.setSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));

        previewPanel.setPreferredSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        previewPanel.repaint();
        // revalidate schedules a new layout; the componentResized listeners recompute _imageRect
        // again once the panel's size actually changes.
        previewPanel.revalidate();
        previewPane.revalidate();
        _refreshButtons();
        _calcImageRectangle();        
    }//GEN-LAST:event_zoomInButtonActionPerformed

    private void zoomOutButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_zoomOutButtonActionPerformed
        // Zoom never drops below 1, so the scaled size is never smaller than the image.
        if (_zoom == 1) 
            return;
        _zoom--;
        _preview.setPreferredSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        _preview.setMinimumSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        _preview.setMaximumSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        _preview.setSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        previewPanel.setPreferredSize(new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom));
        previewPanel.repaint();
        previewPanel.revalidate();
        previewPane.revalidate();
        _refreshButtons();
        _calcImageRectangle();        
    }//GEN-LAST:event_zoomOutButtonActionPerformed
  
    /**
     * Null after Cancel, or when OK was pressed without both corners; otherwise a rectangle in
     * image pixels.
     */
    public Rectangle getResult()
    {
        return cropRect;
    }
    
    private Rectangle getCropRect() {
        // Normalizes the corners so x and y are the smaller coordinates and the sizes are never
        // negative; pt1 (30,40) and pt2 (10,50) give x 10, y 40, width 20, height 10.
        if (pt1 == null || pt2 == null) return null;
        // Width and height are plain differences of the corners, so equal corners give a 0x0
        // rectangle.
        Rectangle rect = new Rectangle();
        if (pt1.x < pt2.x) {
            rect.x = pt1.x;
            rect.width = pt2.x - pt1.x;
        } else {
            rect.x = pt2.x;
            rect.width = pt1.x - pt2.x;            
        }
        
        if (pt1.y < pt2.y) {
            rect.y = pt1.y;
            rect.height = pt2.y - pt1.y;
        } else {
            rect.y = pt2.y;
            rect.height = pt1.y - pt2.y;            
        }
        
        return rect;
    }

    private Point getCursorPoint(int ix, int iy) {
        float x = ix;
        float y = iy;
        // Inverse of the painting transform: subtract the image origin, then divide by zoom; at
        // zoom 2 with _imageRect.x 100, panel x 151 gives (151 - 100) / 2 = 25.5, truncated to 25.
        x -= _imageRect.x;
        y -= _imageRect.y;
        if (_zoom > 1) {
            x /= _zoom;
            y /= _zoom;
        }
        // The int cast truncates toward zero, so an offset of -0.5 becomes 0 rather than -1.
        return new Point((int) x, (int) y);
    }
    
    private void _refreshButtons() {
        // Each zoom button is enabled only while the zoom can still move that way within 1 to 3.
        zoomOutButton.setEnabled(_zoom > 1);
        zoomInButton.setEnabled(_zoom < 3);
    }
    
    private void _calcImageRectangle() {
        Dimension imageSz = new Dimension(_image.getWidth() * _zoom, _image.getHeight() * _zoom);        
        // Centers the scaled image in previewPanel with integer division; a 600x400 panel and a
        // 100x80 image at zoom 2 give a 200x160 rectangle at (200, 120).
        _imageRect = new Rectangle(previewPanel.getSize().width / 2 - imageSz.width / 2, previewPanel.getSize().height / 2 - imageSz.height / 2, imageSz.width, imageSz.height);        
    }
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton okButton;
    private javax.swing.JScrollPane previewPane;
    /**
     * Viewport view of the scroll pane; it holds the custom preview and supplies the size used to
     * center the image.
     */
    private javax.swing.JPanel previewPanel;
    private javax.swing.JButton zoomInButton;
    private javax.swing.JButton zoomOutButton;
    // End of variables declaration//GEN-END:variables

}
