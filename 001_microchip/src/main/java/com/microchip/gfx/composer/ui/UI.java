/*
 * Provides shared Swing helpers: finding the main designer window, centring a window on it or on
 * the screen, and loading the application icon once and caching it.
 */
package com.microchip.gfx.composer.ui;

import com.microchip.gfx.composer.DesignerManager;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class UI {
    
    private static BufferedImage mhcIcon = null;
    
    public static JFrame getRootWindow() {
        return DesignerManager.getMainWindow();
    }

    /**
     * Without a main window the window is centred on the screen from its current size, so it must
     * already be sized; e.g. a 1920-wide screen and a 400-wide window give x = 960 - 200 = 760.
     */
    public static void centerWindow(Window window) {
        
        Window parent = getRootWindow();
        
        if (parent == null) {
            window.setLocation(
                Toolkit.getDefaultToolkit().getScreenSize().width / 2 - window.getWidth()/2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - window.getHeight()/2
            );  
            
            return;
        }
        
        window.setLocationRelativeTo(parent);
    }
    
    /**
     * A successful load is cached; after a failed load null is returned and the next call tries
     * again.
     */
    public static BufferedImage getMHCIcon() {
        
        if (mhcIcon != null) {
            return mhcIcon;
        }
        
        InputStream imgStream;
        
        try {
            imgStream = DesignerManager.class.getResourceAsStream("/com/microchip/gfx/composer/resources/mhc_icon.png");
        } catch (Exception ex) {
            return null;
        }

        try {
            mhcIcon = ImageIO.read(imgStream);
        } catch (IOException ex) {
            mhcIcon = null;
        }
        
        return mhcIcon;
    }
    
}
