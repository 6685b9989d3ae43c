/*
 * Runs whole assemblies through KickAssembler.run with the same arguments as the command line,
 * then compares the exit code, the printed text or the bytes of the written files. The assemble
 * and bytes helpers are static so the other test classes can reuse them. Most expected byte arrays
 * begin with a two-byte little-endian load address, such as 00 10 for $1000.
 */
package garnemex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garnemex.plugins.interf.general.IEngine;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.general.IValue;
import garnemex.plugins.interf.macro.IMacro;
import garnemex.plugins.interf.macro.MacroDefinition;
import garnemex.plugins.interf.modifier.IModifier;
import garnemex.plugins.interf.modifier.ModifierDefinition;

/**
 * Assembles small sources through the program's start, as the command line runs it.
 */
public class KickAssemblerTest {

	@TempDir
	Path dir;

	/** The exit code and the printed text of one run. */
	public record Result(int exitCode, String output) {}

	/**
	 * Writes the source to main.asm in the folder and assembles it with the given options.
	 */
	public static Result assemble(Path dir, String source, String... options) throws IOException {
		// The source is always named main.asm, so the default output is main.prg in the same
		// folder.
		Path file = dir.resolve("main.asm");
		Files.writeString(file, source);
		String[] args = new String[options.length + 1];
		args[0] = file.toString();
		System.arraycopy(options, 0, args, 1, options.length);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Printing goes to a buffer for the length of the run; finally restores the real
		// System.out even when run throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			return new Result(KickAssembler.run(args), buffer.toString());
		} finally {
			System.setOut(out);
		}
	}

	/**
	 * Narrows each int to a byte, so expectations can be written as unsigned values such as 0xff.
	 */
	public static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = (byte) values[i];
		return result;
	}

	@Test
	public void assemblesProgramWithForwardReference() throws IOException {
		Result r = assemble(dir, "*=$1000\nstart: ldx #2\nloop: dex\n bne loop\n jmp end\nend: rts\n");
		assertEquals(0, r.exitCode(), r.output());
		// ldx #2 takes $1000-$1001 and dex sits at $1002. The bne at $1003 branches from $1005
		// back to $1002, an offset of -3 ($fd). jmp end targets $1008, where rts is.
		assertArrayEquals(bytes(0x00, 0x10, 0xa2, 0x02, 0xca, 0xd0, 0xfd, 0x4c, 0x08, 0x10, 0x60),
				Files.readAllBytes(dir.resolve("main.prg")));
	}

	@Test
	public void scopesNamespacesMultiLabelsAndZp() throws IOException {
		Result r = assemble(dir, "*=$1000\n lda zv\n jmp outer.inner\nouter: {\ninner: nop\n}\n.namespace ns {\nval: .byte 7\n}\n"
				+ " lda ns.val\n!: dex\n bne !-\n beq !+\n nop\n!: rts\n*=$20 virtual\n.zp {\nzv: .byte 0\n}\n");
		assertEquals(0, r.exitCode(), r.output());
		// zv is in the zero page at $20, so lda uses a5 20. inner (nop) is at $1005 and ns.val at
		// $1006. The bne at $100b jumps back 3 to dex at $100a. beq !+ at $100d skips one nop to
		// rts at $1010. The virtual block adds no bytes.
		assertArrayEquals(bytes(0x00, 0x10, 0xa5, 0x20, 0x4c, 0x05, 0x10, 0xea, 7, 0xad, 0x06, 0x10, 0xca, 0xd0, 0xfd,
				0xf0, 0x01, 0xea, 0x60), Files.readAllBytes(dir.resolve("main.prg")));
	}

	@Test
	public void fillByteFillsGaps() throws IOException {
		assertEquals(0, assemble(dir, "*=$1000\n.byte 1\n*=$1003\n.byte 2\n", "-fillbyte", "255").exitCode());
		// The gap at $1001-$1002 between the two .byte lines is filled with 255.
		assertArrayEquals(bytes(0x00, 0x10, 1, 0xff, 0xff, 2), Files.readAllBytes(dir.resolve("main.prg")));
	}

	@Test
	public void unresolvedLabelFails() throws IOException {
		Result r = assemble(dir, "*=$1000\n jmp nowhere\n");
		assertEquals(1, r.exitCode());
		assertTrue(r.output().contains("Error: Unknown symbol 'nowhere'"), r.output());
	}

	@Test
	public void errorsShowFileNamesAndRanges() throws IOException {
		Files.createDirectory(dir.resolve("sub"));
		Files.writeString(dir.resolve("sub/inc2.asm"), "nop\n.byte \"q\"*3\n");
		String out = assemble(dir, "* = $1000\n#import \"sub/inc2.asm\"\n").output();
		// Column 10 is the * of .byte "q"*3 in the imported file; column 9 is the opening quote of
		// the import in main.asm.
		assertTrue(out.contains("column 10 in sub/inc2.asm") && out.contains("column 9 in main.asm"), out);
		out = assemble(dir, ".disk [filename=\"d.d64\"] {\n[name=\"A\", type=\"exe\"]\n}\n").output();
		// Column 12 is where type= starts in the disk entry.
		assertTrue(out.contains("at line 2, column 12 in main.asm"), out);
	}

	@Test
	public void importsOtherSources() throws IOException {
		Files.writeString(dir.resolve("lib1.asm"), "one: .byte 1\n");
		Files.createDirectory(dir.resolve("sub"));
		Files.writeString(dir.resolve("sub/lib2.asm"), "#import \"lib3.asm\"\n");
		Files.writeString(dir.resolve("sub/lib3.asm"), "three: .byte 3\n");
		Result r = assemble(dir, "*=$1000\n.import source \"lib1.asm\"\n#import \"sub/lib2.asm\"\n.word one, three\n");
		assertEquals(0, r.exitCode(), r.output());
		// lib3.asm is found beside sub/lib2.asm, and one and three land at $1000 and $1001, giving
		// the words 00 10 and 01 10.
		assertArrayEquals(bytes(0x00, 0x10, 1, 3, 0x00, 0x10, 0x01, 0x10), Files.readAllBytes(dir.resolve("main.prg")));
	}

	@Test
	public void printsAndAsserts() throws IOException {
		Result r = assemble(dir, ".print \"sum=\" + (2+3)\n.assert \"good\", 2+2, 4\n.assert \"bad\", 2+2, 5\n"
				+ ".assert \"code\", { lda #1 }, { .byte $a9, 1 }\n");
		assertEquals(0, r.exitCode(), r.output());
		assertTrue(r.output().contains("sum=5"), r.output());
		assertTrue(r.output().contains("code -- OK."), r.output());
		// Only the three .assert lines count, and the failed one still leaves exit code 0.
		assertTrue(r.output().contains("Made 3 asserts (1 failed)"), r.output());
	}

	@Test
	public void assertsInMacrosAndLoops() throws IOException {
		Result r = assemble(dir, "*=$1000\n.macro T(v) {\n .assert \"m\"+v, { ldx #v }, { .byte $a2, 5 }\n"
				+ " .asserterror \"e\"+v, List().get(v)\n}\nT(5)\nT(6)\n"
				+ ".for (var i=0; i<2; i++) {\n .asserterror \"loop\"+i, { .byte List().get(i) }\n}\n");
		assertEquals(0, r.exitCode(), r.output());
		// Code blocks in asserts are shown as assembled at $2000. T(6) fails because ldx #6 gives
		// a2,06, not a2,05. Six asserts are counted: two per macro call and one per loop turn.
		for (String line : new String[] { "m5 -- OK. | 2000:a2,05", "m6 -- FAILED! | 2000:a2,06  -- 2000:a2,05",
				"e6 -- OK. | Index out of bound : 6", "loop1 -- OK. | Index out of bound : 1", "Made 6 asserts (1 failed)" })
			assertTrue(r.output().contains(line), r.output());
	}

	@Test
	public void duplicateSymbolsDoNotCrashPasses() throws IOException {
		// With these errors ahead of the inner .asserterror, the outer body still runs its passes.
		Result r = assemble(dir, ".asserterror \"a\", {\nl: nop\nl: nop\n.label c = 1\n.label c = 2\n.enum { x, x }\n"
				+ ".var d = 3\n.define d, e { .var d = 1 }\nlda m: #1\nlda m: #2\n.asserterror \"b\", { nop }\n}\n");
		assertEquals(0, r.exitCode(), r.output());
	}

	@Test
	public void scriptValuesAndUnresolvedLabels() throws IOException {
		Result r = assemble(dir, "*=$1000\n.function g(a) {\n .assert \"g\", a, a\n .return 1\n}\n.var l = List().add(lbl)\n.byte g(l)\n"
				+ ".print List().add(1,2).set(List().add(0,1).get(lbl-$1000), 5)\n.print 'a' == \"a\"\n.print 5 != \"5\"\nlbl: rts\n");
		assertEquals(0, r.exitCode(), r.output());
		// .byte g(l) is one byte, so lbl is $1001 = 4097. get(lbl-$1000) is get(1) = 1, so set(1,
		// 5) turns [1,2] into [1,5].
		assertTrue(r.output().contains("g=[4097] ([4097])\n  [1,5]\n  true\n  true\n"), r.output());
		assertTrue(r.output().contains("Made 1 asserts (0 failed)"), r.output());
	}

	@Test
	public void commandLineVariablesAndDefines() throws IOException {
		Result r = assemble(dir, "*=$1000\n.byte cmdLineVars.get(\"x\").asNumber()\n#if FAST\n.byte 1\n#else\n.byte 2\n#endif\n",
				":x=3", "-define", "FAST");
		assertEquals(0, r.exitCode(), r.output());
		// :x=3 supplies the cmdLineVars entry, and -define FAST selects the #if branch, giving 3
		// then 1.
		assertArrayEquals(bytes(0x00, 0x10, 3, 1), Files.readAllBytes(dir.resolve("main.prg")));
	}

	@Test
	public void writesSegmentFileAndDisk() throws IOException {
		Result r = assemble(dir, ".segmentdef Data [start=$2000]\n"
				+ ".file [name=\"data.prg\", segments=\"Data\"]\n"
				+ ".disk [filename=\"main.d64\", name=\"TEST\", id=\"01\"] {\n"
				+ "  [name=\"DATA\", type=\"prg\", segments=\"Data\"]\n"
				+ "}\n"
				+ ".segment Data\n.byte 7,8\n");
		assertEquals(0, r.exitCode(), r.output());
		assertArrayEquals(bytes(0x00, 0x20, 7, 8), Files.readAllBytes(dir.resolve("data.prg")));
		// 174848 bytes is 683 sectors of 256 bytes, a 35-track disk image.
		assertEquals(174848, Files.size(dir.resolve("main.d64")));
	}

	@Test
	public void laterSubsegmentWinsOverlapAfterACut() throws IOException {
		Result r = assemble(dir, ".segmentdef S1 [start=$1006]\n.segmentdef S2 [start=$1002]\n.segmentdef S3 [start=$1000]\n"
				+ ".segmentdef All [segments=\"S1,S2,S3\", allowOverlap]\n.file [name=\"all.prg\", segments=\"All\"]\n"
				+ ".segment S1\n.byte 1,1\n.segment S2\n.fill 6, 2\n.segment S3\n.fill 4, 3\n");
		assertEquals(0, r.exitCode(), r.output());
		// S3 fills $1000-$1003, S2 fills $1002-$1007 and S1 fills $1006-$1007. Later-listed
		// segments win the overlap, so $1000-$1003 hold 3 and $1004-$1007 hold 2.
		assertArrayEquals(bytes(0x00, 0x10, 3, 3, 3, 3, 2, 2, 2, 2), Files.readAllBytes(dir.resolve("all.prg")));
	}

	/** A macro plug-in that outputs its argument twice. */
	public static class TwiceMacro implements IMacro {
		@Override
		public MacroDefinition getDefinition() {
			MacroDefinition definition = new MacroDefinition();
			definition.setName("twice");
			return definition;
		}

		@Override
		public byte[] execute(IValue[] parameters, IEngine engine) {
			// The first argument is narrowed to a byte and emitted twice.
			byte b = (byte) parameters[0].getInt();
			return new byte[] { b, b };
		}
	}

	@Test
	public void loadsPlugin() throws IOException {
		Result r = assemble(dir, ".plugin \"garnemex.KickAssemblerTest$TwiceMacro\"\n*=$1000\ntwice(5)\ntwice(v)\n"
				+ "after: .word after\n.label v = 3\n");
		assertEquals(0, r.exitCode(), r.output());
		// twice(v) uses v even though v is defined later, giving 3,3. after falls at $1004, so
		// .word after gives 04 10.
		assertArrayEquals(bytes(0x00, 0x10, 5, 5, 3, 3, 0x04, 0x10), Files.readAllBytes(dir.resolve("main.prg")));
	}

	/** A modifier plug-in that XORs every byte with its argument. */
	public static class Xor implements IModifier {
		@Override
		public ModifierDefinition getDefinition() {
			ModifierDefinition definition = new ModifierDefinition();
			definition.setName("Xor");
			return definition;
		}

		@Override
		public byte[] execute(List<IMemoryBlock> data, IValue[] parameters, IEngine engine) {
			// Working on a clone leaves the block's own array untouched.
			byte[] b = data.get(0).getBytes().clone();
			for (int i = 0; i < b.length; i++)
				b[i] ^= parameters[0].getInt();
			return b;
		}
	}

	@Test
	public void filemodifyPassesArguments() throws IOException {
		Result r = assemble(dir, ".plugin \"garnemex.KickAssemblerTest$Xor\"\n*=$1000\n.filemodify Xor($ff)\n.byte $00, $0f, $f0\nlda #$55\n");
		assertEquals(0, r.exitCode(), r.output());
		// .filemodify XORs every code byte with $ff, so 00, 0f, f0 become ff, f0, 0f and lda #$55
		// (a9 55) becomes 56 aa. The load address stays unchanged.
		assertArrayEquals(bytes(0x00, 0x10, 0xff, 0xf0, 0x0f, 0x56, 0xaa), Files.readAllBytes(dir.resolve("main.prg")));
		r = assemble(dir, ".plugin \"garnemex.KickAssemblerTest$Xor\"\n*=$1000\n.const k = $0f\n.modify Xor(k) {\n.byte 1, 2\n}\n");
		assertEquals(0, r.exitCode(), r.output());
		// Only the bytes inside the block are XORed with k: 1 becomes 0e and 2 becomes 0d.
		assertArrayEquals(bytes(0x00, 0x10, 0x0e, 0x0d), Files.readAllBytes(dir.resolve("main.prg")));
	}

	@Test
	public void importsTextAndBinaryFiles() throws IOException {
		byte[] data = new byte[66000];
		data[65999] = 7;
		Files.write(dir.resolve("big.bin"), data);
		Files.writeString(dir.resolve("t.txt"), "abc");
		Result r = assemble(dir, "*=$1000\n.var name = \"t.txt\"\n.import text name\n.import binary \"big.bin\", 65999\n");
		assertEquals(0, r.exitCode(), r.output());
		// The binary import starts at offset 65999, past 65535, so only the final byte 7 is
		// included.
		assertArrayEquals(bytes(0x00, 0x10, 0x41, 0x42, 0x43, 7), Files.readAllBytes(dir.resolve("main.prg")));
	}
}
