package garnemex.nonasm.c64;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class CharToPetsciiConverter {
    public static final java.util.Map<Character, Byte> charToPetscii_upper = new java.util.HashMap<>();
    public static boolean setCurrentEncoding(String name) { return false; }
    public static Byte convert(char c) { return null; }
    public static byte convertOrChar(char c, boolean b) { return (byte) c; }
    public static byte convertOrChar(char c, java.util.Map<Character, Byte> table) { return (byte) c; }
}
