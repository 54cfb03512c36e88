/*
 * Reads a widget and its nested children from a project DataNode tree, then turns them into C
 * statements that configure each widget inside a screen's create function. It also builds code
 * fragments for runtime actions that change widget properties. parseProperties fills the fields
 * from a "Properties" node and then calls parseChildren, which builds each child through
 * ObjectCreator, gives it the next id from UIModel and parses that child in turn. generate walks
 * the same tree depth-first, running generateCode for a widget before its children, so a parent's
 * lines come before its children's lines in the screen function's code list. The isWidget flag
 * chooses between widget-style output (scheme, background, border, margins, laWidget alpha) and
 * laLayer alpha calls.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.gfx.libaria.object.ObjectCreator;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class Widget {
	
	public enum BackgroundType
	{
		None,
		Fill,
		Cache
	}
	
	public enum BorderType
	{
		None,
		Line,
		Bevel
	}
	
	/**
	 * When false, parseProperties skips scheme, background, border and margins, and generateCode
	 * emits laLayer alpha calls instead of laWidget ones.
	 */
	boolean isWidget = true;
	
	public String name;
	public int id;
	public int x;
	public int y;
	public int width;
	public int height;
	public int defaultWidth = 100;
	public int defaultHeight = 100;
	
	/**
	 * Only a true value makes generateCode emit the alpha enable and alpha amount calls;
	 * alphaAmount is ignored otherwise.
	 */
	boolean alphaEnable;
	public int alphaAmount;
	
	public BackgroundType backgroundType;
	public BorderType borderType;
	public int leftMargin;
	public int topMargin;
	public int rightMargin;
	public int bottomMargin;

    /**
     * generateCode emits SetEnabled and SetVisible calls only when these are false, so a true
     * value produces no line.
     */
    boolean enabled;
    boolean visible;
    public String scheme;
    
    public boolean localRedraw;
	public boolean drawOnce;
	public boolean forceOpaque;
    
    public Widget parent;
	/**
	 * Filled by parseChildren in the order the child nodes appear; generate visits children in
	 * this same order.
	 */
	public List<Widget> children = new ArrayList<>();
	
	/**
	 * If all four margins equal this value, no SetMargins call is generated; if any one side
	 * differs, all four values are written.
	 */
	public static final int defaultMargin = 4;
	
	/**
	 * Returns with no change if there is no Properties node, and then children are not parsed
	 * either. The null checks here show that a missing node comes back as null, so a missing
	 * required entry such as Name or Position throws when getValue is called on it. Non-numeric
	 * text in a numeric entry makes Integer.valueOf throw.
	 */
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
	{
		DataNode propertiesNode = objectNode.getFirstChildByName("Properties");
		if (propertiesNode == null)
			return;
		
		name = propertiesNode.getFirstChildByName("Name").getValue();
		
		// Boolean.valueOf gives true only for "true" in any letter case; any other text, including
		// null, gives false.
		enabled = Boolean.valueOf(propertiesNode.getFirstChildByName("Enabled").getValue()).booleanValue();
		visible = Boolean.valueOf(propertiesNode.getFirstChildByName("Visible").getValue()).booleanValue();
		
		x = Integer.valueOf(propertiesNode.getFirstChildByName("Position").getFirstChildByName("X").getValue());
		y = Integer.valueOf(propertiesNode.getFirstChildByName("Position").getFirstChildByName("Y").getValue());
		width = Integer.valueOf(propertiesNode.getFirstChildByName("Size").getFirstChildByName("Width").getValue());
		height = Integer.valueOf(propertiesNode.getFirstChildByName("Size").getFirstChildByName("Height").getValue());
		
		alphaEnable = Boolean.valueOf(propertiesNode.getFirstChildByName("AlphaEnable").getValue());
		alphaAmount = Integer.valueOf(propertiesNode.getFirstChildByName("AlphaAmount").getValue());
		
		if (isWidget)
		{
			scheme = propertiesNode.getFirstChildByName("Scheme").getValue();
			
			// When a global palette is in use, a blank scheme is replaced by a generated default
			// scheme name, so generateCode will emit a SetScheme line for it.
			if (uiModel.globalPalette == true && (scheme == null || scheme.isEmpty()))
			{
				scheme = uiModel.generateDefaultPaletteScheme();
			}

			if (propertiesNode.getFirstChildByName("DrawBackground") != null)	//older project files use DrawBackground
			{
				// A legacy true value maps to Fill and false maps to None; Cache can only come
				// from the newer BackgroundType entry.
				boolean fill = Boolean.valueOf(propertiesNode.getFirstChildByName("DrawBackground").getValue());
				
				if (fill == false)
					backgroundType = BackgroundType.None;
				else
					backgroundType = BackgroundType.Fill;
			}
			else
				backgroundType = BackgroundType.valueOf(propertiesNode.getFirstChildByName("BackgroundType").getValue());
			
			// Enum valueOf needs an exact name such as "Line"; any other text throws
			// IllegalArgumentException.
			borderType = BorderType.valueOf(propertiesNode.getFirstChildByName("BorderType").getValue());
			
			leftMargin = Integer.valueOf(propertiesNode.getFirstChildByName("MarginLeft").getValue());
			topMargin = Integer.valueOf(propertiesNode.getFirstChildByName("MarginTop").getValue());
			rightMargin = Integer.valueOf(propertiesNode.getFirstChildByName("MarginRight").getValue());
			bottomMargin = Integer.valueOf(propertiesNode.getFirstChildByName("MarginBottom").getValue());
		}
		
		localRedraw = Boolean.valueOf(propertiesNode.getFirstChildByName("LocalRedraw").getValue());
		
		// DrawOnce and ForceOpaque are optional; when absent the field keeps its current value,
		// which is false on a new object.
		if (propertiesNode.getFirstChildByName("DrawOnce") != null)
			drawOnce = Boolean.valueOf(propertiesNode.getFirstChildByName("DrawOnce").getValue());
		
		if (propertiesNode.getFirstChildByName("ForceOpaque") != null)
			forceOpaque = Boolean.valueOf(propertiesNode.getFirstChildByName("ForceOpaque").getValue());
		
		// Children are parsed after all of this widget's own fields are set.
		parseChildren(objectNode, uiModel);
	}
	
	/**
	 * The node name of each child picks its type. An unknown name throws and stops parsing, but
	 * children already added stay in the list. Ids are given before each child parses its own
	 * children, so numbering is preorder. For example, with children B (which holds D) and C, and
	 * nextWidgetID at 5, B gets 5, D gets 6 and C gets 7.
	 */
	private void parseChildren(DataNode parentNode, UIModel uiModel) throws Exception
	{
		DataNode childrenNode = parentNode.getFirstChildByName("Children");
		if (childrenNode == null)
			return;
		
		List<DataNode> childNodes = childrenNode.getChildren();
		for (DataNode childNode : childNodes)
		{
			Widget obj = ObjectCreator.createObject(childNode.getName(), childNode);
			if (obj == null)
				throw new Exception("Unknown object type: " + childNode.getName());
			
			obj.id = uiModel.nextWidgetID++;
			
			children.add(obj);
			
			obj.parseProperties(childNode, uiModel);
		}
	}
	
	/**
	 * Searches depth-first in preorder and returns the first widget whose name matches, or null.
	 * this.name must be non-null, which holds only after parseProperties found a Properties node;
	 * otherwise equals throws.
	 */
	public Widget findWidget(String name) 
	{
		if (this.name.equals(name))
			return this;
		
		for (Widget child : children)
		{
			Widget wgt = child.findWidget(name);
			if (wgt != null)
				return wgt;
		}
		
		return null;
	}
	
	/**
	 * Appends lines to the create function of the named screen. Position is skipped when the
	 * widget sits at 0,0, while size is always written. Other properties are written only when
	 * they differ from what the code treats as the default.
	 */
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
	{
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
		
		if (x != 0 || y != 0)
			scf.code.add("    laWidget_SetPosition((laWidget*)" + name + ", " + x + ", " + y + ");");
		
		scf.code.add("    laWidget_SetSize((laWidget*)" + name + ", " + width + ", " + height + ");");
		
		if (enabled == false)
			scf.code.add("    laWidget_SetEnabled((laWidget*)" + name + ", LA_FALSE);");
		
		if (visible == false)
			scf.code.add("    laWidget_SetVisible((laWidget*)" + name + ", LA_FALSE);");
		
		//combine the set optimization flags into one OR expression
		String optimizations = "";
		List<String>vals = new ArrayList<>();
		if (localRedraw == true)
			vals.add("LA_WIDGET_OPT_LOCAL_REDRAW");
		
		if (drawOnce == true)
			vals.add("LA_WIDGET_OPT_DRAW_ONCE");
		
		if (forceOpaque == true)
			vals.add("LA_WIDGET_OPT_OPAQUE");
		
		// For example, localRedraw and forceOpaque both set give "LA_WIDGET_OPT_LOCAL_REDRAW |
		// LA_WIDGET_OPT_OPAQUE"; with no flags set, the string stays empty and no call is emitted.
		if (vals.isEmpty() != true)
			optimizations = vals.get(0);
		
		for (int i=1; i < vals.size(); i++)
			optimizations += " | " + vals.get(i);
		
		if (optimizations.isEmpty() != true)
			scf.code.add("    laWidget_SetOptimizationFlags((laWidget*)" + name + ", " + optimizations + ");");
		
		if (isWidget)
		{
			if (scheme != null && scheme.isEmpty() == false)
				scf.code.add("    laWidget_SetScheme((laWidget*)" + name + ", &" + scheme + ");");
			
			// backgroundType is set only on the isWidget path of parseProperties; if it is still
			// null here, the switch throws NullPointerException.
			switch (backgroundType)
			{
				case None:
					scf.code.add("    laWidget_SetBackgroundType((laWidget*)" + name + ", LA_WIDGET_BACKGROUND_NONE);");
					break;
				case Fill:
					scf.code.add("    laWidget_SetBackgroundType((laWidget*)" + name + ", LA_WIDGET_BACKGROUND_FILL);");
					break;
				case Cache:
					scf.code.add("    laWidget_SetBackgroundType((laWidget*)" + name + ", LA_WIDGET_BACKGROUND_CACHE);");
					break;
			}
			
			// The enum name is upper-cased to form the constant, so Bevel becomes
			// LA_WIDGET_BORDER_BEVEL.
			scf.code.add("    laWidget_SetBorderType((laWidget*)" + name + ", LA_WIDGET_BORDER_" + borderType.toString().toUpperCase() + ");");
			
			if (leftMargin != defaultMargin || topMargin != defaultMargin || rightMargin != defaultMargin || bottomMargin != defaultMargin)
				scf.code.add("    laWidget_SetMargins((laWidget*)" + name + ", " + leftMargin +", " + topMargin + ", " + rightMargin + ", " + bottomMargin + ");");
			
			if (alphaEnable == true)
			{
				String enableVal = "GFX_FALSE";
				
				if (alphaEnable == true)
					enableVal = "GFX_TRUE";
				
				scf.code.add("    laWidget_SetAlphaEnable((laWidget*)" + name + ", " + enableVal + ");");
				scf.code.add("    laWidget_SetAlphaAmount((laWidget*)" + name + ", " + String.valueOf(alphaAmount) + ");");
			}
		}
		else
		{
			if (alphaEnable == true)
			{
				String enableVal = "GFX_FALSE";
				
				if (alphaEnable == true)
					enableVal = "GFX_TRUE";
				
				// Layer calls pass the name without the laWidget cast used on the widget path.
				scf.code.add("    laLayer_SetAlphaEnable(" + name + ", " + enableVal + ");");
				scf.code.add("    laLayer_SetAlphaAmount(" + name + ", " + String.valueOf(alphaAmount) + ");");
			}
		}
	}
	
	/**
	 * Each child is given this widget as its parent and the same idx. Since the walk is preorder,
	 * a parent's configuration lines always come before those of its descendants.
	 */
	void generate(UIModel model, String screenName, Widget parent, int idx) throws Exception
	{
		generateCode(model, screenName, parent, idx);
		
		for (Widget child : children)
			child.generate(model, screenName, this, idx);
	}
	
	public static void generateActionCommentCode(ActionTemplate action, List<String> code)
	{
		// Produces one line of the form "// name - actionName - targetName" ahead of each action's
		// call.
		code.add("// " + action.name + " - " + action.actionName + " - " + action.targetName);
	}
	
	public static String generateVariableNameCode(ActionTemplate action, CodeDatabase.ActionEntry entry, CodeDatabase.History history)
	{
		String variableName;

		// An "Event Origin" target means the action acts on the object that raised the event, so
		// originName is used; any other target type uses targetName.
		if (action.targetType.equals("Event Origin") == true)
			variableName = action.originName;
		else
			variableName = action.targetName;

		return variableName;
	}
	
	/**
	 * Picks the C call by action name. Each recognised case writes the comment line and then one
	 * call. Argument values are spliced in as raw text, except for booleans and type names, which
	 * are mapped to constants. An action name that matches no case returns an entry with an empty
	 * code list.
	 */
	public static CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
	{
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		String x, y;
		switch (action.actionName)
		{
			case "Set Position":
			{
				generateActionCommentCode(action, entry.code);

				x = action.arguments.getFirstChildByName("X").getValue();
				y = action.arguments.getFirstChildByName("Y").getValue();
				
				String variableName = generateVariableNameCode(action, entry, history);

				entry.code.add("laWidget_SetPosition((laWidget*)" + variableName + ", " + x + ", " + y + ");");
				break;
			}
			case "Set X Position":
			{
				generateActionCommentCode(action, entry.code);

				x = action.arguments.getFirstChildByName("X").getValue();
				
				String variableName = generateVariableNameCode(action, entry, history);
				
				entry.code.add("laWidget_SetX((laWidget*)" + variableName + ", " + x + ");");
				break;
			}
			case "Set Y Position":
			{
				generateActionCommentCode(action, entry.code);
				
				y = action.arguments.getFirstChildByName("Y").getValue();
				
				String variableName = generateVariableNameCode(action, entry, history);

				entry.code.add("laWidget_SetY((laWidget*)" + variableName + ", " + y + ");");
				break;
			}
			case "Set Width":
			{
				generateActionCommentCode(action, entry.code);

				String width = action.arguments.getFirstChildByName("Width").getValue();
				
				String variableName = generateVariableNameCode(action, entry, history);
				
				entry.code.add("laWidget_SetWidth((laWidget*)" + variableName + ", " + width + ");");
				break;
			}
			case "Set Height":
			{
				generateActionCommentCode(action, entry.code);

				String height = action.arguments.getFirstChildByName("Height").getValue();
				
				String variableName = generateVariableNameCode(action, entry, history);
				
				entry.code.add("laWidget_SetHeight((laWidget*)" + variableName + ", " + height + ");");
				break;
			}
			case "Adjust Position":
			{
				generateActionCommentCode(action, entry.code);
				
				x = action.arguments.getFirstChildByName("X").getValue();
				y = action.arguments.getFirstChildByName("Y").getValue();

				String variableName = generateVariableNameCode(action, entry, history);
				
				// Passes X and Y to laWidget_Translate exactly as written, where Set Position uses
				// laWidget_SetPosition with the same arguments.
				entry.code.add("laWidget_Translate((laWidget*)" + variableName + ", " + x + ", " + y + ");");
				break;
			}
			case "Set Size":
			{
				generateActionCommentCode(action, entry.code);

				String w = action.arguments.getFirstChildByName("Width").getValue();
				String h = action.arguments.getFirstChildByName("Height").getValue();
				
				String variableName = generateVariableNameCode(action, entry, history);

				entry.code.add("laWidget_SetSize((laWidget*)" + variableName + ", " + w + ", " + h + ");");
				break;
			}
			case "Adjust Size":
			{
				generateActionCommentCode(action, entry.code);

				String w = action.arguments.getFirstChildByName("Width").getValue();
				String h = action.arguments.getFirstChildByName("Height").getValue();
				
				
				String variableName = generateVariableNameCode(action, entry, history);

				entry.code.add("laWidget_Resize((laWidget*)" + variableName + ", " + w + ", " + h + ");");
				break;
			}
			case "Set Parent":
			{
				generateActionCommentCode(action, entry.code);

				String parent = action.arguments.getFirstChildByName("Parent").getValue();
				
				
				String variableName = generateVariableNameCode(action, entry, history);

				// Here the argument names the parent, and the resolved target becomes the child
				// added to it.
				entry.code.add("laWidget_AddChild((laWidget*)" + parent + ", (laWidget*)" + variableName + ");");
				break;
			}
			case "Set Enabled":
			{
				generateActionCommentCode(action, entry.code);

				String b = action.arguments.getFirstChildByName("Enabled").getValue();
				
				
				String variableName = generateVariableNameCode(action, entry, history);

				// Only an exact lowercase "true" maps to LA_TRUE; "True" gives LA_FALSE. This
				// differs from parseProperties, whose Boolean.valueOf ignores case.
				if (b.equals("true"))
					b = "LA_TRUE";
				else
					b = "LA_FALSE";
				
				entry.code.add("laWidget_SetEnabled((laWidget*)" + variableName + ", " + b + ");");
				break;
			}
			case "Set Visible":
			{
				generateActionCommentCode(action, entry.code);

				String b = action.arguments.getFirstChildByName("Visible").getValue();

				
				
				String variableName = generateVariableNameCode(action, entry, history);

				
				
				if (b.equals("true"))
					b = "LA_TRUE";
				else
					b = "LA_FALSE";
				
				entry.code.add("laWidget_SetVisible((laWidget*)" + variableName + ", " + b + ");");
				break;
			}
			case "Set Scheme":
			{
				generateActionCommentCode(action, entry.code);

				String scheme = action.arguments.getFirstChildByName("Scheme").getValue();
				
				
				String variableName = generateVariableNameCode(action, entry, history);

				
				entry.code.add("laWidget_SetScheme((laWidget*)" + variableName + ", &" + scheme + ");");
				break;
			}
			case "Set Border Type":
			{
				generateActionCommentCode(action, entry.code);

				String type = action.arguments.getFirstChildByName("BorderType").getValue();

				
				// A name other than None, Line or Bevel is passed through unchanged into the
				// generated call.
				if (type.equals("None"))
					type = "LA_WIDGET_BORDER_NONE";
				else if (type.equals("Line"))
					type = "LA_WIDGET_BORDER_LINE";
				else if (type.equals("Bevel"))
					type = "LA_WIDGET_BORDER_BEVEL";
				
				String variableName = generateVariableNameCode(action, entry, history);

				
				entry.code.add("laWidget_SetBorderType((laWidget*)" + variableName + ", " + type +");");
				break;
			}
			case "Set Background Type":
			{	
				generateActionCommentCode(action, entry.code);

				String b = action.arguments.getFirstChildByName("BackgroundType").getValue();
				
				
				String variableName = generateVariableNameCode(action, entry, history);

				// An unrecognised value adds no call, so the entry holds only the comment line.
				if (b.equals("None"))
					entry.code.add("laWidget_SetBackgroundType((laWidget*)" + variableName + ", LA_WIDGET_BACKGROUND_NONE);");
				else if (b.equals("Fill"))
					entry.code.add("laWidget_SetBackgroundType((laWidget*)" + variableName + ", LA_WIDGET_BACKGROUND_FILL);");
				else if (b.equals("Cache"))
					entry.code.add("laWidget_SetBackgroundType((laWidget*)" + variableName + ", LA_WIDGET_BACKGROUND_CACHE);");
				
				break;
			}
			case "Set Margins":
			{
				generateActionCommentCode(action, entry.code);

				String l = action.arguments.getFirstChildByName("LeftMargin").getValue();
				String t = action.arguments.getFirstChildByName("TopMargin").getValue();
				String r = action.arguments.getFirstChildByName("RightMargin").getValue();
				String b = action.arguments.getFirstChildByName("BottomMargin").getValue();
				
				
				String variableName = generateVariableNameCode(action, entry, history);

				// The argument order is left, top, right, bottom, the same order generateCode uses
				// for laWidget_SetMargins.
				entry.code.add("laWidget_SetMargins((laWidget*)" + variableName + ", " + l +", " + t + ", " + r + ", " + b + ");");
				break;
			}
		}
		
		return entry;
	}
}
