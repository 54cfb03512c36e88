/*
 * Turns one image node of an imported design into an image asset. The Base64 payload of the Data
 * child goes to ImageManager. The asset is then found again by name and gets its output format,
 * color mode, pixel mode, mask color, folder and memory location from the node. importImage stops
 * early when ImageManager rejects the data. Its results land in ImageManager's asset and in
 * AssetManager's location table, so nothing is returned.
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

public class AriaImageImporter
{

    static void importImage(DataNode node) throws Exception 
    {
        ImageAsset ast;
        
        String name       = node.getAttribute("name");
        String sourceName = node.getAttribute("sourceName");
        
        // The Data child holds the image payload as Base64 text, and it is decoded in full before
        // ImageManager sees it.
        byte[] data = Utils.Base64.decode(node.getFirstChildByName("Data").getValue());
        
        // import the image
        // get the image object
        // configure it
        
        if (! ImageManager.importImage(data, name, sourceName)) return;
        
        // This point is reached only when ImageManager accepted the bytes. The asset is looked up
        // by the same name it was imported under, so both calls must use one name.
        ast = ImageManager.getImageByName(name);
        
        String outputFormat = node.getAttribute("outputFormat");
        
        Integer memoryLocation = node.getIntegerAttribute("location");
        Boolean directBlit = node.getBooleanAttribute("directBlit");
        String preprocessAddress = node.getAttribute("preprocessAddress");
        Boolean preprocessAutoAddress = node.getBooleanAttribute("preprocessAutoAddress");
        Boolean preprocessEnable = node.getBooleanAttribute("preprocessEnable");
        String preprocessOutputMode = node.getAttribute("preprocessOutputMode");
        Boolean preprocessPadding = node.getBooleanAttribute("preprocessPadding");
        
        // Only the format strings Raw, JPEG and PNG change the asset. Any other value leaves its
        // output format and color mode as the import set them, while the folder and memory
        // location below are still applied.
        if (outputFormat.equals("Raw")) {
            String compressionType = node.getAttribute("rawCompressionType");
            // RLE picks the RLE format and every other compression value picks Raw. The casts
            // below depend on this choice, because the output image is read back only after the
            // format is set.
            if (compressionType.equals("RLE")) {
                ast.setOutputFormat(ImageAsset.ImageFormat.RLE);
            }
            else {
                ast.setOutputFormat(ImageAsset.ImageFormat.Raw);
            }
            
            String outputColorMode = node.getAttribute("outputColorMode");
            // The color mode text must match a Designer.ColorMode constant name exactly, or
            // valueOf throws IllegalArgumentException and the import stops.
            ast.getOutputImage().setColorMode(Designer.ColorMode.valueOf(outputColorMode));
            
            String outputPixelMode = node.getAttribute("outputPixelMode");
            // Any pixel mode other than COLOR asks for indexed output. It is applied only where
            // the output image reports indexed support; otherwise the image keeps its current
            // pixel mode.
            if (!outputPixelMode.equals("COLOR")) {
                
                if (compressionType.equals("RLE")) {
                    RLEOutputImage rleImg = (RLEOutputImage)ast.getOutputImage();
                    if (rleImg.supportsIndexedMode()) {
                        rleImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
                    }
                }
                else {
                    RawOutputImage rawImg = (RawOutputImage)ast.getOutputImage();
                    if (rawImg.supportsIndexedMode()) {
                        rawImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
                    }
                }
            }
            
            // Each channel's value attribute is parsed with Float.valueOf, which throws
            // NumberFormatException on text that is not a number.
            DataNode maskColor = node.getFirstChildByName("MaskColor");
            DataNode maskRed   = maskColor.getFirstChildByName("Red");
            DataNode maskGreen = maskColor.getFirstChildByName("Green");
            DataNode maskBlue  = maskColor.getFirstChildByName("Blue");
            DataNode maskAlpha = maskColor.getFirstChildByName("Alpha");

            
            if (compressionType.equals("RLE")) {

                RLEOutputImage rleImg = (RLEOutputImage)ast.getOutputImage();
                rleImg.setMaskEnabled(maskColor.getBooleanAttribute("enabled"));
                rleImg.setMaskColor(Float.valueOf(maskRed.getAttribute("value")), 
                                    Float.valueOf(maskGreen.getAttribute("value")), 
                                    Float.valueOf(maskBlue.getAttribute("value")), 
                                    Float.valueOf(maskAlpha.getAttribute("value")));
            }
            else {

                RawOutputImage rawImg = (RawOutputImage)ast.getOutputImage();
                rawImg.setMaskEnabled(maskColor.getBooleanAttribute("enabled"));
                rawImg.setMaskColor(Float.valueOf(maskRed.getAttribute("value")), 
                                    Float.valueOf(maskGreen.getAttribute("value")), 
                                    Float.valueOf(maskBlue.getAttribute("value")), 
                                    Float.valueOf(maskAlpha.getAttribute("value")));
            }
            
        }
        else if (outputFormat.equals("JPEG")) {
            // JPEG sources get the Raw format and no color mode is read for them, while PNG below
            // also takes an output color mode.
            ast.setOutputFormat(ImageAsset.ImageFormat.Raw);
        }
        else if (outputFormat.equals("PNG")) {
            String outputColorMode = node.getAttribute("outputColorMode");
            ast.setOutputFormat(ImageAsset.ImageFormat.Raw);
            ast.getOutputImage().setColorMode(Designer.ColorMode.valueOf(outputColorMode));
        }
        
        // When no folder in ImageManager's tree matches the path, the asset keeps the folder it
        // already has.
        Folder folder = ImageManager.getFolderTree().findPath(node.getAttribute("folder"));
        if (folder != null) {
            ast.setFolder(folder);
        }
        
        // Positive locations are shifted up by one before storing, so 1 becomes 2 and 3 becomes 4,
        // while 0 and negative values pass through unchanged.
        if (memoryLocation > 0) {
            memoryLocation += 1;
        }
        ast.setMemoryLocation(memoryLocation);
        AssetManager.setAssetLocation(name, memoryLocation);
        
        DataNode gacNode = node.getFirstChildByName("GACImage");
        
        Integer width = gacNode.getIntegerAttribute("width");
        Integer height = gacNode.getIntegerAttribute("height");
        
    }
    
    
}
