/*
 * Writes a byte array to a text hex-record file named path + ".hex", starting at a 32-bit load
 * address. write opens the file, emits an extended linear address record for the upper address
 * bits, data records of up to 32 bytes with 16-bit offsets, a new address record each time the
 * offset wraps at a 64K boundary, and an end-of-file record. I/O errors are recorded in
 * writeFailed instead of being thrown, and write returns false if any occurred. The address fields
 * are advanced by write and not reset, so a second write on the same instance continues from where
 * the previous one ended.
 */
package com.microchip.utils.gac;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HEXWriter 
{
    long address_low;
    long address_high;
    byte[] subdata;
    File outFile;
    
    /**
     * Splits the address without shifting: 0x9D001234 gives address_low 0x1234 and address_high
     * 0x9D000000.
     */
    public HEXWriter(String path, long address)
    {
        outFile = new File(path+".hex");
        // Sized to the largest length a record's one-byte count can express; write fills at most
        // 32 bytes of it.
        subdata = new byte[255];
        address_low = address &0x0000FFFF;
        address_high = address & 0xFFFF0000;
    }
    
    FileWriter fw = null;
    BufferedWriter bw = null;
    boolean writeFailed = false;
    
    /**
     * IOExceptions here and in writeByte are recorded, so write returns false after a failed
     * character write.
     */
    private void writeChar(char c)
    {
        try
        {
            bw.write(c);
        }
        catch(IOException ex)
        {
            int i = 0;
            writeFailed = true;
        }
    }
    
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    
    /**
     * Masking with 0xFF makes negative bytes unsigned, so (byte)-1 gives "FF"; digits are
     * uppercase.
     */
    public static String byteToHex(byte b) 
    {
        char[] hexChars = new char[2];
        int v = b & 0xFF;
        hexChars[0] = hexArray[v >>> 4];
        hexChars[1] = hexArray[v & 0x0F];
        return new String(hexChars);
    }
    
    private void writeByte(byte b)
    {
        try
        {
            bw.write(byteToHex(b));
        }
        catch(IOException e)
        {
            writeFailed = true;
            
        }
    }
    
    /**
     * Length 2, offset 0000, type 04, then the top two bytes of address_high; for 0x9D000000 the
     * bytes 02 00 00 04 9D 00 sum to 0xA3, giving the checksum 0x5D.
     */
    private void writeExtendedLinearAddressRecord()
    {
        byte checksum = (byte)0;
        byte[] bytes = new byte[6];
        
        bytes[0] = (byte)0x02;
        bytes[1] = (byte)0x00;
        bytes[2] = (byte)0x00;
        bytes[3] = (byte)0x04;
        bytes[4] = (byte)((address_high & 0xFF000000) >>> 24);
        bytes[5] = (byte)((address_high & 0x00FF0000) >>> 16);
        
        writeChar(':');
        
        for(int i = 0; i < 6; i++)
        {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }
        
        // Two's complement of the byte sum, so all record bytes including the checksum add up to 0
        // modulo 256.
        checksum = (byte)(1 + ~checksum);
        writeByte(checksum);
        
        writeChar('\n');
    }
    
    /**
     * Count byte, 16-bit offset high byte first, type 00, then size bytes from subdata; size must
     * not exceed subdata's length.
     */
    private void writeDataRecord(int size)
    {
        byte checksum = (byte)0;
        byte[] bytes = new byte[4+size];
        
        bytes[0] = (byte)size;
        bytes[1] = (byte)((address_low & 0x0000FF00) >>> 8);
        bytes[2] = (byte)(address_low & 0x000000FF);
        bytes[3] = (byte)0x00;
        
        System.arraycopy(subdata, 0, bytes, 4, size);
        
        writeChar(':');
        
        for(int i = 0; i < 4+size; i++)
        {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }
        
        
        checksum = (byte)(1 + ~checksum);
        writeByte(checksum);
        
        writeChar('\n');
    }
    
    /**
     * Always produces ":00000001FF": the bytes sum to 1, and 1 + ~1 truncates to 0xFF.
     */
    private void writeEOFRecord()
    {
        byte checksum = (byte)0;
        byte[] bytes = new byte[4];
        
        bytes[0] = 0x00;
        bytes[1] = 0x00;
        bytes[2] = 0x00;
        bytes[3] = 0x01;
       
        
        writeChar(':');
        
        for(int i = 0; i< bytes.length; i++)
        {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }
        checksum = (byte)(1 + ~checksum);
        writeByte(checksum);
    
        writeChar('\n');
    }
    
    /**
     * Carries overflow of the 16-bit offset into address_high: 0xFFF0 + 16 gives 0x10000, so
     * address_high gains 0x10000 and address_low becomes 0.
     */
    private void incrementAddress(int size)
    {
        address_low += size;
        address_high += address_low & 0xFFFF0000;
        address_low = address_low & 0x0000FFFF;   
    }
    
    /**
     * Creates missing parent directories and the file, then opens a buffered writer; on an
     * IOException it closes any writer already opened and returns false.
     */
    private boolean openWriter()
    {
        try
        {
            Path filepath = Paths.get(outFile.getAbsolutePath().replace(outFile.getName(), ""));
            if(!Files.exists(filepath))
            {
                Files.createDirectories(filepath);
            }
            outFile.createNewFile();
            fw = new FileWriter(outFile);
            bw = new BufferedWriter(fw);
            return true;
        }
        catch(IOException ex)
        {
            
        }
        try
        {
            if(bw != null)
            {
                bw.flush();
                bw.close();
            }
        }
        catch(IOException e)
        {
            
        }
        return false;
    }
    
    private void closeWriter()
    {
        try
        {
            if(bw != null)
            {
                bw.flush();
                bw.close();
            }
        }
        catch(IOException ex)
        {
            writeFailed = true;
            
        }
        
    }
    /**
     * Resets the failure flag so each call reports only its own errors.
     */
    public boolean write(byte[] data)
    {
        writeFailed = false;
        if(!openWriter())
        {
            return false;
        }
        
        writeExtendedLinearAddressRecord();
        
        int size;
        
        // Data is split into chunks of up to 32 bytes, cut short at a 64K boundary and at the end. Empty data writes only the
        // address and EOF records.
        for(int i = 0; i < data.length; i += size)
        {
            size = data.length - i;
            if(size >= 32)
            {
                size = 32;
            }
            // Example: with address_low at 0xFFF0 and 40 bytes left, size is first capped to 32,
            // then cut to 16 so the record ends exactly at the boundary.
            if(size > 0x10000 - address_low)
            {
                size = (int)(0x10000 - address_low);
            }
            System.arraycopy(data, i, subdata, 0, size);
            writeDataRecord(size);
            
            incrementAddress(size);
            
            // crossed a 64K boundary
            if(address_low == 0)
            {
                writeExtendedLinearAddressRecord();
            }
        }
        writeEOFRecord();
        
        closeWriter();
        return !writeFailed;
    }
}
