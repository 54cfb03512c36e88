/*
 * Recreates an image asset from an imported node. The Base64 data goes through the regular
 * ImageManager import, and the resulting asset is looked up again by name and configured from the
 * node's attributes: first the output format with its compression, color mode, pixel mode and mask
 * color, then the folder and memory location. If ImageManager reports that the import failed, the
 * method returns before any configuration is applied.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.image.raw.RawOutputImage;
import com.microchip.gfx.composer.asset.image.rle.RLEOutputImage;
import com.microchip.gfx.assetconverter.Folder;
import com.microchip.utils.odm.DataNode;

public class AriaImageImporter {
	static void importImage(DataNode node) throws Exception {
		String name = node.getAttribute("name");
		String sourceName = node.getAttribute("sourceName");

		// Decode the Image data and call the regular import mechanism
		byte[] data = Utils.Base64.decode(node.getFirstChildByName("Data").getValue());
		if (ImageManager.importImage(data, name, sourceName) == false) {
			return;
		}
		ImageAsset ast = ImageManager.getImageByName(name);

		// Configuration
		String outputFormat = node.getAttribute("outputFormat");
		Integer memoryLocation = node.getIntegerAttribute("location");

		Boolean bDirectBlit = node.getBooleanAttribute("directBlit");
		String preprocessAddress = node.getAttribute("preprocessAddress");
		Boolean bPreprocessAutoAddress = node.getBooleanAttribute("preprocessAutoAddress");
		Boolean bPreprocessEnable = node.getBooleanAttribute("preprocessEnable");
		String preprocessOutputMode = node.getAttribute("preprocessOutputMode");
		Boolean bPreprocessPadding = node.getBooleanAttribute("preprocessPadding");

		// Only "Raw", "JPEG" and "PNG" change the asset here; for any other value, the format and
		// color mode are left untouched and only the folder and location are applied.
		if (outputFormat.equals("Raw")) {
			String compressionType = node.getAttribute("rawCompressionType");

			// Set compression type
			if (compressionType.equals("RLE")) {
				ast.setOutputFormat(ImageAsset.ImageFormat.RLE);
			} else {
				ast.setOutputFormat(ImageAsset.ImageFormat.Raw);
			}

			// Set output color mode
			String outputColorMode = node.getAttribute("outputColorMode");
			// getOutputImage is read only after setOutputFormat, and the casts below follow the
			// same compression check, RLEOutputImage for RLE and RawOutputImage otherwise. The
			// mode text must exactly name a Designer.ColorMode constant, or valueOf throws.
			ast.getOutputImage().setColorMode(Designer.ColorMode.valueOf(outputColorMode));

			// Set output pixel mode
			String outputPixelMode = node.getAttribute("outputPixelMode");
			// Any pixel mode text other than "COLOR" asks for indexed pixels, but INDEX is applied
			// only when the output image reports that it supports indexed mode; otherwise the
			// pixel mode stays as it is.
			if (!outputPixelMode.equals("COLOR")) {
				// Switch to INDEX mode if supported by the image
				if (compressionType.equals("RLE")) {
					RLEOutputImage rleImg = (RLEOutputImage) ast.getOutputImage();
					if (rleImg.supportsIndexedMode()) {
						rleImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
					}
				} else {
					RawOutputImage rawImg = (RawOutputImage) ast.getOutputImage();
					if (rawImg.supportsIndexedMode()) {
						rawImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
					}
				}
			}

			// Raw images properties
			DataNode maskColor = node.getFirstChildByName("MaskColor");
			DataNode maskRed = maskColor.getFirstChildByName("Red");
			DataNode maskGreen = maskColor.getFirstChildByName("Green");
			DataNode maskBlue = maskColor.getFirstChildByName("Blue");
			DataNode maskAlpha = maskColor.getFirstChildByName("Alpha");

			// Each mask channel is parsed with Float.valueOf from its child's "value" attribute
			// and passed as red, green, blue, alpha. A non-numeric value throws
			// NumberFormatException.
			if (compressionType.equals("RLE")) {
				RLEOutputImage rleImg = (RLEOutputImage) ast.getOutputImage();
				rleImg.setMaskEnabled(maskColor.getBooleanAttribute("enabled"));
				rleImg.setMaskColor(Float.valueOf(maskRed.getAttribute("value")), Float.valueOf(maskGreen.getAttribute("value")), Float.valueOf(maskBlue.getAttribute("value")), Float.valueOf(maskAlpha.getAttribute("value")));
			} else {
				RawOutputImage rawImg = (RawOutputImage) ast.getOutputImage();
				rawImg.setMaskEnabled(maskColor.getBooleanAttribute("enabled"));
				rawImg.setMaskColor(Float.valueOf(maskRed.getAttribute("value")), Float.valueOf(maskGreen.getAttribute("value")), Float.valueOf(maskBlue.getAttribute("value")), Float.valueOf(maskAlpha.getAttribute("value")));
			}
		} else if (outputFormat.equals("JPEG")) {
			// JPEG sets the Raw output format but takes no color mode from the node, whereas PNG
			// below also applies outputColorMode.
			ast.setOutputFormat(ImageAsset.ImageFormat.Raw);
		} else if (outputFormat.equals("PNG")) {
			// Set output color mode
			String outputColorMode = node.getAttribute("outputColorMode");
			ast.setOutputFormat(ImageAsset.ImageFormat.Raw);
			ast.getOutputImage().setColorMode(Designer.ColorMode.valueOf(outputColorMode));
		}

		// Set the folder in the tree
		Folder folder = ImageManager.getFolderTree().findPath(node.getAttribute("folder"));
		// A folder path not found in the image folder tree leaves the asset's folder unchanged.
		if (folder != null) {
			ast.setFolder(folder);
		}

		// Set the image location
		AssetManager.setAssetLocation(name, memoryLocation);

		// GACImage dimensions
		DataNode gacNode = node.getFirstChildByName("GACImage");
		int gacImageWidth = gacNode.getIntegerAttribute("width");
		int gacImageHeight = gacNode.getIntegerAttribute("height");
	}
}
