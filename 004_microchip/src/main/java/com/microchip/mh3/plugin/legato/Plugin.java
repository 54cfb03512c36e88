/*
 * Registers a data generator with the code generation system and, unless the core runs headless,
 * adds a menu launcher that starts an external composer application on the current project's
 * design. The launcher keeps the running composer in a field shared with unload, so a click while
 * it runs does nothing and unload can close it. load must run first, since unload removes the
 * generator and launcher objects that load creates.
 */
package com.microchip.mh3.plugin.legato;

import com.microchip.gfx.composer.appsocket.AppManager;
import com.microchip.gfx.composer.generate.DataGeneratorInterface;
import com.microchip.mh3.Core;
import com.microchip.mh3.generate.Generate;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

public class Plugin extends com.microchip.mh3.plugin.Plugin
{
    JMenuItem composer;
    /**
     * Set only after a launch succeeds; null before then and after a failed launch or an unload.
     */
    AppManager app;
    DataGeneratorInterface genIntf;
    
    @Override
    public String getName() { return "Legato_MHGC"; }
    @Override
    public String getVersion() { return "3.6.0.0"; }

    @Override
    public boolean load(final String path)
    {
        genIntf = new DataGeneratorInterface();
        // Only this same instance is removed again in unload, so the field has to keep it.
        Generate.addInterface(genIntf);

        // Only add a menu item for Legato Graphics Composer if we're not running headless
        if (Core.getInstance().getType() != Core.Type.Headless)
        {
            composer = new JMenuItem("Legato Graphics Composer");
            composer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Ignoring the click while the composer still runs keeps one instance at a
                    // time.
                    if (app != null && app.isRunning() == true)
                        return;

                    String appPath = new String();
                    // The composer directory sits three levels above the plugin path
                    File workingDirFile = new File(path);
                    workingDirFile = workingDirFile.getParentFile();
                    workingDirFile = workingDirFile.getParentFile();
                    workingDirFile = workingDirFile.getParentFile();
                    // For example, a path of /a/b/c/d/plugin.jar walks up to /a/b, giving
                    // /a/b/composer.
                    String workingDir = workingDirFile.getAbsolutePath() + File.separator + "composer";

                    System.getProperty("os.name");

                    String osName = System.getProperty("os.name").toLowerCase();
                    // The name is lowercased first, and a name containing "mac" is kept out of the
                    // Linux branch even if it also matches unix.
                    if (osName.contains("window"))
                        appPath = workingDir + File.separator + "windows" + File.separator + "composer.exe";
                    else if (!osName.contains("mac") && (osName.contains("unix") || osName.contains("linux")))
                        appPath = workingDir + File.separator + "linux" + File.separator + "composer";

                    String projectPath = com.microchip.mh3.configuration.Configuration.getProjectPath() + File.separator + "firmware" + File.separator + "src" + File.separator + "config";
                    String projectName = com.microchip.mh3.configuration.Configuration.getName();
                    projectPath +=  File.separator + projectName;
                    // For example, project path P and name N give
                    // P/firmware/src/config/N/N_design.zip.
                    String projectZipPath = projectPath + File.separator + projectName + "_design.zip";

                    File projFile = new File(projectZipPath);
                    // A missing design archive is passed on as an empty path rather than a
                    // nonexistent file.
                    if (projFile.exists() == false)
                        projectZipPath = "";
                    
                    app = new AppManager(appPath, workingDir, projectZipPath, projectPath, 
                            projectPath, ".legato_generate_cache.zip", true);
                    // Clearing app on failure lets the next click try to launch again.
                    if (app.launch() == false)
                        app = null;
                }
            });

            WindowManager.getInstance().addPluginLauncher(composer);
        }
        
        return true;
    }

    @Override
    public boolean unload()
    {
        if (app != null)
        {
            try
            {
                // Any exception is swallowed so unload still removes the generator and launcher
                // and returns true.
                app.close();
                app = null;
            }
            catch (Exception e)
            {
                // failed to close composer
            }
        }
       
        Generate.removeInterface(genIntf);

        // The menu item only exists when we're not running headless
        if (Core.getInstance().getType() != Core.Type.Headless)
        {
            // The launcher removed here is the item added in load under the same headless check.
            WindowManager.getInstance().removePluginLauncher(composer);
        }
        return true;
    }
}
