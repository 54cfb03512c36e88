package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

public class AriaImporter {
	public static void Import(String path) throws Exception {
		// Clean all, the selection first: the imported screen may already be set active, and then
		// making it active clears no selection.
		SelectionManager.deselectAllObjects();
		DesignerManager.resetAll();
		DataManager.clear();

		// Load the odm file
		OrderedDataModel model = new OrderedDataModel("model", path);
		model.load();
		DataNode node = model.getCategory("MHGC");
		if (node == null) {
			return;
		}

		// Import the GAC
		GACImporter.importGAC(node.getFirstChildByName("GAC"));

		// Import the schemes
		AriaSchemeImporter.importSchemes(node.getFirstChildByName("Schemes"));

		// Import the screens
		AriaScreenImporter.importScreens(node.getFirstChildByName("Screens"));
	}
}
