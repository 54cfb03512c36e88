/*
 * Describes a built-in action aimed at a context, a screen or a widget, with its arguments taken
 * from a Properties child. generateCode first runs validate, which checks that the target and any
 * referenced language, asset or scheme exist in the model, and throws a descriptive exception when
 * one does not. It then asks the context, the screen or the factory for the target type to build
 * the code entry. The private exceptions are inner classes, so their messages read the enclosing
 * action's screen, origin and action names.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.gfx.libaria.object.ObjectCreator;
import com.microchip.utils.odm.DataNode;

public class ActionTemplate extends Action
{
	/**
	 * A null origin is stored as an empty string.
	 */
	public String originName;
	public String targetName;
	/**
	 * Selects the code generator: "Context", "Screen", or otherwise a widget type name passed to
	 * ObjectCreator.getFactory.
	 */
	public String targetType;
	public String actionName;
	/**
	 * Screen that owns a widget target. A Screen target is looked up by targetName instead.
	 */
	public String screenName;
	/**
	 * Stays null when the node has no Properties child; validate walks its children and reads each
	 * one's meta attribute.
	 */
	public DataNode arguments;

	public ActionTemplate(DataNode node, String originName)
	{
		super(node);
		if (originName == null)
			this.originName = "";
		else
			this.originName = originName;

		targetName = node.getAttribute("targetName");
		targetType = node.getAttribute("targetType");
		actionName = node.getAttribute("actionName");
		screenName = node.getAttribute("screenName");

		DataNode propertiesNode = node.getFirstChildByName("Properties");
		if (propertiesNode == null)
			return;
		this.arguments = propertiesNode.copy();
	}

	@Override
	public void generateCode(UIModel model, CodeDatabase.MacroDefinition mc) throws Exception
	{
		// validate throws on a missing target or argument, so such a failure propagates out of
		// generateCode.
		if (!this.validate(model))
			return;

		CodeDatabase.ActionEntry ent;
		if (targetType.equals("Context"))
		{
			ent = UIModel.generateActionCode(this, mc.localVariables, model, mc.history);
		}
		else if (targetType.equals("Screen"))
		{
			ent = Screen.generateActionCode(this, mc.localVariables, model, mc.history);
		}
		else
		{
			ent = ObjectCreator.getFactory(targetType).generateActionCode(this, mc.localVariables, model, mc.history);
		}

		// A generator that returns null or an entry with no lines adds nothing to the macro, so
		// the action is skipped.
		if (ent == null || ent.code.isEmpty())
			return;
		mc.actions.add(ent);
	}

	public boolean validate(UIModel model) throws Exception
	{
		// For a Context target only language arguments are checked, and the loop returns true at
		// the first one found in the model, so later arguments are not inspected.
		if (targetType.equals("Context"))
		{
			for (DataNode argNode : this.arguments.getChildren())
			{
				if (argNode.hasAttribute("meta"))
				{
					String meta = argNode.getAttribute("meta");
					String value = argNode.getValue();

					// An empty value skips the check for that argument, while a null value still
					// reaches the switch.
					if (value != null && value.isEmpty())
						continue;

					switch (meta)
					{
						case "language":
							// Example: with languages English and French in the model and the
							// value French, the loop returns true on its second pass; a value
							// matching neither throws LanguageMissingException.
							for (int i=0; i < model.gacState.getStringLanguageCount(); i++)
							{
								String language = model.gacState.getStringLanguage(i);
								if (language.equals(value))
									return true;
							}
							throw new LanguageMissingException(value);
						default:
					}
				}
			}
		}

		// A Context target skips the widget branch below, so it needs no screenName or
		// targetName.
		if (targetType.equals("Screen"))
		{
			/* Target must exist */
			if (model.findScreen(this.targetName) == null)
				throw new ScreenMissingException();

		}
		else if (!targetType.equals("Context")) /* Target is a widget */
		{
			/* Screen must exist */
			Screen scr = model.findScreen(screenName);
			// The widget is found through its owner screen, so a missing screen is reported before
			// any widget search.
			if (scr == null)
				throw new OwnerMissingException();

			/* Target must exist */
			Widget wgt = scr.findWidget(targetName);
			if (wgt == null)
				throw new WidgetMissingException();

			/* Check Arguments */
			for (DataNode argNode : this.arguments.getChildren())
			{
				if (argNode.hasAttribute("meta"))
				{
					String meta = argNode.getAttribute("meta");
					String value = argNode.getValue();

					if (value != null && value.isEmpty())
						continue;

					switch (meta)
					{
					case "imageAsset":
						if (model.gacState.getAssetByName(value) == null)
							throw new AssetMissingException("Image", value);
						break;
					case "stringAsset":
						if (model.gacState.getString(value) == null)
							throw new AssetMissingException("String", value);
						break;
					case "fontAsset":
						if (model.gacState.getAssetByName(value) == null)
							throw new AssetMissingException("Font", value);
						break;
					case "scheme":
						if (model.findScheme(value) == null)
							throw new SchemeMissingException(value);
						break;
					default:
					}
				}
			}
		}
		return true;
	}

	/**
	 * The message lists the screen, origin and action names where each is non-empty, then the
	 * asset, e.g. Asset Type: "Image" : Asset "logo" does not exist.
	 */
	private class AssetMissingException extends Exception
	{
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

			if (screenName != null && ! screenName.isEmpty())
				outMsg += "Screen: \"" + screenName + "\" : ";
			if (originName != null && ! originName.isEmpty())
				outMsg += "Origin: \"" + originName + "\" : ";
			if (actionName != null && ! actionName.isEmpty())
				outMsg += "Action: \"" + actionName + "\" : ";

			outMsg += "Asset Type: \"" + this.assetType + "\" : Asset \"" + assetName + "\" does not exist.";
			return outMsg;
		}
	}

	/**
	 * Raised when a Context argument names a language the model does not list.
	 */
	private class LanguageMissingException extends Exception
	{
		String name;

		public LanguageMissingException(String name)
		{
			this.name = name;
		}

		@Override
		public String getMessage()
		{
			String outMsg = "Template action failed to validate : ";

			if (screenName != null && ! screenName.isEmpty())
				outMsg += "Screen: \"" + screenName + "\" : ";
			if (originName != null && ! originName.isEmpty())
				outMsg += "Origin: \"" + originName + "\" : ";
			if (actionName != null && ! actionName.isEmpty())
				outMsg += "Action: \"" + actionName + "\" : ";

			outMsg += "Language: \"" + name + "\" does not exist.";
			return outMsg;
		}
	}

	/**
	 * Raised when a widget argument names a scheme that findScheme cannot find.
	 */
	private class SchemeMissingException extends Exception
	{
		String scheme;

		public SchemeMissingException(String scheme)
		{
			this.scheme = scheme;
		}

		@Override
		public String getMessage()
		{
			String outMsg = "Template action failed to validate : ";

			if (screenName != null && ! screenName.isEmpty())
				outMsg += "Screen: \"" + screenName + "\" : ";
			if (originName != null && ! originName.isEmpty())
				outMsg += "Origin: \"" + originName + "\" : ";
			if (actionName != null && ! actionName.isEmpty())
				outMsg += "Action: \"" + actionName + "\" : ";

			outMsg += "Scheme \"" + scheme + "\" does not exist.";
			return outMsg;
		}
	}

	/**
	 * Reports targetName, since a Screen target is looked up by that name.
	 */
	private class ScreenMissingException extends Exception
	{
		public ScreenMissingException()
		{
		}

		@Override
		public String getMessage()
		{
			String outMsg = "Template action failed to validate : ";

			if (screenName != null && ! screenName.isEmpty())
				outMsg += "Screen: \"" + screenName + "\" : ";
			if (originName != null && ! originName.isEmpty())
				outMsg += "Origin: \"" + originName + "\" : ";
			if (actionName != null && ! actionName.isEmpty())
				outMsg += "Action: \"" + actionName + "\" : ";

			outMsg += "Target screen \"" + targetName + "\" does not exist.";
			return outMsg;
		}
	}

	/**
	 * Raised after the owner screen was found but holds no widget named targetName.
	 */
	private class WidgetMissingException extends Exception
	{
		public WidgetMissingException()
		{

		}

		@Override
		public String getMessage()
		{
			String outMsg = "Template action failed to validate : ";

			if (screenName != null && ! screenName.isEmpty())
				outMsg += "Screen: \"" + screenName + "\" : ";
			if (originName != null && ! originName.isEmpty())
				outMsg += "Origin: \"" + originName + "\" : ";
			if (actionName != null && ! actionName.isEmpty())
				outMsg += "Action: \"" + actionName + "\" : ";

			outMsg += "Target widget \"" + targetName + "\" does not exist.";
			return outMsg;
		}
	}

	/**
	 * When screenName is non-empty it appears twice in the message, once in the shared prefix and
	 * once here.
	 */
	private class OwnerMissingException extends Exception
	{
		public OwnerMissingException()
		{
		}

		@Override
		public String getMessage()
		{
			String outMsg = "Template action failed to validate : ";

			if (screenName != null && ! screenName.isEmpty())
				outMsg += "Screen: \"" + screenName + "\" : ";
			if (originName != null && ! originName.isEmpty())
				outMsg += "Origin: \"" + originName + "\" : ";
			if (actionName != null && ! actionName.isEmpty())
				outMsg += "Action: \"" + actionName + "\" : ";

			outMsg += "Owner screen \"" + screenName + "\" does not exist.";
			return outMsg;
		}
	}
}
