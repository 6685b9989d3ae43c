/*
 * Exercises the assembler's script libraries end to end: most tests assemble a small source into
 * the temporary directory, then check the printed output, files written there, or the bytes of
 * main.prg. printed and assertError wrap assemble, so a test compares either the joined .print
 * lines or the exit code and error text. The current encoding lives statically in
 * CharToPetsciiConverter and tests call it directly, so resetEncoding restores petscii_mixed after
 * every test to stop one test's encoding from leaking into the next.
 */
package garnemex.state.libraries;

import static garnemex.KickAssemblerTest.assemble;
import static garnemex.KickAssemblerTest.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garnemex.KickAssemblerTest.Result;
import garnemex.nonasm.c64.CharToPetsciiConverter;

public class LibrariesTest {
    /**
     * Fresh for each test; relative names in the sources, such as data.bin, pic.png, out.txt and
     * the main.prg output, resolve here.
     */
    @TempDir
    Path dir;

    @AfterEach
    void resetEncoding() {
        // Needed because errorsFromLibraryUse ends with screencode_upper still active.
        CharToPetsciiConverter.setCurrentEncoding("petscii_mixed");
    }

    /**
     * Assembles the source and returns what .print wrote, one trimmed line each.
     */
    private String printed(String source) throws Exception {
        Result r = assemble(dir, source);
        assertEquals(0, r.exitCode(), r.output());
        // Keeps only lines indented by two spaces, taken as .print output, trims them and joins
        // them with newlines so a whole run compares as one string.
        return r.output().lines().filter(l -> l.startsWith("  ")).map(String::trim).collect(Collectors.joining("\n"));
    }

    private void assertError(String message, String source) throws Exception {
        Result r = assemble(dir, source);
        // A failed assembly exits with 1; the full output is the failure message so a mismatch
        // shows what the assembler reported.
        assertEquals(1, r.exitCode());
        assertTrue(r.output().contains("Error: " + message), r.output());
    }

    @Test
    void scriptFunctionsAndConstants() throws Exception {
        String out = printed(
                ".print sin(PI/2)\n" +
                ".print toHexString(255,4)\n" +
                ".print toBinaryString(5) + \" \" + toIntString(-7.9,3) + \" \" + mod(7,3)\n" +
                ".print List().add(1,2).size()\n" +
                ".print List(2)\n" +
                ".print Matrix() * Vector(1,2,3)\n" +
                ".var h = Hashtable().put(\"a\",1)\n" +
                ".print h.get(\"a\")\n");
        // toIntString(-7.9,3) truncates to -7 and pads to -07, List(2) holds two Null entries, and
        // the default Matrix leaves the vector unchanged but prints doubles.
        assertEquals("1\n00ff\n101 -07 1\n2\n[Null,Null]\n(1.0,2.0,3.0)\n1", out);
    }

    @Test
    void setSeedRestartsTheSharedGenerator() {
        // Seeding twice with 42 must yield the same first double, so setSeed restarts the one
        // generator that getRandomGenerator returns.
        MathLibrary.setSeed(42);
        double first = MathLibrary.getRandomGenerator().nextDouble();
        MathLibrary.setSeed(42);
        assertEquals(first, MathLibrary.getRandomGenerator().nextDouble());
    }

    @Test
    void loadersReadFiles() throws Exception {
        // The first two bytes are the load address that C64FILE strips, leaving 10, 20, 200;
        // first=0 makes a one-byte segment, rest=1 starts at 20, get(2) reads 200 signed as -56
        // and ugetrest(1) reads it unsigned.
        Files.write(dir.resolve("data.bin"), new byte[] { 0x01, 0x08, 10, 20, (byte)200 });
        String out = printed(
                ".var f = LoadBinary(\"data.bin\", \"C64FILE, first=0, rest=1\")\n" +
                ".print \"\" + f.getSize() + \" \" + f.getfirstSize() + \" \" + f.get(2) + \" \" + f.ugetrest(1)\n");
        assertEquals("3 1 -56 200", out);

        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        // Only pixel (1,0) is set, so a wrong column or channel order would not print 123456.
        image.setRGB(1, 0, 0x123456);
        ImageIO.write(image, "png", dir.resolve("pic.png").toFile());
        out = printed(".var p = LoadPicture(\"pic.png\")\n.print \"\" + p.width + \" \" + toHexString(p.getPixel(1,0))");
        assertEquals("2 123456", out);

        assertError("Can't open file 'missing.bin'", ".var f = LoadBinary(\"missing.bin\", \"\")");

        // writeln() with no argument must still write an empty line between a and b.
        printed(".var o = createFile(\"out.txt\")\n.eval o.writeln(\"a\")\n.eval o.writeln()\n.eval o.writeln(\"b\")");
        assertEquals(Arrays.asList("a", "", "b"), Files.readAllLines(dir.resolve("out.txt")));
    }

    @Test
    void textInEachEncoding() throws Exception {
        String[][] cases = {
                { "petscii_mixed", "c1 c2 41 42 40 31 5b" },
                { "petscii_upper", "41 42 41 42 40 31 5b" },
                { "screencode_mixed", "41 42 01 02 00 31 1b" },
                { "screencode_upper", "01 02 01 02 00 31 1b" },
        };
        for (String[] c : cases) {
            assertEquals(0, assemble(dir, "*=$1000\n.encoding \"" + c[0] + "\"\n.text \"ABab@1[\"").exitCode());
            byte[] prg = Files.readAllBytes(dir.resolve("main.prg"));
            StringBuilder hex = new StringBuilder();
            // Skips the two-byte load address so only the .text bytes are compared.
            for (byte b : Arrays.copyOfRange(prg, 2, prg.length)) {
                hex.append(hex.length() > 0 ? " " : "").append(String.format("%02x", b & 0xff));
            }
            assertEquals(c[1], hex.toString(), c[0]);
        }
        // Char values are the encoded byte, 0..255, and each pass starts in the default encoding.
        assertEquals("193 200 true", printed(".print toIntString('A') + \" \" + toIntString(\"H\".charAt(0)) + \" \" + ('A' > 'a')"));
        // .word and .byte before the .encoding line still use petscii_mixed (c1), end-start is a
        // forward reference resolving to 1, and only the final A becomes screencode 01.
        assertEquals(0, assemble(dir, "*=$1000\n.word 'A'\n.byte 'A', end-start\nstart:\n.encoding \"screencode_upper\"\n.text \"A\"\nend:").exitCode());
        assertArrayEquals(bytes(0x00, 0x10, 0xc1, 0x00, 0xc1, 0x01, 0x01), Files.readAllBytes(dir.resolve("main.prg")));
        // Unmapped chars keep their own code in .text, and convert drops them.
        assertEquals('\\', CharToPetsciiConverter.convertOrChar('\\', true));
        assertEquals(null, CharToPetsciiConverter.convert('\\'));
        // The BASIC upstart line's SYS digits go through the upper-case PETSCII table.
        assertArrayEquals(new byte[] { 0x30, 0x39, 0x41 }, new byte[] {
                CharToPetsciiConverter.convertOrChar('0', CharToPetsciiConverter.charToPetscii_upper),
                CharToPetsciiConverter.convertOrChar('9', CharToPetsciiConverter.charToPetscii_upper),
                CharToPetsciiConverter.convertOrChar('a', CharToPetsciiConverter.charToPetscii_upper) });
    }

    @Test
    void errorsFromLibraryUse() throws Exception {
        assertError("Invalid encoding: nonsense", ".encoding \"screencode_upper\"\n.encoding \"nonsense\"");
        // The unknown name leaves the previous encoding in place.
        assertEquals(1, CharToPetsciiConverter.convertOrChar('A', true));

        // A call with too few arguments must fail at assembly rather than print a value.
        assertError("Invalid number of arguments for function 'sin'", ".print sin()");
    }
}
