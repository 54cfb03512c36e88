/*
 * A modal Swing dialog for picking a colour, either by clicking or dragging over a zoomable
 * preview of an image asset's output image or by editing a ColorSpinner. The preview panel draws
 * the image's render cache centred and scaled by _zoom, which ranges from 1 to 3.
 * _calcImageRectangle keeps _imageRect, the on-screen bounds of that scaled image, in step with
 * resizes and zoom changes, and updateFromCursor uses that rectangle to map a mouse point back to
 * an image pixel. A picked pixel feeds both the spinner and the swatch panel. Ok stores the
 * spinner's colour in _result, Cancel stores the starting colour, and until one of the two is
 * pressed getResult returns null.
 */
package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.color.ColorSpinner;
import com.microchip.gfx.composer.ui.UI;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

public class ImageColorPickDialog extends JDialog {

    /**
     * The asset being previewed and sampled; the constructor dereferences it and its output image
     * without checks, so neither may be null.
     */
    ImageAsset _image;
    /**
     * The colour the dialog opened with; it seeds the spinner and swatch and is what Cancel
     * returns.
     */
    Color _color;
    /**
     * Set only by the Ok and Cancel handlers, so it stays null if the dialog is hidden any other
     * way.
     */
    Color _result;

    /**
     * Order matters: initComponents must run first because every later step touches the generated
     * panels, and _zoom must be 1 before the first _calcImageRectangle call and before the preview
     * is sized.
     */
    public ImageColorPickDialog(ImageAsset image, Color color) {
	super(UI.getRootWindow(), true);
	initComponents();
	selectedColorPanel.setOpaque(true);
	_color = color;
	_zoom = 1;
	UI.centerWindow(this);
	setIconImage(UI.getMHCIcon());
	_image = image;
	// The hotspot (0, 31) makes the pick point a fixed spot of the cursor image rather than its
	// top-left corner.
	_eyedropper = Utils.createCustomCursor("/com/microchip/gfx/composer/resources/eyedropper_icon3.png", new Point(0, 31), "EyeDropper");
	_GUIEventsEnabled = true;
	cancelButton.requestFocus();

	_result = null;

	// A custom panel paints the preview; it draws nothing at all when the asset or its output
	// image is null.
	_preview = new JPanel() {
	    @Override
	    protected void paintComponent(Graphics g) {
		if (_image != null && _image.getOutputImage() != null) {

		    Dimension sz = _preview.getSize();
		    // Centres the scaled image in the panel; for a 300-wide panel and a 100-wide image at
		    // zoom 2, x = 150 - 100 * 2 / 2 = 50, the same origin _calcImageRectangle gives.
		    int x = sz.width / 2;
		    int y = sz.height / 2;

		    x -= _image.getOutputImage().getWidth() * _zoom / 2;
		    y -= _image.getOutputImage().getHeight() * _zoom / 2;

		    // create temporary image to draw the render cache
		    BufferedImage img = new BufferedImage(_image.getOutputImage().getWidth(), _image.getOutputImage().getHeight(), BufferedImage.TYPE_INT_RGB);
		    Graphics ig = img.getGraphics();

		    // paint the image.
		    _image.getOutputImage().paintCache(ig, 0, 0, false);

		    // draw the background
		    g.setColor(new java.awt.Color(204, 255, 204));
		    // Uses the same green that initComponents gives previewPanel, so the area around the
		    // image matches the panel behind it.
		    g.fillRect(0, 0, sz.width, sz.height);

		    // draw the image from the temporary buffer.
		    g.drawImage(img, x, y, _image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom, null);
		}
	    }
	};

	// _imageRect depends on previewPanel's size, so it is recomputed whenever the scroll pane or
	// the panel itself is resized.
	previewPane.addComponentListener(new ComponentAdapter() {
	    @Override
	    public void componentResized(ComponentEvent e) {
		_calcImageRectangle();
	    }
	});

	// Computed once here from whatever size previewPanel has after pack; the resize listeners keep
	// it current afterwards.
	_calcImageRectangle();

	_preview.addMouseListener(new MouseListener() {

	    @Override
	    public void mouseClicked(MouseEvent e) {
	    }

	    @Override
	    public void mousePressed(MouseEvent e) {
	    }

	    // A colour is picked on release and while dragging, not on press; any exception thrown
	    // while sampling is dropped, so the pick is simply abandoned.
	    @Override
	    public void mouseReleased(MouseEvent e) {
		try {
		    updateFromCursor(e.getPoint());
		} catch (Exception ex) {
		}

	    }

	    @Override
	    public void mouseEntered(MouseEvent e) {
		_preview.setCursor(_eyedropper);

	    }

	    @Override
	    public void mouseExited(MouseEvent e) {
		_preview.setCursor(Cursor.getDefaultCursor());
	    }
	});

	_preview.addMouseMotionListener(new MouseMotionListener() {
	    @Override
	    public void mouseDragged(MouseEvent e) {
		try {
		    updateFromCursor(e.getPoint());
		} catch (Exception ex) {
		}
	    }

	    @Override
	    public void mouseMoved(MouseEvent e) {
		// The eyedropper shows only while the pointer is over the image rectangle, matching the
		// area updateFromCursor accepts.
		if (_imageRect.contains(e.getPoint())) {
		    _preview.setCursor(_eyedropper);
		} else {
		    _preview.setCursor(Cursor.getDefaultCursor());
		}

	    }
	});

	// At zoom 1 the preview is pinned to the image's native size; the zoom handlers repeat these
	// four calls with the scaled size.
	_preview.setPreferredSize(new Dimension(_image.getOutputImage().getWidth(), _image.getOutputImage().getHeight()));
	_preview.setMinimumSize(new Dimension(_image.getOutputImage().getWidth(), _image.getOutputImage().getHeight()));
	_preview.setMaximumSize(new Dimension(_image.getOutputImage().getWidth(), _image.getOutputImage().getHeight()));
	_preview.setSize(new Dimension(_image.getOutputImage().getWidth(), _image.getOutputImage().getHeight()));

	// In BorderLayout's centre the preview fills previewPanel, so mouse points on _preview share
	// coordinates with the rectangle computed from previewPanel's size.
	previewPanel.add(_preview, BorderLayout.CENTER);

	previewPanel.addComponentListener(new ComponentAdapter() {
	    @Override
	    public void componentResized(ComponentEvent evt) {
		_calcImageRectangle();
	    }
	});

	// The spinner works in the image's colour mode and overrides colorChanged so that manual edits
	// also update the swatch.
	Designer.ColorMode mode = _image.getOutputImage().getColorMode();
	spinner = new ColorSpinner(mode, _color) {
	    @Override
	    public void colorChanged(java.awt.Color color) {
		// keep the selected colour swatch in sync with the spinner.
		selectedColorPanel.setBackground(color);
		ImageColorPickDialog.this.repaint();
	    }
	};

	spinnerPanel.add(spinner, BorderLayout.CENTER);
	selectedColorPanel.setBackground(_color.toPaintColor(_image.getOutputImage().getColorMode()));
	// At zoom 1 this disables the zoom-out button.
	_refreshButtons();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        previewPane = new JScrollPane();
        previewPanel = new JPanel();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        zoomOutButton = new JButton();
        zoomInButton = new JButton();
        jPanel2 = new JPanel();
        selectedColorPanel = new JPanel();
        spinnerPanel = new JPanel();

        setTitle("null");
        setMinimumSize(new Dimension(721, 544));

        jLabel1.setText("Click in the image to select a color:");

        previewPanel.setBackground(new java.awt.Color(204, 255, 204));
        previewPanel.setLayout(new BorderLayout());
        previewPane.setViewportView(previewPanel);

        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ImageColorPickDialog.this.okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ImageColorPickDialog.this.cancelButtonActionPerformed(evt);
            }
        });

        zoomOutButton.setText("-");
        zoomOutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ImageColorPickDialog.this.zoomOutButtonActionPerformed(evt);
            }
        });

        zoomInButton.setText("+");
        zoomInButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ImageColorPickDialog.this.zoomInButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(zoomInButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(zoomOutButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 404, Short.MAX_VALUE)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(okButton)
                    .addComponent(zoomInButton)
                    .addComponent(zoomOutButton))
            )
        );

        jPanel2.setMaximumSize(new Dimension(200, 32767));
        jPanel2.setMinimumSize(new Dimension(200, 0));

        selectedColorPanel.setBackground(new java.awt.Color(0, 0, 0));
        selectedColorPanel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout selectedColorPanelLayout = new GroupLayout(selectedColorPanel);
        selectedColorPanel.setLayout(selectedColorPanelLayout);
        selectedColorPanelLayout.setHorizontalGroup(
            selectedColorPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 198, Short.MAX_VALUE)
        );
        selectedColorPanelLayout.setVerticalGroup(
            selectedColorPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 143, Short.MAX_VALUE)
        );

        spinnerPanel.setLayout(new BorderLayout());

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(selectedColorPanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(spinnerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(selectedColorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(spinnerPanel, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(previewPane)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(previewPane))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel yields the starting colour rather than null, so a caller can tell a cancelled dialog
     * from one closed without a button only by the null result.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
	_result = _color;
	setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * The spinner's colour covers both picks from the image and manual edits, since picks are
     * pushed into it.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
	_result = spinner.getColor();
	setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Zoom is capped at 3; for a 100 x 80 image, going from 1 to 2 resizes both the preview and
     * previewPanel to 200 x 160, and previewPanel's preferred size lets the scroll pane scroll
     * when that exceeds the viewport.
     */
    private void zoomInButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomInButtonActionPerformed
	if (_zoom == 3) return;
	_zoom++;
	_preview.setPreferredSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	_preview.setMinimumSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	_preview.setMaximumSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	_preview.setSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	previewPanel.setPreferredSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	previewPanel.repaint();
	previewPanel.revalidate();
	previewPane.revalidate();
	_refreshButtons();
	// Recalculated after the resize so picks use the new scale and centring.
	_calcImageRectangle();
    }//GEN-LAST:event_zoomInButtonActionPerformed

    /**
     * Mirrors zoom-in with a floor of 1; the same resize, revalidate and rectangle steps follow.
     */
    private void zoomOutButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomOutButtonActionPerformed
	if (_zoom == 1) return;
	_zoom--;
	_preview.setPreferredSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	_preview.setMinimumSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	_preview.setMaximumSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	_preview.setSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	previewPanel.setPreferredSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
	previewPanel.repaint();
	previewPanel.revalidate();
	previewPane.revalidate();
	_refreshButtons();
	_calcImageRectangle();
    }//GEN-LAST:event_zoomOutButtonActionPerformed

    /**
     * Returns null if the dialog was hidden without Ok or Cancel.
     */
    public Color getResult() {
	return this._result;
    }

    /**
     * Points outside the scaled image are ignored, so only clicks on the image change the colour.
     */
    private void updateFromCursor(Point p) {
	if (_imageRect.contains(p) == false) return;

	// map the panel position back to image pixel coordinates
	float x = p.x, y = p.y;
	// Converts the panel position into the image's own pixel coordinates. For example, at zoom 2
	// with _imageRect.x = 50, a click at x = 151 gives (151 - 50) / 2 = 50.5, which is pixel
	// 50.
	x -= _imageRect.x;
	y -= _imageRect.y;

	// At zoom 1 the offset is already the pixel coordinate; the int casts below truncate, so every
	// screen pixel inside a zoomed pixel maps to the same image pixel.
	if (_zoom > 1) {
	    x /= _zoom;
	    y /= _zoom;
	}
	
	// The raw pixel is read from the render cache and decoded by fromInteger according to the
	// image's colour mode, so the spinner receives a colour in that same mode.
	int rgba = _image.getOutputImage().getRenderCache().getPixel((int) x, (int) y);
	Color clr = new Color();
	clr.fromInteger(rgba, _image.getOutputImage().getColorMode());
	spinner.setColor(clr);
	// Updates the swatch directly and repaints the whole dialog.
	selectedColorPanel.setBackground(clr.toPaintColor(_image.getOutputImage().getColorMode()));
	repaint();
    }

    /**
     * Keeps the buttons in line with the 1 to 3 limits that the zoom handlers enforce.
     */
    private void _refreshButtons() {
	zoomOutButton.setEnabled(_zoom > 1);
	zoomInButton.setEnabled(_zoom < 3);
    }

    /**
     * Centres the scaled image in previewPanel with the same integer maths as the preview painter;
     * a 300 x 200 panel and a 100 x 80 image at zoom 2 give (50, 20, 200, 160), and an image
     * larger than the panel gets negative x or y.
     */
    private void _calcImageRectangle() {
	Dimension imageSz = new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom);
	_imageRect = new Rectangle(previewPanel.getSize().width / 2 - (imageSz.width / 2),
		previewPanel.getSize().height / 2 - (imageSz.height / 2),
		imageSz.width, imageSz.height);
    }

    private void updatePreviewRect(com.microchip.gfx.composer.color.Color clr) {
	selectedColorPanel.setBackground(clr.toPaintColor(_image.getOutputImage().getColorMode()));
    }
    /**
     * Holds the working colour: picks are written into it and Ok reads it back.
     */
    private ColorSpinner spinner;

    /**
     * The custom painting panel inside previewPanel that receives the mouse events.
     */
    private JPanel _preview;
    /**
     * The integer scale factor, between 1 and 3, used for painting, sizing and mapping clicks.
     */
    private int _zoom;
    private Cursor _eyedropper;
    /**
     * Bounds of the scaled image in previewPanel coordinates, used for hit tests and to turn mouse
     * points into pixel coordinates.
     */
    private Rectangle _imageRect;
    private boolean _GUIEventsEnabled;


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton okButton;
    private JScrollPane previewPane;
    private JPanel previewPanel;
    private JPanel selectedColorPanel;
    private JPanel spinnerPanel;
    private JButton zoomInButton;
    private JButton zoomOutButton;
    // End of variables declaration//GEN-END:variables
}
