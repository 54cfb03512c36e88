/*
 * A modal Swing dialog for choosing a global-palette index from 0 to 255. The index can be set by
 * clicking or dragging over a zoomable preview of an image asset's output image, by typing into a
 * spinner, or through a global-palette picker dialog. A click or drag maps the pointer into image
 * pixels and writes the pixel value into the spinner. After each such update the swatch panel is
 * repainted with the palette color for that index. OK stores the spinner value as the result,
 * Cancel restores the starting index, and the caller reads either one with getResult after the
 * dialog hides.
 */
package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_GlobalPalette;
import com.microchip.gfx.composer.ui.UI;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

public class ImageColorPalettePickDialog extends javax.swing.JDialog {

    /**
     * Source of the output image used for painting, sizing and pixel lookup; the constructor
     * dereferences it, so it must not be null.
     */
    ImageAsset _image;
    /**
     * Index passed in by the caller; Cancel copies it back into _result so a cancelled dialog
     * reports the starting index unchanged.
     */
    int _input;
    /**
     * Value returned by getResult: set by OK or Cancel, and left at the constructor's 0 if the
     * dialog is hidden any other way, for example by closing its window.
     */
    int _result;
    private JPanel _preview;
    /**
     * Integer magnification of the preview, kept between 1 and 3 by the zoom handlers and mirrored
     * by _refreshButtons.
     */
    private int _zoom;
    private Cursor _eyedropper;
    /**
     * Bounds of the scaled image in previewPanel coordinates, used both to hit-test the pointer
     * and as the origin for the pixel mapping in updateFromCursor.
     */
    private Rectangle _imageRect;
    private boolean _GUIEventsEnabled;
    private JButton cancelButton;
    private JButton colorPickerButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton okButton;
    private JScrollPane previewPane;
    private JPanel previewPanel;
    private JPanel selectedColorPanel;
    private JSpinner spinner;
    private JPanel spinnerPanel;
    private JButton zoomInButton;
    private JButton zoomOutButton;

    public ImageColorPalettePickDialog(ImageAsset image, int idx) {
        // The second argument makes the dialog modal, so a caller's setVisible(true) blocks until
        // OK or Cancel hides it, after which getResult is valid.
        super(UI.getRootWindow(), true);
        initComponents();
        selectedColorPanel.setOpaque(true);
        _input = idx;
        // The spinner is created by initComponents with value 0, so the caller's index is applied
        // only after that call.
        spinner.setValue(idx);
        _zoom = 1;
        UI.centerWindow(this);
        setIconImage(UI.getMHCIcon());

        _image = image;

        // The cursor's hot spot is placed at (0, 31) within the image rather than at its top-left
        // corner.
        _eyedropper = Utils.createCustomCursor("/com/microchip/gfx/composer/resources/eyedropper_icon3.png", new java.awt.Point(0, 31), "EyeDropper");

        _GUIEventsEnabled = true;

        cancelButton.requestFocus();

        _result = 0;

        // Created only after _image is assigned, because paintComponent reads the image on every
        // repaint.
        _preview = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                // Each paint draws the output image at 1x into a fresh TYPE_INT_RGB buffer, then
                // stretches it by _zoom while drawing. The image is centred in the panel, for
                // example 100 by 80 at zoom 2 in a 400 by 300 panel lands at (100, 70). The
                // background uses the same green as previewPanel.
                if (_image != null && _image.getOutputImage() != null) {
                    Dimension sz = _preview.getSize();

                    int x = sz.width / 2;
                    int y = sz.height / 2;
                    x -= (_image.getOutputImage().getWidth() * _zoom) / 2;
                    y -= (_image.getOutputImage().getHeight() * _zoom) / 2;

                    BufferedImage img = new BufferedImage(
                            _image.getOutputImage().getWidth(),
                            _image.getOutputImage().getHeight(), BufferedImage.TYPE_INT_RGB);

                    Graphics ig = img.getGraphics();
                    _image.getOutputImage().paintCache(ig, 0, 0, false);

                    g.setColor(new Color(204, 255, 204));
                    g.fillRect(0, 0, sz.width, sz.height);
                    g.drawImage(img, x, y,
                            _image.getOutputImage().getWidth() * _zoom,
                            _image.getOutputImage().getHeight() * _zoom, null);
                }
            }
        };

        // Any resize of the scroll pane or of previewPanel moves the centred image, so _imageRect
        // is recomputed from both listeners.
        previewPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                _calcImageRectangle();
            }
        });
        // Computed before the mouse listeners are attached, so mouseMoved never sees a null
        // _imageRect.
        _calcImageRectangle();

        _preview.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            // A pick happens on release instead of on click, so a press that moves before release
            // still selects; exceptions from the lookup are discarded so a bad pixel read leaves
            // the current index as it was.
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

        // Dragging picks continuously, updating the spinner and swatch as the pointer passes over
        // pixels; points outside the image are ignored by updateFromCursor.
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
                // The eyedropper is shown only over the image itself; the surrounding green margin
                // gets the default cursor.
                if (_imageRect.contains(e.getPoint())) {
                    _preview.setCursor(_eyedropper);
                } else {
                    _preview.setCursor(Cursor.getDefaultCursor());
                }

            }
        });

        // All four size properties are pinned to the unscaled image size, matching the initial
        // _zoom of 1; the zoom handlers repeat this with the scaled size.
        _preview.setPreferredSize(
                new Dimension(_image.getOutputImage().getWidth(),
                        _image.getOutputImage().getHeight()));
        _preview.setMinimumSize(
                new Dimension(_image.getOutputImage().getWidth(),
                        _image.getOutputImage().getHeight()));
        _preview.setMaximumSize(
                new Dimension(_image.getOutputImage().getWidth(),
                        _image.getOutputImage().getHeight()));
        _preview.setSize(
                new Dimension(_image.getOutputImage().getWidth(),
                        _image.getOutputImage().getHeight()));

        previewPanel.add(_preview, BorderLayout.CENTER);
        previewPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                _calcImageRectangle();
            }
        });

        // Paints the swatch for the caller's starting index before the dialog is first shown.
        updatePreviewRect();

        _refreshButtons();

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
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
        spinner = new JSpinner();
        jLabel2 = new JLabel();
        colorPickerButton = new JButton();

        // Generated layout: the preview scroll pane sits beside a fixed 200-pixel-wide column
        // holding the color swatch and the index controls, with the zoom and OK/Cancel buttons in
        // a row below.
        setTitle("null");
        setMinimumSize(new Dimension(721, 544));

        jLabel1.setText("Click in the image to select a color:");

        previewPanel.setBackground(new Color(204, 255, 204));
        previewPanel.setLayout(new BorderLayout());
        previewPane.setViewportView(previewPanel);

        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        zoomOutButton.setText("-");
        zoomOutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoomOutButtonActionPerformed(evt);
            }
        });

        zoomInButton.setText("+");
        zoomInButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoomInButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(zoomInButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(zoomOutButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 404, Short.MAX_VALUE)
                                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cancelButton)
                                        .addComponent(okButton)
                                        .addComponent(zoomInButton)
                                        .addComponent(zoomOutButton))
                        )
        );

        jPanel2.setMaximumSize(new Dimension(200, Short.MAX_VALUE));
        jPanel2.setMinimumSize(new Dimension(200, 0));

        selectedColorPanel.setBackground(new Color(0, 0, 0));
        selectedColorPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        GroupLayout selectedColorPanelLayout = new GroupLayout(selectedColorPanel);
        selectedColorPanel.setLayout(selectedColorPanelLayout);
        selectedColorPanelLayout.setHorizontalGroup(
                selectedColorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        selectedColorPanelLayout.setVerticalGroup(
                selectedColorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 143, Short.MAX_VALUE)
        );

        // Initial value 0, minimum 0, maximum 255 and step 1 bound the arrow and keyboard stepping
        // to one byte of palette index.
        spinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));

        jLabel2.setText("Index:");

        colorPickerButton.setText("Select From Palette");
        colorPickerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorPickerButtonActionPerformed(evt);
            }
        });

        GroupLayout spinnerPanelLayout = new GroupLayout(spinnerPanel);
        spinnerPanel.setLayout(spinnerPanelLayout);
        spinnerPanelLayout.setHorizontalGroup(
                spinnerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, spinnerPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(spinnerPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(colorPickerButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(spinnerPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(spinner, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        spinnerPanelLayout.setVerticalGroup(
                spinnerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(spinnerPanelLayout.createSequentialGroup()
                                .addGroup(spinnerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(spinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2))
                                .addGap(18, 18, 18)
                                .addComponent(colorPickerButton)
                                .addContainerGap())
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(selectedColorPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(spinnerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(selectedColorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(spinnerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(previewPane)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(previewPane))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        pack();
    }// </editor-fold>                        

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // Restores the starting index, so a cancelled dialog reports what it was given even if the
        // spinner was changed.
        _result = _input;
        setVisible(false);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // The spinner model holds Integer values, so the cast is the boxed form of the chosen
        // index.
        _result = (Integer) spinner.getValue();
        setVisible(false);
    }

    private void zoomInButtonActionPerformed(ActionEvent evt) {
        // 3 is the upper zoom bound; _refreshButtons also disables the button at this level, so
        // the check only guards a direct call.
        if (_zoom == 3) {
            return;
        }

        _zoom++;

        // Resizes the preview to image size times _zoom, for example 100 by 80 at zoom 3 becomes
        // 300 by 240. previewPanel's preferred size is set to match so the scroll pane's viewport
        // grows and scroll bars appear when needed.
        _preview.setPreferredSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
        _preview.setMinimumSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
        _preview.setMaximumSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
        _preview.setSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
        previewPanel.setPreferredSize(new Dimension(_image.getOutputImage().getWidth() * _zoom, _image.getOutputImage().getHeight() * _zoom));
        previewPanel.repaint();
        previewPanel.revalidate();
        previewPane.revalidate();

        _refreshButtons();
        // Uses previewPanel's current size. When the queued layout from revalidate later resizes
        // the panel, its componentResized listener recomputes the rectangle again.
        _calcImageRectangle();
    }

    private void zoomOutButtonActionPerformed(ActionEvent evt) {
        // 1 is the lower zoom bound; below it the integer division in updateFromCursor and the
        // size products would no longer match the drawing.
        if (_zoom == 1) {
            return;
        }

        _zoom--;

        // Same sizing sequence as zoom in, with the smaller factor.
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
    }

    private void colorPickerButtonActionPerformed(ActionEvent evt) {
        // The picker is opened at the current spinner index. Its result is read after setVisible
        // returns: when getResult is true its index replaces the spinner value and the swatch is
        // refreshed, otherwise both are left unchanged.
        ColorPickerDialog_GlobalPalette dlg = new ColorPickerDialog_GlobalPalette((Integer) spinner.getValue());
        
        dlg.setVisible(true);
        
        if (dlg.getResult()) {
            spinner.setValue(dlg.getIndex());
            updatePreviewRect();
        }
    }

    /**
     * Holds 0 until OK or Cancel runs, then either the chosen index or the starting index.
     */
    public int getResult() {
        return _result;
    }

    private void updateFromCursor(Point p) {
        // Clicks in the margin around the centred image leave the selection untouched.
        if (!_imageRect.contains(p)) {
            return;
        }

        // Maps panel coordinates to image pixels. The point is made relative to the image
        // rectangle's origin, then divided by the zoom and truncated. With the rectangle at (100,
        // 70) and zoom 2, a click at (150, 90) gives (50, 20) and then pixel (25, 10).
        float x = (float) p.x;
        float y = (float) p.y;
        x -= _imageRect.x;
        y -= _imageRect.y;

        if (_zoom > 1) {
            x /= _zoom;
            y /= _zoom;
        }

        // The pixel value returned by getPixel is used as the palette index directly after
        // narrowing from long to int, so the pixel data of this output image is expected to hold
        // indices.
        long rgba = _image.getOutputImage().getPixel((int) x, (int) y);

        spinner.setValue((int) rgba);
        // Refreshes the swatch to the palette color for the new index, then repaints the dialog.
        updatePreviewRect();

        repaint();
    }

    private void _refreshButtons() {
        // Keeps the buttons consistent with the 1 to 3 bounds enforced by the zoom handlers' early
        // returns.
        zoomOutButton.setEnabled(_zoom > 1);
        zoomInButton.setEnabled(_zoom < 3);
    }

    private void _calcImageRectangle() {
        // Mirrors the centring in paintComponent but uses previewPanel's size. For a 100 by 80
        // image at zoom 2 in a 400 by 300 panel this gives the rectangle (100, 70, 200, 160). When
        // the scaled image is larger than the panel, the origin becomes negative.
        Dimension imageSz = new Dimension(
                _image.getOutputImage().getWidth() * _zoom,
                _image.getOutputImage().getHeight() * _zoom);

        _imageRect = new Rectangle(
                (previewPanel.getSize().width / 2) - (imageSz.width / 2),
                (previewPanel.getSize().height / 2) - (imageSz.height / 2),
                imageSz.width,
                imageSz.height);
    }

    private void updatePreviewRect() {
        Designer.ColorMode mode = GlobalPalette.getMode();
        // Looks up the global palette entry at the spinner's index. It is decoded as an RGBA_8888
        // integer and then converted to an AWT color using the palette's current color mode, so
        // the swatch shows the color as the palette mode renders it.
        int clr = GlobalPalette.getColor((Integer) spinner.getValue());
        com.microchip.gfx.composer.color.Color paintColor = new com.microchip.gfx.composer.color.Color();
        
        paintColor.fromInteger(clr, Designer.ColorMode.RGBA_8888);

        java.awt.Color awtColor = paintColor.toPaintColor(mode);
        selectedColorPanel.setBackground(awtColor);
    }

}
