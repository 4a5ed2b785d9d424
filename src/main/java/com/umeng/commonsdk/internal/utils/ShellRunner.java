/*
 * Runs an external command and returns its standard output as text, or null when it fails or
 * prints nothing. execCommand starts the process, writes the fixed inputBytes to its standard
 * input, reads standard output line by line, drains standard error and waits for exit. Whatever
 * happens, it then closes the streams and calls cleanupProcess. cleanupProcess kills a process
 * that is still running or exited with a nonzero code, finding it by a pid parsed from
 * Process.toString(). The static fields are set once in the static initializer and shared by all
 * calls.
 */
package com.umeng.commonsdk.internal.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ShellRunner
{
    public static final String lineSeparator;
    public static final byte[] inputBytes;
    /**
     * Scratch space for discarding standard error. This mutable static is shared by concurrent
     * calls, but its contents are never read, so calls overwriting each other's bytes does not
     * change any result.
     */
    public static byte[] readBuffer;
    
    public static String execCommand(final String... command) {
        StringBuilder output = null;
        Process process = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        InputStream errorStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            process = new ProcessBuilder().command(command).start();
            outputStream = process.getOutputStream();
            inputStream = process.getInputStream();
            errorStream = process.getErrorStream();
            // Every command gets the same bytes. Standard input is flushed but stays open until
            // closeStreams runs.
            outputStream.write(ShellRunner.inputBytes);
            outputStream.flush();
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            while (line != null) {
                // output is created only when the first line arrives, so a command that prints
                // nothing returns null just like a failed one, and callers cannot tell the two
                // apart.
                if (output == null) {
                    output = new StringBuilder();
                }
                output.append(line);
                // Every line, the last one included, is followed by lineSeparator, because
                // readLine strips the original line terminator.
                output.append(ShellRunner.lineSeparator);
                line = bufferedReader.readLine();
            }
            // Drain the error stream; its content is discarded.
            while (errorStream.read(ShellRunner.readBuffer) > 0) {
                continue;
            }
            // waiting only after both pipes are read keeps a long output from filling a pipe and stalling the command
            process.waitFor();
        }
        catch (Exception ex) {
            // Any failure, an interrupted waitFor included, throws away partial output so the
            // result is null.
            output = null;
        }
        finally {
            // errorStream goes in the second slot, named inputStream, and standard output goes in
            // the third. The order has no effect because each stream is closed on its own.
            closeStreams(outputStream, errorStream, inputStream, inputStreamReader, bufferedReader);
            if (process != null) {
                cleanupProcess(process);
            }
        }
        if (output == null) {
            return null;
        }
        return output.toString();
    }
    
    /**
     * Closes each non-null argument in turn and ignores IOException per stream, so one failure
     * does not stop the rest. Null arguments come from a run that failed before that stream was
     * created.
     */
    public static void closeStreams(final OutputStream outputStream, final InputStream inputStream, final InputStream inputStream2, final InputStreamReader inputStreamReader, final BufferedReader bufferedReader) {
        if (outputStream != null) {
            try {
                outputStream.close();
            }
            catch (IOException ex) {}
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            }
            catch (IOException ex) {}
        }
        if (inputStream2 != null) {
            try {
                inputStream2.close();
            }
            catch (IOException ex) {}
        }
        if (inputStreamReader != null) {
            try {
                inputStreamReader.close();
            }
            catch (IOException ex) {}
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            }
            catch (IOException ex) {}
        }
    }
    
    /**
     * A pid of 0 means parsing failed, and then the process is neither killed nor destroyed.
     * Process.destroy is used only as a fallback when android.os.Process.killProcess throws.
     */
    public static void killProcess(final Process process) {
        final int processPid = getProcessPid(process);
        if (processPid != 0) {
            try {
                android.os.Process.killProcess(processPid);
            }
            catch (Exception ex) {
                try {
                    process.destroy();
                }
                catch (Exception ex2) {}
            }
        }
    }
    
    // Parses the pid out of the process's toString() text; 0 if it cannot be found.
    public static int getProcessPid(final Process process) {
        final String string = process.toString();
        try {
            // The number is read from one character past the start of the first marker up to the
            // start of the second marker. A missing marker or non-numeric text makes substring or
            // parseInt throw, which gives 0.
            return Integer.parseInt(string.substring(string.indexOf(decodeString("").intern()) + 1, string.indexOf(decodeString("").intern())));
        }
        catch (Exception ex) {
            return 0;
        }
    }
    
    // Kills the process if it exited with an error or is still running.
    public static void cleanupProcess(final Process process) {
        // exitValue throws IllegalThreadStateException while the process is still running, so that
        // case also goes to killProcess. After a completed waitFor, exitValue returns the exit
        // code instead.
        try {
            if (process != null && process.exitValue() != 0) {
                killProcess(process);
            }
        }
        catch (IllegalThreadStateException ex) {
            killProcess(process);
        }
    }
    
    // Decodes an obfuscated string literal with a rotating per-character XOR/complement.
    private static String decodeString(final String s) {
        // Uses the same per-position scheme as the decoders in the sibling classes, with this
        // class's own XOR constants. For example, index 6 uses the third constant and index 3 the
        // complement.
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0: {
                    sb.append((char)(charArray[i] ^ 0x33039));
                    break;
                }
                case 1: {
                    sb.append((char)(charArray[i] ^ 0x5811089D));
                    break;
                }
                case 2: {
                    sb.append((char)(charArray[i] ^ 0xEC06F684));
                    break;
                }
                default: {
                    sb.append((char)~charArray[i]);
                    break;
                }
            }
        }
        return sb.toString();
    }
    
    static {
        // These finals get their values when the class loads. getBytes() uses the platform default
        // charset, so inputBytes depends on it.
        lineSeparator = decodeString("").intern();
        inputBytes = decodeString("").intern().getBytes();
        // 32 bytes is only a chunk size for discarding standard error, and a longer stream is just
        // read in more passes.
        ShellRunner.readBuffer = new byte[32];
    }
}
