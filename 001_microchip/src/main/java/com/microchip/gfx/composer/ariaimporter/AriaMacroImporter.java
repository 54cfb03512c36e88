/*
 * Copies a macro node's description attribute onto the macro, then reads the node's actions
 * through the shared action-container reader.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.macro.UIMacro;
import com.microchip.utils.odm.DataNode;

public class AriaMacroImporter {
	public static void ImportMacro(UIMacro macro, DataNode node) throws Exception {
		macro.setDescription(node.getAttribute("description"));
		AriaActionImporter.ReadActionContainerData(macro, node);
	}
}
