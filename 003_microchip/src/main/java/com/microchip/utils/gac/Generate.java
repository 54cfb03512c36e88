/*
 * Builds a generation Result from the state in a fixed order. It copies the output path and
 * templates, asks the state for memory batches, then adds one palette per distinct image palette
 * to each batch. Next it writes the main header, aborting with null on failure. It then writes a
 * hex or binary file for each file-based location and records each one written. Internal-memory
 * batches are handled last by the source generator.
 */
package com.microchip.utils.gac;

import java.util.ArrayList;
import java.util.List;

public class Generate {

    public static Result generateState(GACState state) {

        Result result = new Result();

        result.path = state.mainFilePath;
        result.headerTemplate = state.headerTemplate;
        result.sourceTemplate = state.sourceTemplate;

        List<Batch> batches = state.generateBatches();

        //generate and add palettes to batches
        for (Batch b : batches) {

            // Empty batches are skipped both here and in the file loop below.
            if (b.assets.isEmpty()) {

                continue;

            }

            // Palettes are collected per batch, so identical palettes in two different batches are
            // each emitted once per batch.
            List<Asset> palettes = new ArrayList<Asset>();

            //first pass - collect palettes
            for (Asset a : b.assets) {

                if (a.type == Asset.Type.IMAGE) {

                    ImageAsset img = (ImageAsset) a;

                    if (img.shouldGeneratePalette()) {

                        PaletteAsset pal = img.getPalette();
                        boolean found = false;

                        //generate palette name
                        pal.name = img.name + "_palette";
                        // Each image first gets its own name; for images "logo" and "icon" with
                        // equal palettes, icon is repointed to logo_palette below and only
                        // logo_palette is added.
                        img.setPaletteName(pal.name);

                        //remove duplicates
                        for (Asset a2 : palettes) {

                            PaletteAsset existingPalette = (PaletteAsset) a2;

                            if (pal.compareTo(existingPalette)) {

                                found = true;
                                img.setPaletteName(existingPalette.name);

                            }

                        }

                        if (found == false) {

                            palettes.add(pal);

                        }

                    }

                }

            }

            //add palettes to the batch
            b.assets.addAll(palettes);

        }

        //generate main header file
        boolean res;
        // The header is generated after palettes are appended, so it receives batches that already
        // include them.
        res = GeneratorHeader.generate(state.mainFileName, state.headerTemplate, state, batches, result);

        if (res == false) {

            state.getLog().write("Failed to generate header file.");

            return null;

        }

        //iterate through batches
        for (Batch b : batches) {

            // A failed hex or binary write only leaves that file out of result.files; generation
            // continues with the next batch.
            res = false;

            if (b.assets.isEmpty()) {

                continue;

            }

            // Internal batches get no file; the final loop produces their code.
            if (b.location.format == MemoryLocation.Format.INTERNAL) {

                //skip internal memory assets for now
                continue;

            }

            //set memory location for each asset
            for (Asset a : b.assets) {

                // Each asset stores the index of its batch's location, looked up by the location
                // id.
                a.location = state.memoryLocationIndex(b.location.id);

            }

            //generate files for each file based memory location, named as the generators name them
            String fileName = (b.location.file == null || b.location.file.isEmpty()) ? b.location.getName() : b.location.file;
            // The file name falls back to the location name when no file is set, and result.files
            // maps that name plus extension to itself.
            if (b.location.format == MemoryLocation.Format.HEX) {

                res = GeneratorHex.generate(state.mainFilePath, b);

                if (res == true) {

                    result.files.put(fileName + ".hex", fileName + ".hex");

                }

            } else if (b.location.format == MemoryLocation.Format.BIN) {

                res = GeneratorBinary.generate(state.mainFilePath, b);

                if (res == true) {

                    result.files.put(fileName + ".bin", fileName + ".bin");

                }

            } else if (b.location.format == MemoryLocation.Format.NONE) {

                //no file is generated, zerofill addresses
                for (Asset ast : b.assets) {

                    // With no output file there is no offset, so every asset address is set to
                    // zero.
                    ast.address = 0;

                }

            }

        }

        //generate code
        for (Batch b : batches) {

            //generate internal memory assets
            if (b.location.format == MemoryLocation.Format.INTERNAL) {

                String name;

                // The location named "Internal Flash" reuses the main file name; other internal
                // locations are named by their id.
                if (b.location.id.equals("Internal Flash") == true) {

                    name = state.mainFileName;

                } else {

                    name = b.location.id;

                }

                // The full batch list is passed each time, and the return value is not checked.
                GeneratorInternal.generate(state, name, state.sourceTemplate, batches, result);

            }

        }

        return result;

    }

}
