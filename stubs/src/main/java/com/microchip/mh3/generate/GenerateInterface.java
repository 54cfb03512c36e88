/*
 * Stand-in for the configurator host's generation hook: a plug-in registers one with Generate,
 * and the host calls its hooks in this order during each generation.
 */
package com.microchip.mh3.generate;

public abstract class GenerateInterface
{
    /** Returns false to stop the generation. */
    public abstract boolean interfaceValidationEvent() throws Exception;

    public abstract void preGenerateEvent() throws Exception;

    /** Adds file entries to the state and fills its values. */
    public abstract void processDataModel(GenerateState state) throws Exception;

    public abstract void preItemRemovalEvent(GenerateState state) throws Exception;

    public abstract void generateFinished() throws Exception;
}
