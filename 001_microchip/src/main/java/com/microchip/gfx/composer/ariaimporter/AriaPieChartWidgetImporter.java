/*
 * Converts a pie chart node into a composer PieChart widget, and translates the chart's named
 * actions into composer action IDs with typed arguments. importWidget copies base widget data
 * first, then the angles, label settings and label font. It then rebuilds the data entries from
 * DataList and wires the pressed event last. importActionArguments picks the action ID from the
 * template's name. Most cases use the shared AriaActionImporter converters, but the label-font and
 * entry-scheme cases resolve names themselves, through the string font map and the scheme list,
 * and store the argument directly.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.piechart.Factory;
import com.microchip.gfx.composer.widgettoolbox.piechart.PieChart;
import com.microchip.utils.odm.DataNode;

import java.util.List;

public class AriaPieChartWidgetImporter {

	/**
	 * Any parse or lookup exception propagates out of this method, so one bad attribute stops the
	 * import of the whole chart.
	 */
	static Widget importWidget(DataNode node) throws Exception {
		if (node == null)
			return null;

		// Create the pie chart.
		PieChart pie = (PieChart) WidgetCreator.createWidget(PieChart.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, pie);
		{
			// Properties must be present, since it is used without a null check.
			DataNode propNode = node.getFirstChildByName("Properties");

			pie.setStartAngle(propNode.getChildIntegerValue("StartAngle"));
			pie.setCenterAngle(propNode.getChildIntegerValue("CenterAngle"));

			pie.setLabelsVisible(propNode.getChildBooleanValue("LabelsVisible"));

			pie.setLabelsOffset(propNode.getChildIntegerValue("LabelsOffset"));

			// The label font is found through the string named by StringID, looked up for language
			// index 0. If no font maps to that string, the widget keeps its current label font.
			String stringName = propNode.getChildValue("StringID");
			FontAsset fnt = StringFontMapTable.getFontAsset(stringName, 0);
			
			if (fnt != null) {
				pie.setLabelFont(fnt.getName());
			}

		}

		// DataList
		{

			// <DataItem value="4" radius="0" offset="0" scheme="Default"
			// index="0" y="-1869574000" initialized="false" />
			pie.clearData();
			// Data is cleared first, so a missing DataList leaves the chart with no entries. From
			// each DataItem only value, radius, offset and scheme are kept, so index, y and
			// initialized in the sample above are ignored.
			DataNode listNode = node.getFirstChildByName("DataList");
			if (listNode != null) {
				List<DataNode> itemNodes = listNode.getChildrenByName("DataItem");
				for (DataNode entry : itemNodes) {
					PieChart.DataListItem item = new PieChart.DataListItem();
					// The attributes are parsed in base 10, and a missing or non-numeric attribute
					// throws NumberFormatException. The sample item gives value 4, radius 0 and
					// offset 0.
					item.value = Integer.parseInt(entry.getAttribute("value"), 10);
					item.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
					item.offset = Integer.parseInt(entry.getAttribute("offset"), 10);
					item.scheme = entry.getAttribute("scheme");
					pie.addDataItem(item);
				}
			}
		}		

		
		// now all actions and events
		AriaEventImporter.ImportEvent(pie.getEventByName("PressedEvent"), "PressedEvent", node);
		return pie;
	}

	/**
	 * Names must match exactly, and unknown names fall through to the generic widget handler. IDs
	 * come from ACTION_IDX ordinals, so they follow that enum's declaration order.
	 */
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {

		// ---------------------------------------------------------------------
		case "Set Start Angle": {
			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SET_START_ANGLE.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "StartAngle");
			break;
		}

		// ---------------------------------------------------------------------
		case "Set Center Angle": {
			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SET_CENTER_ANGLE.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CenterAngle");
			break;
			
		}
		
		// ---------------------------------------------------------------------		
		case "Show/Hide Labels": {
			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SHOW_LABELS.ordinal());
			AriaActionImporter.ConvertBooleanArgument(act, actionNode, "LabelsVisible");
			break;
		}

		// ---------------------------------------------------------------------
		case "Set Label Offset": {
			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SET_LABEL_OFFSET.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "LabelsOffset");
			break;
			
		}
		
		// ---------------------------------------------------------------------
		// <Action name="Set Label String ID">
		// <Properties>
		// <Value name="LabelsStringID" value="QM_ID_2415" />
		// </Properties>
		// </Action>

		case "Set Label String ID": {

			// The label string ID is turned into its font for the default language, and that font
			// is stored as a FONT argument named Font. If no font is mapped to the string, the
			// action gets no Font argument at all. Properties must exist here too.
			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SET_LABEL_FONT.ordinal());
			DataNode propertiesNode = actionNode.getFirstChildByName("Properties");
			// QM_ID_456
			String value = propertiesNode.getChildValue("LabelsStringID");

			FontAsset ast = StringFontMapTable.getFontAsset(value, StringTable.getDefaultLanguage());
			if (ast != null ) {
				act.argumentData.put("Font", new UIActionArgumentValue("Font", UIActionArgumentValue.Type.FONT, ast.getName() ) );
			}
			break;
			
		}
	

		// ---------------------------------------------------------------------
		// <Action name="Set Entry Value">
		// <Properties>
		// <Value name="EntryValue" value="5" />
		// <Value name="EntryIndex" value="0" />
		// </Properties>
		// </Action>
		case "Set Entry Value": {

			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SET_ENTRY_VALUE.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryIndex");
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryValue");
			break;
			
		}

		// ---------------------------------------------------------------------
		case "Set Entry Radius": {
	
			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SET_ENTRY_RADIUS.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryRadius");
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryIndex");
			break;
			
		}
		
		// ---------------------------------------------------------------------
		case "Set Entry Offset": {
			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SET_ENTRY_OFFSET.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryOffset");
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryIndex");
			break;
		}
		
		// ---------------------------------------------------------------------
		case "Set Entry Scheme": {
			act.actionID = PieChart.Factory().getActionID(Factory.ACTION_IDX.SET_ENTRY_SCHEME.ordinal());
			DataNode propertiesNode = actionNode.getFirstChildByName("Properties");
			
			// EntryScheme holds a position in SchemeManager's scheme name list, not a name. For
			// example, a value of 2 selects the third name, which is then stored as a SCHEME
			// argument. If the looked-up name is null, no argument is added.
			Integer val = propertiesNode.getChildIntegerValue("EntryScheme");
			String schemeName = (String) SchemeManager.getSchemeNameList().get(val);
			if (schemeName != null) {
				act.argumentData.put("EntryScheme", new UIActionArgumentValue("EntryScheme",UIActionArgumentValue.Type.SCHEME, schemeName) );
			}

			// the index is a normal argument
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryIndex");
			break;
		}
	
	
		// ---------------------------------------------------------------------
		default:

			// Names not matched above go to AriaWidgetImporter.
			AriaWidgetImporter.ImportActionArguments(act, actionNode);
			break;
		}
	}

}
