/*
 * Stand-in for the configurator host's log: prints each message with its source and severity
 * (errors and warnings to standard error, the rest to standard output).
 */
package com.microchip.mh3.log;

public class Log
{
    public enum Severity
    {
        Info,
        Warning,
        Error
    }

    public enum Level
    {
        USER,
        DEBUG
    }

    public enum Subsystem
    {
        Plugin
    }

    private Log()
    {
    }

    public static void write(String source, Severity severity, String message)
    {
        write(source, severity, message, Level.USER);
    }

    public static void write(Subsystem source, Severity severity, String message)
    {
        write(String.valueOf(source), severity, message, Level.USER);
    }

    public static void write(String source, Severity severity, String message, Level level)
    {
        String line = "[" + source + "] " + severity + (level == Level.DEBUG ? " (debug)" : "") + ": " + message;
        if (severity == Severity.Info)
            System.out.println(line);
        else
            System.err.println(line);
    }

    public static void printException(Exception ex)
    {
        ex.printStackTrace();
    }
}
