/*
 * Supplies the bar graph widget type to the code generator. It names the type, creates new
 * BarGraphWidget instances, and turns each bar graph action into lines of C code that call
 * laBarGraphWidget functions. For every recognized action name, generateActionCode follows the
 * same steps: it writes the action comment, reads the named argument values, gets the widget
 * variable text from Widget.generateVariableNameCode, and appends one or two calls that cast that
 * variable to laBarGraphWidget*. Argument values are pasted into the generated text as given, so
 * they must already be valid C. Action names it does not recognize are handed to
 * Widget.generateActionCode instead.
 */
package com.microchip.gfx.libaria.plugin.bargraphwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

/**
 * Plugin.load registers one instance of this factory with ObjectCreator, which is how the
 * generator reaches these three overrides.
 */
public class Factory extends ObjectFactory 
{
    @Override
    public String getType() 
    {
        // The type string this factory reports. createObject only ever builds BarGraphWidget, so
        // the type string and the class created must stay in step if either is renamed.
        return "BarGraphWidget";
    }
    
    @Override
    public Widget createObject()
    {
        // Each call returns a new BarGraphWidget. Nothing is cached, so callers never share an
        // instance.
        return new BarGraphWidget();
    }
    
    /**
     * Builds the generated code for one action. action.actionName picks the case, and
     * action.arguments supplies values looked up by name with getFirstChildByName. localVariables
     * and model are used only when passed on in the default branch. history is used only by the
     * Widget helper calls. Within each handled case the comment is generated before the
     * variable-name code, so generated lines keep that order in entry.code.
     */
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
    {   
        // Collects the generated lines in entry.code. The handled cases return it at the end; the
        // default branch does not use it.
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        // Reassigned in the cases that use it. Cases with several arguments use their own locals
        // instead.
        String value = null;
        // Starting value only. Each handled case overwrites it with the text returned by
        // generateVariableNameCode before building any line with it.
        String variableName = "widget";

        // Matching is exact and case-sensitive on the action's display name. A name that differs
        // in spelling or case falls to the default branch, not to these cases.
        switch(action.actionName)
        {
            // BarGraphWidget actions                      
            case "Set Tick Length":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Length").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // Length is inserted verbatim. With variable text widget and Length 5, this
                // appends laBarGraphWidget_SetTickLength((laBarGraphWidget*)widget, 5);.
                entry.code.add("laBarGraphWidget_SetTickLength((laBarGraphWidget*)" + variableName + ", " + value + ");");
                
                break;
            }
            // The first of several boolean actions. Each reads one argument and emits either
            // LA_TRUE or LA_FALSE.
            case "Fill Graph Area":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Fill").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Only the exact string true selects LA_TRUE. Any other text, for example True, 1
                // or false, produces LA_FALSE.
                if(value.equals("true"))
                    entry.code.add("laBarGraphWidget_SetFillGraphArea((laBarGraphWidget*)" + variableName + ", LA_TRUE );");
                else
                    entry.code.add("laBarGraphWidget_SetFillGraphArea((laBarGraphWidget*)" + variableName + ", LA_FALSE );");

                break;
            }
            // Uses the same exact true check as Fill Graph Area, reading the Stacked argument for
            // laBarGraphWidget_SetStacked.
            case "Set Stacked Bars":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Stacked").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                if(value.equals("true"))
                    entry.code.add("laBarGraphWidget_SetStacked((laBarGraphWidget*)" + variableName + ", LA_TRUE );");
                else
                    entry.code.add("laBarGraphWidget_SetStacked((laBarGraphWidget*)" + variableName + ", LA_FALSE );");

                break;
            }
            // Set Max Value, Set Min Value and both interval actions each emit a fixed 0 between
            // the widget and the argument value.
            case "Set Max Value":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Value").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // With Value 100, this appends
                // laBarGraphWidget_SetMaxValue((laBarGraphWidget*)widget, 0, 100);. No range check
                // is made against the minimum.
                entry.code.add("laBarGraphWidget_SetMaxValue((laBarGraphWidget*)" + variableName + ", 0, " + value + ");");
                
                break;
            }
            case "Set Min Value":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Value").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // Mirrors Set Max Value: the same fixed 0, with the Value text inserted unchanged.
                entry.code.add("laBarGraphWidget_SetMinValue((laBarGraphWidget*)" + variableName + ", 0, " + value + ");");
                
                break;
            }
            case "Set Tick Interval":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Interval").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // Interval goes in verbatim after the fixed 0. For Interval 10:
                // laBarGraphWidget_SetValueAxisTickInterval((laBarGraphWidget*)widget, 0, 10);.
                entry.code.add("laBarGraphWidget_SetValueAxisTickInterval((laBarGraphWidget*)" + variableName + ", 0, " + value + ");");
                
                break;
            }
            // Reads the same Interval argument name as Set Tick Interval, but emits the subtick
            // setter.
            case "Set Subtick Interval":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Interval").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laBarGraphWidget_SetValueAxisSubtickInterval((laBarGraphWidget*)" + variableName + ", 0, " + value + ");");
                
                break;
            }
            // Four value-axis visibility actions start here. Each reads a Show argument and
            // compares it exactly with true.
            case "Show Value Axis Labels":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Show").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Unlike the gridline call further down, this setter takes no fixed 0, only the
                // widget and the boolean.
                if(value.equals("true"))
                    entry.code.add("laBarGraphWidget_SetValueAxisLabelsVisible((laBarGraphWidget*)" + variableName + ", LA_TRUE );");
                else
                    entry.code.add("laBarGraphWidget_SetValueAxisLabelsVisible((laBarGraphWidget*)" + variableName + ", LA_FALSE );");

                break;
            }
            case "Show Value Axis Ticks":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Show").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Same Show argument and mapping as the labels case, aimed at the ticks setter.
                if(value.equals("true"))
                    entry.code.add("laBarGraphWidget_SetValueAxisTicksVisible((laBarGraphWidget*)" + variableName + ", LA_TRUE );");
                else
                    entry.code.add("laBarGraphWidget_SetValueAxisTicksVisible((laBarGraphWidget*)" + variableName + ", LA_FALSE );");
                
                break;
            }
            case "Show Value Axis Subticks":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Show").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Same Show mapping again, for subticks.
                if(value.equals("true"))
                    entry.code.add("laBarGraphWidget_SetValueAxisSubticksVisible((laBarGraphWidget*)" + variableName + ", LA_TRUE );");
                else
                    entry.code.add("laBarGraphWidget_SetValueAxisSubticksVisible((laBarGraphWidget*)" + variableName + ", LA_FALSE );");
                
                break;
            }
            case "Show Value Axis Gridlines":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Show").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Of the visibility calls, only the gridline setter places the fixed 0 before the
                // boolean.
                if(value.equals("true"))
                    entry.code.add("laBarGraphWidget_SetGridlinesVisible((laBarGraphWidget*)" + variableName + ", 0, LA_TRUE );");
                else
                    entry.code.add("laBarGraphWidget_SetGridlinesVisible((laBarGraphWidget*)" + variableName + ", 0, LA_FALSE );");

                break;
            }
            // Maps a Position name to a tick constant rather than passing the text through.
            case "Set Value Axis Ticks Position":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Position").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Position text picks the constant: Inside gives BAR_GRAPH_TICK_IN and Outside
                // gives BAR_GRAPH_TICK_OUT.
                switch(value)
                {
                    case "Inside":
                        entry.code.add("laBarGraphWidget_SetValueAxisTicksPosition((laBarGraphWidget*)" + variableName + ", 0, BAR_GRAPH_TICK_IN);");
                        break;
                    case "Outside":
                        entry.code.add("laBarGraphWidget_SetValueAxisTicksPosition((laBarGraphWidget*)" + variableName + ", 0, BAR_GRAPH_TICK_OUT);");
                        break;
                    // Center shares the default label. Any unrecognized or differently cased text,
                    // such as inside, therefore yields BAR_GRAPH_TICK_CENTER rather than failing.
                    case "Center":
                    default:
                        entry.code.add("laBarGraphWidget_SetValueAxisTicksPosition((laBarGraphWidget*)" + variableName + ", 0, BAR_GRAPH_TICK_CENTER);");
                        break;
                }

                break;
            }
            case "Set Value Axis Subticks Position":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Position").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Same Position mapping as the ticks case, including the fallback to center, but
                // emitted through the subticks setter.
                switch(value)
                {
                    case "Inside":
                        entry.code.add("laBarGraphWidget_SetValueAxisSubticksPosition((laBarGraphWidget*)" + variableName + ", 0, BAR_GRAPH_TICK_IN);");
                        break;
                    case "Outside":
                        entry.code.add("laBarGraphWidget_SetValueAxisSubticksPosition((laBarGraphWidget*)" + variableName + ", 0, BAR_GRAPH_TICK_OUT);");
                        break;
                    case "Center":
                    default:
                        entry.code.add("laBarGraphWidget_SetValueAxisSubticksPosition((laBarGraphWidget*)" + variableName + ", 0, BAR_GRAPH_TICK_CENTER);");
                        break;
                }

                break;
            }
            // The category-axis setters in the next three actions take no fixed 0 argument.
            case "Show Category Axis Labels":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Show").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Exact true check as before. Show true gives
                // laBarGraphWidget_SetCategoryAxisLabelsVisible((laBarGraphWidget*)widget, LA_TRUE
                // );.
                if(value.equals("true"))
                    entry.code.add("laBarGraphWidget_SetCategoryAxisLabelsVisible((laBarGraphWidget*)" + variableName + ", LA_TRUE );");
                else
                    entry.code.add("laBarGraphWidget_SetCategoryAxisLabelsVisible((laBarGraphWidget*)" + variableName + ", LA_FALSE );");

                break;
            }
            case "Show Category Axis Ticks":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Show").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Same mapping, for category-axis ticks.
                if(value.equals("true"))
                    entry.code.add("laBarGraphWidget_SetCategoryAxisTicksVisible((laBarGraphWidget*)" + variableName + ", LA_TRUE );");
                else
                    entry.code.add("laBarGraphWidget_SetCategoryAxisTicksVisible((laBarGraphWidget*)" + variableName + ", LA_FALSE );");
                
                break;
            }
            case "Set Category Axis Ticks Position":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Position").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Same Inside, Outside and center-fallback mapping, but without the 0. Outside
                // gives laBarGraphWidget_SetCategoryAxisTicksPosition((laBarGraphWidget*)widget,
                // BAR_GRAPH_TICK_OUT);.
                switch(value)
                {
                    case "Inside":
                        entry.code.add("laBarGraphWidget_SetCategoryAxisTicksPosition((laBarGraphWidget*)" + variableName + ", BAR_GRAPH_TICK_IN);");
                        break;
                    case "Outside":
                        entry.code.add("laBarGraphWidget_SetCategoryAxisTicksPosition((laBarGraphWidget*)" + variableName + ", BAR_GRAPH_TICK_OUT);");
                        break;
                    case "Center":
                    default:
                        entry.code.add("laBarGraphWidget_SetCategoryAxisTicksPosition((laBarGraphWidget*)" + variableName + ", BAR_GRAPH_TICK_CENTER);");
                        break;
                }

                break;
            }
            // StringAsset names a string asset, and the generated code refers to it through a
            // string_ prefix.
            case "Set Labels String":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("StringAsset").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // When StringAsset is null, only the comment and variable-name code are produced.
                // Otherwise an asset named Labels yields string_Labels as the argument.
                if(value != null)
                    entry.code.add("laBarGraphWidget_SetTicksLabelsStringID((laBarGraphWidget*)" + variableName + ", string_" + value + ");");
                
                break;
            }
            // Emits two lines. The first adds a category with a NULL argument. The second, only
            // when StringAsset is non-null, sets that category's text from
            // laString_CreateFromID(string_ plus the asset name), using -1 instead of an explicit
            // index. The text line is emitted after the add line, so the generated code adds the
            // category before labeling it.
            case "Add Category":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                String categoryLabelArg = action.arguments.getFirstChildByName("StringAsset").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Add the category
                entry.code.add("laBarGraphWidget_AddCategory((laBarGraphWidget*)" + variableName + ", NULL);");
                
                // Set the category text
                if(categoryLabelArg != null)
                    entry.code.add("laBarGraphWidget_SetCategoryText((laBarGraphWidget*)" + variableName + ", -1, laString_CreateFromID(string_"+categoryLabelArg+"));");
                
                break;
            }
            // Adds a series with a NULL argument. When Scheme is non-null, it then emits a scheme
            // setter with index -1 and the address of the named scheme variable. For example,
            // Scheme MyScheme becomes &MyScheme. Keep the add line first so the generated code
            // creates the series before setting its scheme.
            case "Add Series":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                value = action.arguments.getFirstChildByName("Scheme").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Create the series
                entry.code.add("laBarGraphWidget_AddSeries((laBarGraphWidget*)" + variableName + ", NULL);");
                
                // Set the scheme
                if(value != null)
                    entry.code.add("laBarGraphWidget_SetSeriesScheme((laBarGraphWidget*)" + variableName + ", -1, &"+value+");");
                
                break;
            }
            // SeriesIndex is pasted in as text, not parsed, so it must already be a valid C
            // expression.
            case "Add Data":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                String seriesID = action.arguments.getFirstChildByName("SeriesIndex").getValue();
                // Value goes in verbatim after the series index, followed by NULL. SeriesIndex 1
                // and Value 42 give laBarGraphWidget_AddDataToSeries((laBarGraphWidget*)widget, 1,
                // 42, NULL);.
                String data = action.arguments.getFirstChildByName("Value").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Create the data
                entry.code.add("laBarGraphWidget_AddDataToSeries((laBarGraphWidget*)" + variableName + ", "+seriesID+", "+data+", NULL);");
                
                break;
            }
            // Replaces a value rather than appending one, so it needs a category position as well
            // as a series.
            case "Set Data":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Get other widget properties
                String seriesID = action.arguments.getFirstChildByName("SeriesIndex").getValue();
                // CategoryIndex is read alongside SeriesIndex. Both are emitted unchanged, in
                // series-then-category order.
                String categoryID = action.arguments.getFirstChildByName("CategoryIndex").getValue();
                // With SeriesIndex 0, CategoryIndex 2 and Value 7, the line is
                // laBarGraphWidget_SetDataInSeries((laBarGraphWidget*)widget, 0, 2, 7);.
                String data = action.arguments.getFirstChildByName("Value").getValue();
               
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Create the data
                entry.code.add("laBarGraphWidget_SetDataInSeries((laBarGraphWidget*)" + variableName + ", "+seriesID+", "+categoryID+", "+data+");");
                
                break;
            }
            // Reads no arguments. Despite the action name, it emits a single
            // laBarGraphWidget_DestroyAll call on the widget.
            case "Delete Data":
            {
                // Generate the action comment and code
                Widget.generateActionCommentCode(action, entry.code);    
                
                // Generate the variable name text
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Delete the data
                entry.code.add("laBarGraphWidget_DestroyAll((laBarGraphWidget*)" + variableName + ");");
                
                break;
            }
                
            // Any action name not matched above ends up here.
            default:
                // The result comes entirely from Widget.generateActionCode, and the entry built at
                // the top of this method is dropped.
                return Widget.generateActionCode(action, localVariables, model, history);
        }

        // Reached only by handled cases. The entry holds the comment code, anything
        // generateVariableNameCode added to it, and the emitted calls.
        return entry;
    }
}
