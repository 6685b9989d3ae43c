package garnemex.nonasm.c64;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts chars to C64 bytes. The current encoding is global state, set by .encoding and
 * petscii_mixed until then.
 */
public class CharToPetsciiConverter {
    /**
     * Upper-case PETSCII folds case: 'A' and 'a' both give 0x41.
     */
    public static final Map<Character, Byte> charToPetscii_upper = createTable(0x40, 0x40, 0x40);
    /**
     * Mixed PETSCII keeps case: 'a' gives 0x41 and 'A' gives 0xc1.
     */
    private static final Map<Character, Byte> charToPetscii_mixed = createTable(0x40, 0xc0, 0x40);
    /**
     * Screen codes start at zero: '@' gives 0x00, and 'A' and 'a' both give 0x01.
     */
    private static final Map<Character, Byte> charToScreencode_upper = createTable(0x00, 0x00, 0x00);
    /**
     * Mixed screen codes: 'a' gives 0x01 and 'A' gives 0x41.
     */
    private static final Map<Character, Byte> charToScreencode_mixed = createTable(0x00, 0x40, 0x00);

    private static final Map<String, Map<Character, Byte>> encodings = new HashMap<>();
    static {
        encodings.put("petscii_mixed", charToPetscii_mixed);
        encodings.put("petscii_upper", charToPetscii_upper);
        encodings.put("screencode_mixed", charToScreencode_mixed);
        encodings.put("screencode_upper", charToScreencode_upper);
    }

    /**
     * Static and shared by every caller, so a change of encoding stays in force until the next
     * setCurrentEncoding.
     */
    private static Map<Character, Byte> currentEncoding = charToPetscii_mixed;

    /**
     * 0x20-0x3F map to themselves. '@', '[', '£', ']', '↑' and '←' go to symbolBase+0, +0x1B..+0x1F.
     * 'a'-'z' go to lowerBase+1.. and 'A'-'Z' to upperBase+1.., so the upper sets fold lower case.
     */
    private static Map<Character, Byte> createTable(int symbolBase, int upperBase, int lowerBase) {
        Map<Character, Byte> table = new HashMap<>();
        for (char c = 0x20; c <= 0x3f; c++) {
            // Codes 0x20 to 0x3f fit a byte unchanged, so the cast loses nothing here.
            table.put(c, (byte)c);
        }
        table.put('@', (byte)symbolBase);
        table.put('[', (byte)(symbolBase + 0x1b));
        table.put('\u00a3', (byte)(symbolBase + 0x1c));
        table.put(']', (byte)(symbolBase + 0x1d));
        table.put('\u2191', (byte)(symbolBase + 0x1e));
        table.put('\u2190', (byte)(symbolBase + 0x1f));
        for (int i = 0; i < 26; i++) {
            // Casts above 0x7f wrap: with upperBase 0xc0, 'Z' is 0xda, which is stored as the byte
            // -38.
            table.put((char)('A' + i), (byte)(upperBase + 1 + i));
            table.put((char)('a' + i), (byte)(lowerBase + 1 + i));
        }
        return table;
    }

    /**
     * Returns false for an unknown name and keeps the current encoding then.
     */
    public static boolean setCurrentEncoding(String name) {
        Map<Character, Byte> table = encodings.get(name);
        if (table == null) {
            return false;
        }
        currentEncoding = table;
        return true;
    }

    /**
     * True uses the current encoding, false the upper-case PETSCII table.
     */
    public static byte convertOrChar(char c, boolean useCurrentEncoding) {
        return convertOrChar(c, useCurrentEncoding ? currentEncoding : charToPetscii_upper);
    }

    /**
     * Unmapped chars give their own code, truncated to a byte.
     */
    public static byte convertOrChar(char c, Map<Character, Byte> table) {
        Byte b = table.get(c);
        return b == null ? (byte)c : b;
    }

    /**
     * Uses the current encoding. Null means the char has no mapping.
     */
    public static Byte convert(char c) {
        return currentEncoding.get(c);
    }
}
