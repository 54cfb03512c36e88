/*
 * Writes each message as its own line on standard output.
 */
package com.microchip.gfx.assetconverter;

public class Log {

    public void write(String str) {
        System.out.println(str);
    }

}
