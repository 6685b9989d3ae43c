/*
 * Checks the options that produce files or printed text besides the program. Each test assembles
 * one shared source in a temporary folder through KickAssemblerTest.assemble and reads back what
 * the option produced. The asserted addresses and texts come from that source's layout.
 */
package garnemex;

import static garnemex.KickAssemblerTest.assemble;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garnemex.KickAssemblerTest.Result;

/**
 * The options that write extra files or text after assembling.
 */
public class ExtraOutputsTest {

	@TempDir
	Path dir;

	/**
	 * Layout: lda #1 at $1000-$1001, sta border at $1002-$1004 and rts at $1005, with .break at
	 * start ($1000) and a watch on $2000.
	 */
	private static final String source = ".label border=$d020\n*=$1000\nstart:\n.break\n\tlda #1\n\tsta border\n.watch $2000\n\trts\n";

	private String read(String name) throws IOException {
		return Files.readString(dir.resolve(name));
	}

	@Test
	public void symbolFile() throws IOException {
		// The folder is created before the run, and the test reads main.sym from it.
		Files.createDirectory(dir.resolve("syms"));
		assertEquals(0, assemble(dir, source, "-symbolfile", "-symbolfiledir", "syms").exitCode());
		String sym = read("syms/main.sym");
		assertTrue(sym.contains(".label border=$d020") && sym.contains(".label start=$1000"), sym);
	}

	@Test
	public void viceSymbols() throws IOException {
		assertEquals(0, assemble(dir, source, "-vicesymbols").exitCode());
		String vs = read("main.vs");
		assertTrue(vs.contains("al C:1000 .start") && vs.contains("break 1000") && vs.contains("watch 2000"), vs);
	}

	@Test
	public void byteDump() throws IOException {
		assertEquals(0, assemble(dir, source, "-bytedumpfile", "dump.txt").exitCode());
		String dump = read("dump.txt");
		// The sta absolute opcode $8d is followed by $d020 in little-endian order, giving 20 d0.
		assertTrue(dump.contains("$1002 - 8d 20 d0    sta border"), dump);
	}

	@Test
	public void debugDump() throws IOException {
		assertEquals(0, assemble(dir, source, "-debugdump").exitCode());
		String dbg = read("main.dbg");
		assertTrue(dbg.contains("range $1002-$1004 ") && dbg.contains("main.asm:6:2") && dbg.contains("break $1000"), dbg);
		// Without -debugdump, no .dbg file appears beside the other output.
		assertEquals(0, assemble(dir, source, "-o", "other.prg").exitCode());
		assertTrue(Files.notExists(dir.resolve("other.dbg")));
	}

	@Test
	public void memoryMapTimeAndLibraries() throws IOException {
		Result r = assemble(dir, source, "-showmem", "-time", "-displaylibraries");
		// $1000-$1005 covers all six bytes of code.
		assertTrue(r.output().contains("Default-segment:\n  $1000-$1005 Unnamed"), r.output());
		assertTrue(r.output().contains("passes="), r.output());
		assertTrue(r.output().contains("function sin (1 args)"), r.output());
	}

	@Test
	public void asmInfoOfFailedRun() throws IOException {
		assertEquals(1, assemble(dir, "*=$1000\n jmp nowhere\n", "-asminfo", "errors", "-asminfofile", "info.txt").exitCode());
		String info = read("info.txt");
		assertTrue(info.contains("[errors]") && info.contains("Unknown symbol 'nowhere'"), info);
	}

	@Test
	public void executeAndLog() throws IOException {
		Result r = assemble(dir, source, "-execute", "echo run", "-executelog", "exec.txt", "-log", dir.resolve("log.txt").toString());
		assertEquals(0, r.exitCode(), r.output());
		// The command gets the real path of main.prg appended, so echo prints run followed by that
		// path.
		assertEquals("run " + dir.toRealPath().resolve("main.prg"), read("exec.txt").trim());
		assertTrue(read("log.txt").contains("Writing prg file: main.prg"));
	}

	@Test
	public void easterEggWritesItsFile() throws IOException {
		assertEquals(0, assemble(dir, ".easteregg\n").exitCode());
		assertTrue(Files.exists(dir.resolve("easteregg.prg")));
	}
}
