/*
 * Runs one full code-generation pass over a GACState and returns a Result with the output path,
 * templates and produced files, or null if the header fails. It splits assets into batches and
 * adds deduplicated palettes to each batch. It then writes the header and writes each external
 * memory location as a hex or binary file, setting asset locations and addresses. Internal-flash
 * sources are generated last, once all batches are settled.
 */
package com.microchip.gfx.assetconverter;

import java.util.ArrayList;
import java.util.List;

public class Generate {

    public static Result generateState(GACState state)
    {
        Result result = new Result();

        result.path = state.mainFilePath;

        result.headerTemplate = state.headerTemplate;
        result.sourceTemplate = state.sourceTemplate;

        List<Batch> batches = state.generateBatches();

        // get shared palettes
        for (Batch batch : batches)
        {
            if (batch.assets.isEmpty())
                continue;

            // Palettes are shared only within one batch, because this list starts empty for each
            // batch. Each palette is first named after its image; if it compares equal to one
            // already collected, the image is pointed at that palette's name and the new palette
            // is not added. Example: equal palettes for images a and b give one a_palette used by
            // both.
            List<Asset> palettes = new ArrayList<>();
            for (Asset asset : batch.assets)
            {
                if (asset.type == Asset.Type.IMAGE)
                {
                    ImageAsset img = (ImageAsset)asset;
                    if (img.shouldGeneratePalette())
                    {
                        PaletteAsset pal = img.getPalette();
                        boolean found = false;
                        pal.name = img.name + "_palette";
                        img.setPaletteName(pal.name);
                        for (Asset other : palettes)
                        {
                            PaletteAsset p = (PaletteAsset)other;
                            if (pal.compareTo(p))
                            {
                                found = true;
                                img.setPaletteName(p.name);
                            }
                        }

                        if (!found)
                        {
                            palettes.add(pal);
                        }
                    }
                }
            }
            // Palettes are added after the loop because changing batch.assets during the for-each
            // would throw ConcurrentModificationException.
            batch.assets.addAll(palettes);
        }

        if (GeneratorHeader.generate(state.mainFileName, state.headerTemplate, state, batches, result) == false)
        {
            state.getLog().write("Failed to generate header file.");
            return null;
        }

        for (Batch batch : batches)
        {
            boolean res = false;

            if (batch.assets.isEmpty())
                continue;

            if (batch.location.format == MemoryLocation.Format.INTERNAL)
                continue;

            // store the batch's memory location index in each asset
            for (Asset asset : batch.assets)
            {
                asset.location = state.memoryLocationIndex(batch.location.id);
            }

            // The hex and binary generators name the file after the location when it has none.
            String fileName = (batch.location.file == null || batch.location.file.isEmpty()) ? batch.location.getName() : batch.location.file;
            if (batch.location.format == MemoryLocation.Format.HEX)
            {
                // A false result is not reported; the file is only left out of result.files.
                res = GeneratorHex.generate(state.mainFilePath, batch);
                if (res) {
                    result.files.put(fileName + ".hex", fileName + ".hex");
                }
            }
            else if (batch.location.format == MemoryLocation.Format.BIN)
            {
                res = GeneratorBinary.generate(state.mainFilePath, batch);
                if (res) {
                    result.files.put(fileName + ".bin", fileName + ".bin");
                }
            }
            else if (batch.location.format == MemoryLocation.Format.NONE)
            {
                // Locations with format NONE produce no file, and every asset in them gets address
                // 0.
                for (Asset asset : batch.assets)
                {
                    asset.address = 0;
                }
            }
        }

        // internal goes last
        for (Batch batch : batches)
        {
            if (batch.location.format == MemoryLocation.Format.INTERNAL)
            {
                String name;
                if (batch.location.id.equals("Internal Flash"))
                    name = state.mainFileName;
                else
                    name = batch.location.id;
                // Each internal batch passes the full batch list. Its name picks the output: the
                // Internal Flash location uses mainFileName, and any other location uses its id.
                GeneratorInternal.generate(state, name, state.sourceTemplate, batches, result);
            }
        }

        return result;
    }
}
