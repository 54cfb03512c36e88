/*
 * Builds an ImageSequence widget from an imported node, replacing its entries with those listed
 * under the Sequence child, and maps the sequence's named actions onto its own action IDs.
 * importWidget fills the base fields, reads the start index and the playback flags from
 * Properties, rebuilds the entry list, then imports the ImageChangedEvent from the same node.
 * importActionArguments sets the action ID for each known name and converts the arguments that
 * action takes, sending any other name to the generic widget importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.imagesequence.Factory;
import com.microchip.gfx.composer.widgettoolbox.imagesequence.ImageSequence;
import com.microchip.utils.odm.DataNode;

import java.util.List;

public class AriaImageSequenceWidgetImporter {
	static Widget importWidget(DataNode node) throws Exception {
		if (node == null) {
			return null;
		}	
		ImageSequence img = (ImageSequence) WidgetCreator.createWidget(ImageSequence.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, img);

		DataNode propNode = node.getFirstChildByName("Properties");
		img.setStartingImage(propNode.getChildIntegerValue("ImageStart"));
		img.setPlayingByDefault(propNode.getChildBooleanValue("PlayDefault"));
		img.setRepeat(propNode.getChildBooleanValue("Repeat"));

		DataNode sequenceNode = node.getFirstChildByName("Sequence");

		// Clear the entries
		img.clearEntries();

		// Add the imported entries one by one
		if (sequenceNode != null) {
			List<DataNode> entryNodes = sequenceNode.getChildrenByName("Entry");
			// Each Entry becomes one ImageSequenceEntry, added in the order the Entry children are
			// listed. The halign and valign texts must exactly name Common.HAlignment and
			// Common.VAlignment constants, or valueOf throws.
			for (DataNode entry : entryNodes) {		
				ImageSequence.ImageSequenceEntry seqEntry = new ImageSequence.ImageSequenceEntry();
				seqEntry.img = entry.getAttribute("image");
				seqEntry.halign = Common.HAlignment.valueOf(entry.getAttribute("halign"));
				seqEntry.valign = Common.VAlignment.valueOf(entry.getAttribute("valign"));
				seqEntry.delay = entry.getIntegerAttribute("delay");

				img.addEntry(seqEntry);
			}
		}
		
		AriaEventImporter.ImportEvent(img.getEventByName("ImageChangedEvent"), "ImageChangedEvent", node);
		
		return img;
	}

	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
			switch (act.getName()) {
				case "Set Image Count":
					act.actionID = ImageSequence.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE_COUNT.ordinal());

					AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ImageCount");
					break;
	
				// Each per-entry action converts EntryIndex first, then the value for that entry:
				// an image, a delay, or an alignment text.
				case "Set Entry Image":
					act.actionID = ImageSequence.Factory().getActionID(Factory.ACTION_IDX.SET_ENTRY_IMAGE.ordinal());
	
					AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryIndex");
					AriaActionImporter.ConvertImageArgument(act, actionNode, "Image");
					break;
	
				case "Set Entry Duration":
					act.actionID = ImageSequence.Factory().getActionID(Factory.ACTION_IDX.SET_ENTRY_DURATION.ordinal());
	
					AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryIndex");
					AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ImageDelay");
					break;
	
				case "Set Entry Horizontal Alignment":
					act.actionID = ImageSequence.Factory().getActionID(Factory.ACTION_IDX.SET_ENTRY_HALIGN.ordinal());
	
					AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryIndex");
					AriaActionImporter.ConvertTextArgument(act, actionNode, "HAlignment");
					break;
	
				case "Set Entry Vertical Alignment":
					act.actionID = ImageSequence.Factory().getActionID(Factory.ACTION_IDX.SET_ENTRY_VALIGN.ordinal());
	
					AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EntryIndex");
					AriaActionImporter.ConvertTextArgument(act, actionNode, "VAlignment");
					break;
	
				case "Set Repeat":
					act.actionID = ImageSequence.Factory().getActionID(Factory.ACTION_IDX.SET_REPEAT.ordinal());
	
					AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Repeat");
					break;
	
				case "Set Active Image":
					act.actionID = ImageSequence.Factory().getActionID(Factory.ACTION_IDX.SET_ACTIVE_IMAGE.ordinal());
	
					AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ActiveIndex");
					break;

				default:
					AriaWidgetImporter.ImportActionArguments(act, actionNode);
					break;
		}
	}
}
