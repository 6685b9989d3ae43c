/*
 * Checks how opcodes and addressing modes are chosen for the plain, illegal, DTV and 65C02 sets,
 * and what errors they give. Each source is prefixed with *=$1000. assembleBytes returns the
 * program without its load address, and assertError expects exit code 1 and the message.
 */
package garnemex._65xx;

import static garnemex.KickAssemblerTest.assemble;
import static garnemex.KickAssemblerTest.bytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garnemex.KickAssemblerTest.Result;

public class CpuTablesTest {

    @TempDir
    Path dir;

    /** The assembled bytes without the load address. */
    private byte[] assembleBytes(String source, String... options) throws Exception {
        Result r = assemble(dir, "*=$1000\n" + source, options);
        assertEquals(0, r.exitCode(), r.output());
        byte[] prg = Files.readAllBytes(dir.resolve("main.prg"));
        // Drops the two load-address bytes.
        return Arrays.copyOfRange(prg, 2, prg.length);
    }

    private void assertError(String message, String source, String... options) throws Exception {
        Result r = assemble(dir, "*=$1000\n" + source, options);
        assertEquals(1, r.exitCode());
        assertTrue(r.output().contains("Error: " + message), r.output());
    }

    @Test
    public void selectsImmediateZeropageAndAbsolute() throws Exception {
        // Zero-page values pick the two-byte form unless .abs forces absolute. fwd comes after 13
        // bytes, at $100d, and is encoded absolute as ad 0d 10.
        assertArrayEquals(bytes(0xa9, 0x10, 0xa5, 0x10, 0xad, 0x34, 0x12, 0xad, 0x10, 0x00, 0xad, 0x0d, 0x10, 0x60),
                assembleBytes("lda #$10\nlda $10\nlda $1234\nlda.abs $10\nlda fwd\nfwd: .byte $60\n"));
    }

    @Test
    public void branches() throws Exception {
        assertArrayEquals(bytes(0xd0, 0x01, 0xea, 0x60), assembleBytes("bne skip\nnop\nskip: rts\n"));
        // From $1000 the target $1100 lies $fe bytes past the next instruction at $1002, beyond a
        // signed byte.
        assertError("relative address is illegal", "bne $1100\n");
    }

    @Test
    public void illegalAndDtvSets() throws Exception {
        assertArrayEquals(bytes(0xa7, 0x10), assembleBytes("lax $10\n"));
        assertError("Pseudo command 'lax' not defined", "lax $10\n", "-excludeillegal");
        // With -dtv, bra l at $1002 branches to itself (offset -2, $fe), and lax is still
        // accepted.
        assertArrayEquals(bytes(0x32, 0x01, 0x12, 0xfe, 0xa7, 0x10), assembleBytes("sac #1\nl: bra l\nlax $10\n", "-dtv"));
    }

    @Test
    public void cpu65c02Modes() throws Exception {
        assertError("Pseudo command 'stz' not defined", "stz $10\n");
        // bbr0 at $1002 is three bytes, so the branch back to l is -3 ($fd).
        assertArrayEquals(bytes(0x64, 0x10, 0x0f, 0x12, 0xfd, 0xb2, 0x12, 0x7c, 0x34, 0x12),
                assembleBytes(".cpu _65c02\nstz $10\nl: bbr0 $12, l\nlda ($12)\njmp ($1234,x)\n"));
        assertError("invalid adressingmode. 'lda' doesn't support indirect mode", ".cpu _65c02\nlda ($1234)\n");
    }

    @Test
    public void libraryBuildsArguments() throws Exception {
        // CmdArgument with the x-indexed absolute mode and the value $10 still gives the zero-page
        // opcode b5, the same as the zero-page-x form.
        assertArrayEquals(bytes(0xb5, 0x10, 0xb5, 0x10, 0xa5, 0x10, 0xad, 0x34, 0x12),
                assembleBytes("lda CmdArgument(AT_ABSOLUTEX, $10)\nlda CmdArgument(AT_ZEROPAGEX, $10)\n"
                        + "lda CmdArgument(AT_ABSOLUTE, $10)\nlda CmdArgument(AT_ABSOLUTE, $1234)\n"));
        // Each parsed argument form matches the AT_ constant of its mode, printing its index.
        Result r = assemble(dir, ".var l = List().add(AT_ABSOLUTE, AT_ABSOLUTEX, AT_ABSOLUTEY, AT_INDIRECT,"
                + " AT_INDIRECTX, AT_IMMEDIATE, AT_INDIRECTZEROPAGEY)\n.pseudocommand t a {\n"
                + ".for (var i = 0; i < l.size(); i++) .if (l.get(i) == a.getType()) .print i\n}\n"
                + "t $1000\nt $10,x\nt $10,y\nt ($1000)\nt ($10,x)\nt #1\nt ($10),y\n");
        assertTrue(r.output().contains("  0\n  1\n  2\n  3\n  4\n  5\n  6\n"), r.output());
    }
}
