/*
 * Widget reads a UI object's settings from a DataNode tree and builds its child widgets
 * recursively. It then emits C source lines, calling laWidget_ and laLayer_ functions, into a
 * screen's create function in the model's CodeDatabase. parseProperties fills the fields and then
 * calls parseChildren, which creates each child through ObjectCreator, gives it an id from
 * uiModel.nextWidgetID and lets the child parse itself. generate writes this widget's lines before
 * those of its children, depth-first. The static helpers turn one ActionTemplate into an
 * ActionEntry of generated lines.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.gfx.libaria.object.ObjectCreator;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class Widget
{
    public enum BackgroundType
    {
	None,
	Fill,
	Cache;
    }

    /**
     * When false, the object is handled as a layer: parseProperties skips scheme, background,
     * border and margins, and generateCode emits only laLayer_ alpha calls.
     */
    boolean isWidget = true;
    
    public Widget parent;
    /**
     * Filled by parseChildren in the order the child nodes appear under the Children node.
     */
    public List<Widget> children;
    public String name;
    /**
     * Set by the parent's parseChildren from uiModel.nextWidgetID before this widget parses its
     * own properties.
     */
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    boolean alphaEnable;
    public int alphaAmount;
    public String scheme;    
    boolean enabled;
    boolean visible;

    public enum BorderType
    {
	None, Line, Bevel
    }

    public BackgroundType backgroundType;
    public boolean localRedraw;
    public boolean drawOnce;
    public boolean forceOpaque;

    /**
     * Creating the list here keeps children non-null, so findWidget, generate and parseChildren
     * can iterate without checks.
     */
    public Widget()
    {
        this.children = new ArrayList<Widget>();
    }
    
    public BorderType borderType;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    
    
    public int defaultWidth = 100;
    public int defaultHeight = 100;

    /**
     * generateCode emits a margins call only when at least one margin differs from this value.
     */
    public static final int defaultMargin = 4;
    
    
    
    /**
     * Name, Enabled, Visible, Position/X, Position/Y, Size/Width, Size/Height, AlphaEnable,
     * AlphaAmount and LocalRedraw must all be present. A missing node makes getValue run on null
     * and throw NullPointerException. Integer.valueOf throws NumberFormatException on non-numeric
     * text.
     */
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
    {
	/// Get the properties node
	
	DataNode propertiesNode = objectNode.getFirstChildByName("Properties");
	// Returning here also skips parseChildren, so any children of an object without Properties are
	// never created.
	if(propertiesNode == null)
	    return;
	
	this.name = propertiesNode.getFirstChildByName("Name").getValue();
	
	// Boolean.valueOf gives true only for "true" in any letter case; any other text, or null,
	// gives false.
	this.enabled = Boolean.valueOf(propertiesNode.getFirstChildByName("Enabled").getValue());
	this.visible = Boolean.valueOf(propertiesNode.getFirstChildByName("Visible").getValue());

	this.x = Integer.valueOf(propertiesNode.getFirstChildByName("Position").getFirstChildByName("X").getValue());
	this.y = Integer.valueOf(propertiesNode.getFirstChildByName("Position").getFirstChildByName("Y").getValue());
	this.width = Integer.valueOf(propertiesNode.getFirstChildByName("Size").getFirstChildByName("Width").getValue());
	this.height = Integer.valueOf(propertiesNode.getFirstChildByName("Size").getFirstChildByName("Height").getValue());

	
	this.alphaEnable = Boolean.valueOf(propertiesNode.getFirstChildByName("AlphaEnable").getValue());
	this.alphaAmount = Integer.valueOf(propertiesNode.getFirstChildByName("AlphaAmount").getValue());

	
	if(this.isWidget == true)
	{
	    this.scheme = propertiesNode.getFirstChildByName("Scheme").getValue();
	    // A default scheme name is generated only when the model uses a global palette and this
	    // widget has no scheme of its own.
	    if(uiModel.globalPalette && (this.scheme == null || this.scheme.isEmpty()))
		this.scheme = uiModel.generateDefaultPaletteScheme();
	    
	    // fix the data to new format
	    if(propertiesNode.getFirstChildByName("DrawBackground") != null)
	    {
		// The older DrawBackground flag maps false to None and true to Fill, so Cache can only
		// come from a BackgroundType node.
		boolean fill = Boolean.valueOf(propertiesNode.getFirstChildByName("DrawBackground").getValue());
		if(fill == false)
		    this.backgroundType = BackgroundType.None;
		else
		    this.backgroundType = BackgroundType.Fill;
	    }
	    else
	    {
		// Enum.valueOf is case-sensitive and throws IllegalArgumentException unless the text is
		// exactly None, Fill or Cache. BorderType below follows the same rule.
		this.backgroundType = BackgroundType.valueOf(propertiesNode.getFirstChildByName("BackgroundType").getValue());
	    }
	    this.borderType = BorderType.valueOf(propertiesNode.getFirstChildByName("BorderType").getValue());
	    this.leftMargin = Integer.valueOf(propertiesNode.getFirstChildByName("MarginLeft").getValue());
	    this.topMargin = Integer.valueOf(propertiesNode.getFirstChildByName("MarginTop").getValue());
	    this.rightMargin = Integer.valueOf(propertiesNode.getFirstChildByName("MarginRight").getValue());
	    this.bottomMargin = Integer.valueOf(propertiesNode.getFirstChildByName("MarginBottom").getValue());
	}
	
	this.localRedraw = Boolean.valueOf(propertiesNode.getFirstChildByName("LocalRedraw").getValue());
	// DrawOnce and ForceOpaque are optional. When they are absent, the fields keep their default
	// of false.
	if(propertiesNode.getFirstChildByName("DrawOnce") != null)
	    this.drawOnce = Boolean.valueOf(propertiesNode.getFirstChildByName("DrawOnce").getValue());
	if(propertiesNode.getFirstChildByName("ForceOpaque") != null)
	    this.forceOpaque = Boolean.valueOf(propertiesNode.getFirstChildByName("ForceOpaque").getValue());

	// Children are parsed only after this widget's own fields are set.
	parseChildren(objectNode, uiModel);
    }

    /**
     * Ids are handed out in pre-order because each child gets its id before it parses its own
     * children. For example, with nextWidgetID = 5 and children A (which has child A1) and B, A
     * gets 5, A1 gets 6 and B gets 7.
     */
    private void parseChildren(DataNode parentNode, UIModel uiModel) throws Exception
    {
	/// Get the children node
	
	DataNode childrenNode = parentNode.getFirstChildByName("Children");
	if(childrenNode == null)
	    return;
	
	List<DataNode> childNodes = childrenNode.getChildren();
	for(DataNode childNode : childNodes)
	{
	    // The child node's name selects the concrete widget type. An unrecognised name aborts the
	    // whole parse with an exception.
	    Widget obj = ObjectCreator.createObject(childNode.getName(), childNode);
	    if(obj == null)
		throw new Exception("Unknown object type: " + childNode.getName());

	    // The post-increment leaves nextWidgetID one past the id just given out, ready for the
	    // next widget.
	    obj.id = uiModel.nextWidgetID++;
	    this.children.add(obj);
	    obj.parseProperties(childNode, uiModel);
	}
    }

    /**
     * The search is depth-first pre-order and returns the first match, so with duplicate names the
     * one closest to the top wins. A null argument never matches. A widget whose own name was
     * never set makes this throw NullPointerException.
     */
    public Widget findWidget(String name)
    {
	if(this.name.equals(name))
	    return this;

	for(Widget child : this.children)
	{
	    Widget wgt = child.findWidget(name);
	    if(wgt != null)
		return wgt;
	}

	return null;
    }

    protected void generateCode(final UIModel model, final String screenName, final Widget parent, final int idx) throws Exception
    {
	CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

	// Position is written only when it is not (0, 0). Size is always written.
	if((this.x != 0) || (this.y != 0))
	    scf.code.add("    laWidget_SetPosition((laWidget*)" + name + ", " + this.x + ", " + this.y + ");");
	scf.code.add("    laWidget_SetSize((laWidget*)" + this.name + ", " + this.width + ", " + this.height + ");");
	// Only false is written for enabled and visible.
	if(this.enabled == false)
	    scf.code.add("    laWidget_SetEnabled((laWidget*)" + this.name + ", LA_FALSE);");
	if(this.visible == false)
	    scf.code.add("    laWidget_SetVisible((laWidget*)" + this.name + ", LA_FALSE);");
        
        //////////////// Optimizations
        
	String optimizations = "";
	// Set flags are joined with " | ". For example, localRedraw and forceOpaque give
	// "LA_WIDGET_OPT_LOCAL_REDRAW | LA_WIDGET_OPT_OPAQUE", and when no flag is set no call is
	// emitted.
	List<String> vals = new ArrayList<String>();
	if(this.localRedraw)
	    vals.add("LA_WIDGET_OPT_LOCAL_REDRAW");
	if(drawOnce)
	    vals.add("LA_WIDGET_OPT_DRAW_ONCE");
	if(forceOpaque)
	    vals.add("LA_WIDGET_OPT_OPAQUE");
	
        if(vals.isEmpty() == false)
            optimizations = vals.get(0);
        
        for(int i = 1; i < vals.size(); i++)
        {
            optimizations += " | " + vals.get(i);
        }

	if(optimizations.isEmpty() == false)
	    scf.code.add("    laWidget_SetOptimizationFlags((laWidget*)" + name + ", " + optimizations + ");");
	
	/// Appearance
	
	if(this.isWidget == true)
	{
	    // The scheme name is written as the address of a C variable, as in "&MyScheme".
	    if(this.scheme != null && this.scheme.isEmpty() == false)
		scf.code.add("    laWidget_SetScheme((laWidget*)" + this.name + ", &" + this.scheme + ");");
	    
	    // backgroundType must be non-null here: switching on null throws NullPointerException.
	    // parseProperties always sets it for widgets.
	    switch(this.backgroundType)
	    {
	    case None:
		scf.code.add("    laWidget_SetBackgroundType((laWidget*)" + this.name + ", LA_WIDGET_BACKGROUND_NONE);");
		break;
	    case Fill:
		scf.code.add("    laWidget_SetBackgroundType((laWidget*)" + this.name + ", LA_WIDGET_BACKGROUND_FILL);");
		break;
	    case Cache:
		scf.code.add("    laWidget_SetBackgroundType((laWidget*)" + this.name + ", LA_WIDGET_BACKGROUND_CACHE);");
		break;	
	    }

	    // The enum name is upper-cased into the constant, so Bevel becomes LA_WIDGET_BORDER_BEVEL.
	    scf.code.add("    laWidget_SetBorderType((laWidget*)" + this.name + ", LA_WIDGET_BORDER_" + this.borderType.toString().toUpperCase() + ");");

	    // For example, margins 4,4,4,6 emit the call, while 4,4,4,4 emit nothing.
	    if((this.leftMargin != Widget.defaultMargin || this.topMargin != Widget.defaultMargin || this.rightMargin != Widget.defaultMargin || this.bottomMargin != Widget.defaultMargin))
		scf.code.add("    laWidget_SetMargins((laWidget*)" + this.name + ", " + this.leftMargin + ", " + this.topMargin + ", " + this.rightMargin + ", " + this.bottomMargin + ");");

	    // Alpha calls are emitted only when alpha is enabled, so GFX_FALSE is never written.
	    if(this.alphaEnable == true)
	    {
		String enableVal = "GFX_FALSE";
		if(this.alphaEnable == true)
		    enableVal = "GFX_TRUE";
			
		scf.code.add("    laWidget_SetAlphaEnable((laWidget*)" + this.name + ", " + enableVal + ");");
		scf.code.add("    laWidget_SetAlphaAmount((laWidget*)" + this.name + ", " + String.valueOf(this.alphaAmount) + ");");
	    }	  
	}
	else // its a layer
	{
	    // Layers are passed to laLayer_ functions without the laWidget* cast.
	    if(this.alphaEnable == true)
	    {
		String enableVal = "GFX_FALSE";
		if(this.alphaEnable == true)
		    enableVal = "GFX_TRUE";
			
		scf.code.add("    laLayer_SetAlphaEnable(" + this.name + ", " + enableVal + ");");
		scf.code.add("    laLayer_SetAlphaAmount(" + this.name + ", " + String.valueOf(this.alphaAmount) + ");");
	    }	  
	}
    }
    
    /**
     * Writes this widget's lines and then recurses with this widget as the parent, so the screen
     * function gets the whole tree in pre-order. idx is passed down unchanged.
     */
    void generate(UIModel model, String screenName, Widget parent, int idx) throws Exception
    {
	this.generateCode(model, screenName, parent, idx);

	for(Widget child : this.children)
	{
	    child.generate(model, screenName, this, idx);
	}
    }

    /**
     * Produces a line such as "// name - Set Width - Button1" ahead of each action's code.
     */
    public static void generateActionCommentCode(ActionTemplate action, List<String> code)
    {
	code.add("// " + action.name + " - " + action.actionName + " - " + action.targetName);
    }
    
    public static String generateVariableNameCode(ActionTemplate action, CodeDatabase.ActionEntry entry, CodeDatabase.History history)
    {
        String variableName;
        // An "Event Origin" target uses the origin's name. Any other target type uses the named
        // target.
        if(action.targetType.equals("Event Origin"))
	{
	    variableName = action.originName;
	}
	else
        {
	    variableName = action.targetName;
        }
        
        return variableName;
    }
    
    /**
     * Each known action name adds a comment line and one call line. An unknown name returns an
     * entry with no code. Argument values are pasted verbatim into the C text. A missing argument
     * node throws NullPointerException.
     */
    public static CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, final UIModel model, final CodeDatabase.History history)
    {
	CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        String variableName;
	switch(action.actionName)
	{
	    case "Set Position":
	    {
		Widget.generateActionCommentCode(action, entry.code);
		
		final String x = action.arguments.getFirstChildByName("X").getValue();
		final String y = action.arguments.getFirstChildByName("Y").getValue();

                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		// For example, X=10 and Y=20 on target Button1 give
		// "laWidget_SetPosition((laWidget*)Button1, 10, 20);".
		entry.code.add("laWidget_SetPosition((laWidget*)" + variableName + ", " + x + ", " + y + ");");
		break;
	    }
	    case "Set X Position":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		final String x = action.arguments.getFirstChildByName("X").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		entry.code.add("laWidget_SetX((laWidget*)" + variableName + ", " + x + ");");
		break;
	    }
	    case "Set Y Position":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		final String y = action.arguments.getFirstChildByName("Y").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
		entry.code.add("laWidget_SetY((laWidget*)" + variableName + ", " + y + ");");
		break;
	    }    
	    case "Set Width":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		final String width = action.arguments.getFirstChildByName("Width").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		entry.code.add("laWidget_SetWidth((laWidget*)" + variableName + ", " + width + ");");
	    }
	    // Putting the break after the block's closing brace still ends this case, as in the cases
	    // before it.
	    break;
	    case "Set Height":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		final String height = action.arguments.getFirstChildByName("Height").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		entry.code.add("laWidget_SetHeight((laWidget*)" + variableName + ", " + height + ");");
	    }
	    break;
	    case "Adjust Position":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		final String x = action.arguments.getFirstChildByName("X").getValue();
		final String y = action.arguments.getFirstChildByName("Y").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		// Unlike Set Position, this emits laWidget_Translate with the X and Y values as its
		// arguments.
		entry.code.add("laWidget_Translate((laWidget*)" + variableName + ", " + x + ", " + y + ");");
	    }
	    break;
	    case "Set Size":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		final String w = action.arguments.getFirstChildByName("Width").getValue();
		final String h = action.arguments.getFirstChildByName("Height").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		entry.code.add("laWidget_SetSize((laWidget*)" + variableName + ", " + w + ", " + h + ");");
	    }
	    break;
	    case "Adjust Size":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		final String w = action.arguments.getFirstChildByName("Width").getValue();
		final String h = action.arguments.getFirstChildByName("Height").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		entry.code.add("laWidget_Resize((laWidget*)" + variableName + ", " + w + ", " + h + ");");
	    }
	    break;
	    case "Set Parent":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		final String parent = action.arguments.getFirstChildByName("Parent").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		// The Parent argument is the first argument to laWidget_AddChild and the target widget the
		// second.
		entry.code.add("laWidget_AddChild((laWidget*)" + parent + ", (laWidget*)" + variableName + ");");
	    }
	    break;
	    case "Set Enabled":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		String b = action.arguments.getFirstChildByName("Enabled").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		// Only the exact lowercase "true" becomes LA_TRUE. "True" or any other text becomes
		// LA_FALSE.
		if(b.equals("true"))
		    b = "LA_TRUE";
		else
		    b = "LA_FALSE";
			
		entry.code.add("laWidget_SetEnabled((laWidget*)" + variableName + ", " + b + ");");
	    }
	    break;
	    case "Set Visible":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		String b = action.arguments.getFirstChildByName("Visible").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		if(b.equals("true"))
		    b = "LA_TRUE";
		else
		    b = "LA_FALSE";
			
		entry.code.add("laWidget_SetVisible((laWidget*)" + variableName + ", " + b + ");");
	    }
	    break;
	    case "Set Scheme":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		String scheme = action.arguments.getFirstChildByName("Scheme").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		entry.code.add("laWidget_SetScheme((laWidget*)" + variableName + ", &" + scheme + ");");
	    }
	    break;
	    case "Set Border Type":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		String type = action.arguments.getFirstChildByName("BorderType").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

		// A value other than None, Line or Bevel is passed through unchanged into the C call.
		if(type.equals("None"))
		    type = "LA_WIDGET_BORDER_NONE";
		else if(type.equals("Line"))
		    type = "LA_WIDGET_BORDER_LINE";
		else if(type.equals("Bevel"))
		    type = "LA_WIDGET_BORDER_BEVEL";
			
		entry.code.add("laWidget_SetBorderType((laWidget*)" + variableName + ", " + type + ");");
	    }
	    break;
	    case "Set Background Type":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		String b = action.arguments.getFirstChildByName("BackgroundType").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		// A value other than None, Fill or Cache adds no call, leaving only the comment line in
		// the entry.
		if(b.equals("None"))
		    entry.code.add("laWidget_SetBackgroundType((laWidget*)" + variableName + ", LA_WIDGET_BACKGROUND_NONE);");		    
		else if(b.equals("Fill"))
		    entry.code.add("laWidget_SetBackgroundType((laWidget*)" + variableName + ", LA_WIDGET_BACKGROUND_FILL);");
		else if(b.equals("Cache"))
		    entry.code.add("laWidget_SetBackgroundType((laWidget*)" + variableName + ", LA_WIDGET_BACKGROUND_CACHE);");	    
	    }
	    break;	    
	    case "Set Margins":
	    {
                Widget.generateActionCommentCode(action, entry.code);
		String l = action.arguments.getFirstChildByName("LeftMargin").getValue();
		String t = action.arguments.getFirstChildByName("TopMargin").getValue();
		String r = action.arguments.getFirstChildByName("RightMargin").getValue();
		String b = action.arguments.getFirstChildByName("BottomMargin").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
			
		// The margins are written in left, top, right, bottom order, the same order generateCode
		// uses.
		entry.code.add("laWidget_SetMargins((laWidget*)" + variableName + ", " + 
				  l + ", " + t + ", " + r + ", " + b + ");");
	    }
	    break;
	}

	return entry;
    }
}
