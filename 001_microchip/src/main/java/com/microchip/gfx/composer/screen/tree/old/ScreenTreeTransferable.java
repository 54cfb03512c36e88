/*
 * Wraps a list of widgets for Swing drag and drop under one custom flavor whose representation
 * class is List. getTransferData returns the stored list reference itself.
 */
package com.microchip.gfx.composer.screen.tree.old;

import com.microchip.gfx.composer.widget.Widget;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

public class ScreenTreeTransferable implements Transferable {

	/**
	 * Compared with DataFlavor.equals in isDataFlavorSupported, and the only flavor
	 * getTransferDataFlavors lists.
	 */
	public static final DataFlavor OBJECT_TREE_DATA_FLAVOR = new DataFlavor(List.class, "java/ObjectTree");

	List<Widget> objs;

	public ScreenTreeTransferable(List<Widget> objs) {
		this.objs = objs;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { OBJECT_TREE_DATA_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(OBJECT_TREE_DATA_FLAVOR);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		return objs;
	}

}
