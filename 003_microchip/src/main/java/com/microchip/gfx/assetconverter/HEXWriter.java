package com.microchip.gfx.assetconverter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * HEX Writer class for writing byte data into an Intel HEX file
 */
public class HEXWriter
{
    
    long address_low;
    long address_high;
    byte[] subdata;
    File outFile;
    FileWriter fw = null;
    BufferedWriter bw = null;
    // Set when a character or byte could not be written, so write reports the failure.
    boolean writeFailed = false;
    
    /**
     * Constructor for HEXWriter class
     * @param path Path of the output HEX file
     * @param address Base address of the HEX data
     */
    public HEXWriter( String path, long address )
    {
        // ".hex" is always appended to the given path.
        outFile = new File( path + ".hex");
        // Sized for the maximum HEX record payload; write only ever fills 0x20 bytes of it.
        subdata = new byte[255];
        // Split into a 16-bit offset and an upper word. For example, 0x12345678 gives low 0x5678
        // and high 0x12340000.
        address_low = (address & 0x0000FFFF);
        address_high = (address & 0xFFFF0000);
        fw = null;
        bw = null;
    }

    /**
     * Writes the given character to the output stream
     * @param c Character to write
     */
    private void writeChar( char c )
    {
        try
        {
            bw.write(c);
        } catch (IOException ex)
        {
            int i = 0;
            writeFailed = true;
        }
        
    }

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Returns the character representation for the given byte
     * @param b Byte to write to HEX character
     * @return HEX character for the given byte
     */
    public static String byteToHex(byte b)
    {
        char[] hexChars = new char[2];
        int v = b & 0xFF;
        hexChars[0] = hexArray[v >>> 4];
        hexChars[1] = hexArray[v & 0x0F];
        return new String(hexChars);
    }
    /**
     * Writes the given byte to the output stream
     * @param b Byte to write
     */
    private void writeByte( byte b )
    {
        try
        {
            bw.write(byteToHex(b));
        } catch (IOException ex)
        {
            writeFailed = true;
        }
    }
    
    /**
     * Writes a HEX record tag for 32-bit extended linear address data
     */
    private void writeExtendedLinearAddressRecord()
    {
        byte checksum = 0x00;
        byte[] bytes = new byte[6];
        
        bytes[0] = 0x02;
        bytes[1] = 0x00;
        bytes[2] = 0x00;
        bytes[3] = 0x04;
        // Record type 04 carries the upper 16 address bits for the data records that follow.
        bytes[4] = (byte)((address_high & 0xFF000000) >>> 24);
        bytes[5] = (byte)((address_high &  0x00FF0000)>>> 16);
        
        writeChar( ':');
        
        for( int i = 0; i < 6; i++ )
        {
            writeByte(bytes[i]);
            checksum += (byte)(bytes[i]);
        }
        
        // Two's complement of the byte sum, so every byte of the record, checksum included, sums
        // to 0 mod 256.
        checksum = (byte)(1 + (~checksum));
                
        writeByte( checksum );
        
        writeChar('\n');
    }
    /**
     * Writes the given size of data record to the HEX file (linear)
     * @param size Number of bytes to write to the current data record
     */
    private void writeDataRecord( int size )
    {
        byte checksum = 0x00;
        byte[] bytes = new byte[4 + size];
        
        bytes[0] = (byte)size;
        bytes[1] = (byte)((address_low & 0x0000FF00) >>> 8);
        bytes[2] = (byte)((address_low & 0x000000FF));
        // Record type 00 means data; the address field is only the low 16 bits.
        bytes[3] = 0;
        
        System.arraycopy(subdata, 0, bytes, 4, size);
        
        writeChar( ':');
        
        for( int i = 0; i < 4 + size; i++ )
        {
            writeByte(bytes[i]);
            checksum += (byte)(bytes[i]);
        }
        
        checksum = (byte)(1 + (~checksum));
        
        writeByte( checksum );
        
        writeChar('\n');
    }
    /**
     * Writes the end-of-file tag to the HEX record
     */
    private void writeEOFRecord()
    {
        byte checksum = 0x00;
        byte[] bytes = new byte[4];
        
        bytes[0] = 0x00;
        bytes[1] = 0x00;
        bytes[2] = 0x00;
        bytes[3] = 0x01;
        
        writeChar( ':');
        
        for( int i = 0; i < bytes.length; i++ )
        {
            writeByte(bytes[i]);
            checksum += (byte)(bytes[i]);
        }
        
        checksum = (byte)(1 + (~checksum));
                
        writeByte( checksum );
        writeChar('\n');
    }
    /**
     * Increments the current write address location by the specified amount
     * @param size Number of bytes to advance the address by
     */
    private void incrementAddress( int size )
    {
        address_low += size;
        
        // Any carry out of the low word moves into the high word. For example, 0xFFF0 + 0x20 =
        // 0x10010, which adds 0x10000 to high and leaves low at 0x0010.
        address_high += (address_low & 0xFFFF0000);
        address_low = (address_low & 0x0000FFFF);
    }
    /**
     * Opens the write stream for the output hex file
     * @return True if the file was opened correctly, false otherwise
     */
    private boolean openWriter()
    {
        try
        {
            // Ensure file directory exists
            Path filepath = Paths.get(outFile.getAbsolutePath().replace(outFile.getName(), ""));

            if(!Files.exists(filepath))
            {
                Files.createDirectories(filepath);
            }

            // FileWriter truncates an existing file, so earlier output is replaced.
            outFile.createNewFile(); 
            
            fw = new FileWriter( outFile );
            bw = new BufferedWriter( fw );
            
            return true;
            
        } catch (IOException ex)
        {
            try
            {
                if( bw != null )
                {
                    bw.flush();
                    bw.close();
                }
            } catch (IOException ex2)
            {
            }
        }
        
        return false;
    }
    /**
     * Closes the stream to the output HEX file
     */
    private void closeWriter()
    {
        try
        {
            if( bw != null )
            {
                bw.flush();
                bw.close();
            }
        } catch (IOException ex)
        {
        }
    }
    /**
     * Writes the specified data array to the output HEX file
     * @param data Byte array containing the data to write
     * @return True if the output file could be opened and written, false otherwise
     */
    public boolean write( byte[] data )
    {
        writeFailed = false;
        //check to see if we can open the file for writing
        if( !openWriter() ) return false;
        
        //write the address high-order word
        writeExtendedLinearAddressRecord();
        int size = 0;
        
        // write the data array
        for( int i = 0; i < data.length; i += size )
        {
            size = data.length - i;
            
            if( size >= 0x20 )
            {
                size = 0x20;
            }

            // Keep each record inside the current 64 KiB segment
            if( size > 0x10000 - address_low )
            {
                size = (int)(0x10000 - address_low);
            }

            System.arraycopy(data, i, subdata, 0, size);

            writeDataRecord( size );
            incrementAddress( size );

            //If there is an address low-order rollover then write
            // the new address high-order word
            if( address_low == 0 )
            {
                writeExtendedLinearAddressRecord();
            }
        }
        
        //write the end of file tag
        writeEOFRecord();
        
        //flush and close the stream
        try
        {
            bw.flush();
            bw.close();
        } catch (IOException ex)
        {
            closeWriter();
            return false;
        }
       
        return !writeFailed;
    }
    
}
