/*
 * Validates a template action against the UI model and then asks the matching generator for its
 * code. The constructor reads the target, action and screen names and copies the optional
 * Properties child as the arguments. generateCode calls validate first; validate either returns
 * true or throws one of the inner exceptions, so a failed check leaves generateCode as an
 * exception. The target type then picks the generator: the model for "Context", Screen for
 * "Screen", otherwise the ObjectCreator factory registered under that type name. Each inner
 * exception builds its message from the enclosing action's current fields.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.gfx.libaria.object.ObjectCreator;
import com.microchip.utils.odm.DataNode;

public class ActionTemplate extends Action {
	public String targetName;
	public String targetType;
    public String actionName;
    public String screenName;
    public DataNode arguments;
    /**
     * Never null after construction: a null constructor argument becomes the empty string, which
     * the exception messages then omit.
     */
    public String originName;
	
	public ActionTemplate(DataNode n, String originName) {
		super(n);
		
		if(originName == null)
			this.originName = "";
		else
			this.originName = originName;
		
		targetName = n.getAttribute("targetName");
        targetType = n.getAttribute("targetType");
        actionName = n.getAttribute("actionName");
        screenName = n.getAttribute("screenName");
        
        // Only a Properties child supplies arguments; without one the early return leaves
        // arguments null.
        DataNode props = n.getFirstChildByName("Properties");

        if(props == null)
        	return;

        arguments = props.copy();
	}

	@Override
	public void generateCode(UIModel model, CodeDatabase.MacroDefinition mc) throws Exception 
	{
		if (!validate(model))
			return;
		
		CodeDatabase.ActionEntry ent;
		
		// For example, targetType "Screen" routes to Screen.generateActionCode, while a widget
		// type name such as a button type is passed to ObjectCreator.getFactory, and that type's
		// factory produces the entry.
		if(targetType.equals("Context"))
			ent = UIModel.generateActionCode(this, mc.localVariables,
					model, mc.history);
		else if(targetType.equals("Screen"))
			ent = Screen.generateActionCode(this, mc.localVariables,
					model, mc.history);
		else
			ent = ObjectCreator.getFactory(
					targetType).generateActionCode(this, mc.localVariables,
					model, mc.history);

		// Entries with no code are dropped, so the macro's action list only gains actions that
		// emit something.
		if(ent != null && !ent.code.isEmpty())
			mc.actions.add(ent);

	}
    
    /**
     * Returns true or throws; no path returns false, so callers learn the reason from the
     * exception's message.
     */
    public boolean validate(UIModel model) throws Exception
    {
        if (this.targetType.equals("Context"))
        {
	        // For a Context target only arguments tagged with a "meta" attribute are examined, and
	        // only the "language" meta is acted on.
	        for (DataNode en : this.arguments.getChildren()) {
	
	            if (!en.hasAttribute("meta")) {
	                continue;
	            }
	
	            String meta = en.getAttribute("meta");
	            String value = en.getValue();
	
	            // Empty values are skipped, but a null value still reaches the switch and the
	            // comparisons below.
	            if (value != null && value.isEmpty()) {
	                continue;
	            }
	
	            switch (meta) {
	                // Example: with model languages "en" and "de", value "de" returns true at
	                // index 1 and skips every later argument, while value "fr" exhausts the loop
	                // and throws LanguageMissingException("fr").
	                case "language":
	                    // a known language validates the whole action
	                    for(int i = 0; i < model.gacState.getStringLanguageCount(); i++)
	                    {
	                        String language = model.gacState.getStringLanguage(i);
	                        if (language.equals(value))
	                        {
	                            return true;
	                        }
	                    }
	
	                    throw new LanguageMissingException(value);
	            }
	        }
        }

        // Every target type other than "Screen" and "Context" goes on to the owner-screen and
        // widget checks below.
        if (this.targetType.equals("Screen")) {
            // should be in screen list
            Screen scr = model.findScreen(targetName);
            // A Screen target only needs its target screen to exist; its arguments are not
            // inspected.
            if (scr == null) {
            	throw new ScreenMissingException();
            }
        } else if (!this.targetType.equals("Context")) {
            // owner must exist
            Screen scr = model.findScreen(screenName);
            if (scr == null) {
            	throw new OwnerMissingException();
            }

            // target must exist
            Widget wgt = scr.findWidget(targetName);
            if (wgt == null) {
            	throw new WidgetMissingException();
            }

            for (DataNode en : this.arguments.getChildren()) {

                if (!en.hasAttribute("meta")) {
                    continue;
                }

                String meta = en.getAttribute("meta");
                String value = en.getValue();

                if (value != null && value.isEmpty()) {
                    continue;
                }

                // Meta values other than these four are ignored; the first argument whose
                // referenced scheme, asset or string is absent throws, so later arguments go
                // unchecked.
                switch (meta) {
                    case "scheme":
                        // should be in scheme list
                        if (model.findScheme(value) == null) {
                        	throw new SchemeMissingException(value);
                        }

                        break;
                    case "imageAsset":
                    case "fontAsset":
                        // asset(s) should be in asset list
                        if (model.gacState.getAssetByName(value) == null) {
                        	// Image and font assets share the same name lookup; the meta value
                        	// only picks the word "Image" or "Font" shown in the message.
                        	throw new AssetMissingException(
                        			meta.equals("imageAsset") ? "Image" : "Font", 
                        			value);
                        }

                        break;
                    case "stringAsset":
                        // string(s) must exist
                        if (model.gacState.getString(value) == null) {
                        	throw new AssetMissingException("String", value);
                        }
                        break;
                }
            }
        }
        
		return true;
    }
    
    /**
     * These exceptions are inner (non-static) classes so getMessage can read the enclosing
     * action's screenName, originName, actionName and targetName when the message is requested.
     */
    @SuppressWarnings("serial")
	private class OwnerMissingException extends Exception
    {
        public OwnerMissingException()
        {
        }

        @Override
        public String getMessage()
        {
            // Each prefix segment appears only when its name is non-null and non-empty; e.g.
            // screenName "Main", originName "" and actionName "Show" give: Template action failed
            // to validate : Screen: "Main" : Action: "Show" : Owner screen "Main" does not exist.
            String outMsg = "Template action failed to validate : ";

            if ((screenName != null) && !screenName.isEmpty())
            {
                outMsg += "Screen: \"" + screenName + "\" : ";
            }

            if ((originName != null) && !originName.isEmpty())
            {
                outMsg += "Origin: \"" + originName + "\" : ";
            }

            if ((actionName != null) && !actionName.isEmpty())
            {
                outMsg += "Action: \"" + actionName + "\" : ";
            }

            // The closing clause names screenName again because the owner screen is the one looked
            // up by that name.
            outMsg += "Owner screen \"" + screenName + "\" does not exist.";
            return outMsg;
        }
    }

    @SuppressWarnings("serial")
	private class ScreenMissingException extends Exception {
    	public ScreenMissingException()
    	{
    	}

    	@Override
    	public String getMessage()
    	{
            String outMsg = "Template action failed to validate : ";

            if ((screenName != null) && !screenName.isEmpty())
            {
                outMsg += "Screen: \"" + screenName + "\" : ";
            }

            if ((originName != null) && !originName.isEmpty())
            {
                outMsg += "Origin: \"" + originName + "\" : ";
            }

            if ((actionName != null) && !actionName.isEmpty())
            {
                outMsg += "Action: \"" + actionName + "\" : ";
            }

            // For a Screen target the missing screen is named by targetName, not screenName.
            outMsg += "Target screen \"" + targetName + "\" does not exist.";
            return outMsg;
    	}
    }
    
    @SuppressWarnings("serial")
	private class WidgetMissingException extends Exception
    {
        public WidgetMissingException()
        {
        }

        @Override
        public String getMessage()
        {
            String outMsg = "Template action failed to validate : ";

            if ((screenName != null) && !screenName.isEmpty())
            {
                outMsg += "Screen: \"" + screenName + "\" : ";
            }

            if ((originName != null) && !originName.isEmpty())
            {
                outMsg += "Origin: \"" + originName + "\" : ";
            }

            if ((actionName != null) && !actionName.isEmpty())
            {
                outMsg += "Action: \"" + actionName + "\" : ";
            }

            // Here targetName is the widget that was not found inside the owner screen.
            outMsg += "Target widget \"" + targetName + "\" does not exist.";
            return outMsg;
        }
    }
    
    @SuppressWarnings("serial")
	private class SchemeMissingException extends Exception
    {
    	/**
    	 * Holds the scheme name from the argument's value, since the outer fields do not record
    	 * which argument failed.
    	 */
    	String scheme;
    	
    	public SchemeMissingException(String scheme)
    	{
    		this.scheme = scheme;
    	}
    	
        @Override
        public String getMessage()
        {
            String outMsg = "Template action failed to validate : ";

            if ((screenName != null) && !screenName.isEmpty())
            {
                outMsg += "Screen: \"" + screenName + "\" : ";
            }

            if ((originName != null) && !originName.isEmpty())
            {
                outMsg += "Origin: \"" + originName + "\" : ";
            }

            if ((actionName != null) && !actionName.isEmpty())
            {
                outMsg += "Action: \"" + actionName + "\" : ";
            }

            outMsg += "Scheme \"" + scheme + "\" does not exist.";
            return outMsg;
        }
    }
    
    @SuppressWarnings("serial")
	private class AssetMissingException extends Exception
    {
    	/**
    	 * Carries the display word ("Image", "Font" or "String") chosen at the throw site.
    	 */
    	String assetType;
    	String assetName;
    			
    	public AssetMissingException(String type, String assetName)
    	{
    		this.assetType = type;
    		this.assetName = assetName;
    	}
    	
        @Override
        public String getMessage()
        {
            String outMsg = "Template action failed to validate : ";

            if ((screenName != null) && !screenName.isEmpty())
            {
                outMsg += "Screen: \"" + screenName + "\" : ";
            }

            if ((originName != null) && !originName.isEmpty())
            {
                outMsg += "Origin: \"" + originName + "\" : ";
            }

            if ((actionName != null) && !actionName.isEmpty())
            {
                outMsg += "Action: \"" + actionName + "\" : ";
            }

            // E.g. a missing font "Arial12" ends the message with: Asset Type: "Font" : Asset
            // "Arial12" does not exist.
            outMsg += "Asset Type: \"" + assetType + "\"" + " : Asset \"" + 
            		assetName + "\" does not exist.";
            return outMsg;
        }
    }
    
    @SuppressWarnings("serial")
	private class LanguageMissingException extends Exception
    {
    	/**
    	 * The language value taken from the argument, which matched none of the model's string
    	 * languages.
    	 */
    	String name;
    
    	public LanguageMissingException(String name)
    	{
    		this.name = name;
    	}
    	
        @Override
        public String getMessage()
        {
            String outMsg = "Template action failed to validate : ";

            if ((screenName != null) && !screenName.isEmpty())
            {
                outMsg += "Screen: \"" + screenName + "\" : ";
            }

            if ((originName != null) && !originName.isEmpty())
            {
                outMsg += "Origin: \"" + originName + "\" : ";
            }

            if ((actionName != null) && !actionName.isEmpty())
            {
                outMsg += "Action: \"" + actionName + "\" : ";
            }

            outMsg += "Language: \"" + name + "\"" + " does not exist.";
            return outMsg;
        }
    }
}
