/*
 * Writes log messages from anywhere in the program through static methods, so initialize must run
 * before anything is recorded and shutdown stops all further output. Each call to write builds a
 * Message, prints it to stdout, hands it to every registered Listener, raises a MessageWriteEvent
 * and appends it to mhgc.log when that file could be opened. The listener set and the file stream
 * are static and shared by all callers. The exception helpers turn a Throwable into a series of
 * such writes, one per line.
 */
package com.microchip.gfx.composer.log;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.event.Event;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Static logger that echoes each message to stdout, to registered listeners, to the EventManager
 * as a MessageWriteEvent and, when it could be opened, to mhgc.log in the working directory.
 */
public class Log {
    
    public enum Severity {None, Info, Error, Warning}
    public enum Level {NONE, USER, DEBUG, ALL}
    
    public static class Message {
        
        public Severity severity;
        public String text;
        
        public Message(Severity severity, String text, Level level) {
            this.severity = severity;
            this.text = text;
        }
        
        @Override
        public String toString() {
            // Severity None gives the bare text; any other severity gives a prefix, e.g. Error
            // with "x\n" yields "[Error]: x\n".
            String str = "";
            
            if (severity != Severity.None) {
                str += "[" + severity + "]";
            }
            
            if (!str.isEmpty()) {
                str += ": ";
            }
            
            str += text;
            
            return str;
        }
    }
    
    /**
     * Raised through the EventManager for every message written, for the console window.
     */
    public static class MessageWriteEvent extends Event {
        public Message message;

        public MessageWriteEvent(Message message) {
            this.message = message;
        }
    }

    public interface Listener {
        void messageWritten(Message msg);
    }

    private static boolean initialized = false;
    private static BufferedOutputStream bio;

    private static Set<Listener> listeners;

    /**
     * Each call replaces the listener set, so listeners added earlier are dropped, and reopens
     * mhgc.log, which FileOutputStream truncates. A file that cannot be opened leaves bio null,
     * and logging then goes on without the file.
     */
    public static void initialize() {

        listeners = new HashSet<>();

        File log =  new File("./mhgc.log");
        try {
            File file = new File("mhgc.log");
            bio=new BufferedOutputStream(new FileOutputStream(file));    
        } catch(FileNotFoundException ex) {
            bio = null;
        }
        
        initialized = true;
    }

    /**
     * Clearing the flag first makes every later write return at once; registered listeners stay in
     * the set.
     */
    public static void shutdown() {
        initialized = false;
        if (bio != null) {
            try {
                bio.close();
            } catch (IOException e) {}
        }
    }

    public static void write(String sys, Severity severity, String str) {
        write(sys, severity, Level.USER, str);
    }

    /**
     * Messages written before initialize or after shutdown are dropped silently. A null str throws
     * NullPointerException at endsWith. The sys and lvl arguments do not change what is output.
     */
    public static void write(String sys, Severity severity, Level lvl, String str) {
        
        if (!initialized) {
            return;
        }
        
        // Ensures each message ends with exactly one trailing newline check, so consecutive
        // messages land on separate lines in every sink.
        if (!str.endsWith("\n")) {
            str += "\n";
        }
        
        Message msg = new Message(severity, str, lvl);

        // Passing the text as a %s argument keeps any percent signs in it from being read as
        // format specifiers.
        System.out.printf("%s", msg.toString());

        notifyListeners(msg);
        EventManager.raiseEvent(new MessageWriteEvent(msg));

        if (bio != null) {
            try {            
                bio.write(msg.toString().getBytes());
                // Flushing after each message keeps the file current even if shutdown is never
                // called.
                bio.flush();
            } catch (IOException|NullPointerException e) {
                // do nothing
            }
        }
    }
    
    /**
     * Emits the message (only when non-empty), the cause's toString and then one write per stack
     * frame, all as Error at DEBUG level. Because each line goes through write, each one is
     * prefixed "[Error]: ". Frames of the cause itself are not listed.
     */
    public static void printException(Exception ex) {
        
        if ((ex.getMessage() != null) && !ex.getMessage().isEmpty()) {
            Log.write("", Log.Severity.Error, Log.Level.DEBUG, "Exception message: " + ex.getMessage());
        }

        if (ex.getCause() != null) {
            Log.write("", Log.Severity.Error, Log.Level.DEBUG, "Exception cause: " + ex.getCause());
        }  
          
        Log.write("", Log.Severity.Error, Log.Level.DEBUG, "Stack trace:");

        StackTraceElement[] st = ex.getStackTrace();
        for (StackTraceElement ste : st) {
            Log.write("", Log.Severity.Error, Log.Level.DEBUG, ste.toString());
        }
    }
    
    public static void printThrowable(Throwable t) {
        
        if ((t.getMessage() != null) && !t.getMessage().isEmpty()) {
            Log.write("", Log.Severity.Error, Log.Level.DEBUG, "Exception message: " + t.getMessage());
        }

        if (t.getCause() != null) {
            Log.write("", Log.Severity.Error, Log.Level.DEBUG, "Exception cause: " + t.getCause());
        }  
          
        Log.write("", Log.Severity.Error, Log.Level.DEBUG, "Stack trace:");

        StackTraceElement[] st = t.getStackTrace();
        for (StackTraceElement ste : st) {
            Log.write("", Log.Severity.Error, Log.Level.DEBUG, ste.toString());
        }
        
    }

    /**
     * Null listeners and calls made before initialize are ignored; the HashSet keeps a listener
     * that is added twice only once.
     */
    public static void addListener(Listener l) {
        if ((listeners == null) || (l == null)) {
            return;
        }
        listeners.add(l);
    }

    public static void removeListener(Listener l) {
        if (listeners == null) {
            return;
        }
        listeners.remove(l);
    }

    private static void notifyListeners(Message msg) {        
        if (listeners == null) {
            return;
        }
        
        // The set is iterated directly in unspecified order, so a listener must not add or remove
        // listeners from inside messageWritten.
        for (Listener l : listeners) {
            l.messageWritten(msg);
        }
    }
}
