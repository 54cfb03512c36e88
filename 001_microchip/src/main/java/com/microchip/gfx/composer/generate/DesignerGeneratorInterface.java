package com.microchip.gfx.composer.generate;

import com.microchip.gfx.composer.generator.SilentGenerator;
import com.microchip.mh3.generate.GenerateInterface;
import com.microchip.mh3.generate.GenerateState;

/**
 * Registered with the host's generate while the designer runs in IDE mode: each host generation
 * first refreshes the design's generate cache, which DataGeneratorInterface then turns into the
 * project's files.
 */
public class DesignerGeneratorInterface extends GenerateInterface {

    @Override
    public boolean interfaceValidationEvent() throws Exception {
        // Never blocks the host's generation.
        return true;
    }

    /**
     * The host runs every pre-generate hook before any processDataModel, so the cache is current
     * when DataGeneratorInterface reads it.
     */
    @Override
    public void preGenerateEvent() throws Exception {
        SilentGenerator gen = new SilentGenerator();
        // Set before generate() so that this run uses Harmony mode.
        gen.setHarmonyMode(true);
        // Exceptions are not caught here, so a failed refresh reaches the host's generate.
        gen.generate();
    }

    @Override
    public void processDataModel(GenerateState state) throws Exception {
        // The files come from the cache, through DataGeneratorInterface
    }

    @Override
    public void preItemRemovalEvent(GenerateState state) throws Exception {
        // Do nothing
    }

    @Override
    public void generateFinished() throws Exception {
        // Do nothing
    }
}
