/*
 * Connects the libaria UI model to the code generation cycle. initialize registers this object
 * with Generate, creates a plugin manager and loads plugins from plugins/libaria under the
 * directory that contains loadPath. Validation parses the current data model into a fresh UIModel,
 * and processDataModel generates code from it under rootPath. A parse that throws leaves model
 * null, so generation then does nothing. destroy deregisters and unloads the plugins.
 */
package com.microchip.mh3.plugin.libaria;

import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.plugin.PluginManager;
import com.microchip.mh3.data.DataModel;
import com.microchip.mh3.generate.Generate;
import com.microchip.mh3.generate.GenerateInterface;
import com.microchip.mh3.generate.GenerateState;
import com.microchip.mh3.log.Log;

import java.io.File;

public class Instance extends GenerateInterface
{
    PluginManager plugMan;
    String rootPath;
    String loadPath;

    UIModel model;

    public Instance(String loadPath)
    {
        this.loadPath = loadPath;
    }

    public boolean initialize()
    {
        Generate.addInterface(this);

        // Create plugin manager for libaria
        plugMan = new PluginManager();
        plugMan.initialize();

        // Example: loadPath /x/libaria.jar gives rootPath /x and plugin directory
        // /x/plugins/libaria.
        rootPath = new File(loadPath).getParentFile().getPath();
        String path = rootPath + "/plugins/libaria";

        return plugMan.loadPlugins(path);
    }

    public void destroy()
    {
        Generate.removeInterface(this);
        plugMan.unloadPlugins();
    }

    @Override
    public boolean interfaceValidationEvent()
    {
        // Built anew on each validation, so generation uses the data model as of the latest
        // validation.
        model = new UIModel();

        try
        {
            if(!model.parseDataModel(DataModel.getCurrentModel()))
                return false;
        }
        catch(Exception ex)
        {
            model = null;
            Log.write("libaria", Log.Severity.Error, "Failed to parse UI data model.", Log.Level.USER);
            Log.printException(ex);
            return false;
        }

        return true;
    }

    @Override
    public void preGenerateEvent()
    {

    }

    @Override
    public void processDataModel(GenerateState state) throws Exception
    {
        if(model != null)
        {
            model.generateCode(rootPath, state);
        }
    }

    @Override
    public void preItemRemovalEvent(GenerateState state)
    {

    }

    @Override
    public void generateFinished()
    {
    }
}
