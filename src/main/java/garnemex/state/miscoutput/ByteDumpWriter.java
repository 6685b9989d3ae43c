package garnemex.state.miscoutput;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnemex.nonasm.tools.StringUtil;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;
import garnemex.state.segments.Segment;
import garnemex.state.segments.SegmentMemoryBlock;

/**
 * Writes the assembled bytes of every segment, as the code made them before any segment modifier,
 * together with the source lines that made them
 * (-bytedump).
 */
public class ByteDumpWriter {

	public static void write(String filename, EvaluationState state) {
		// Caches the lines of each file for the whole dump, so each file is read at most once; a
		// failed read is cached as empty.
		Map<String, List<String>> sourceLines = new HashMap<>();
		try (PrintWriter out = new PrintWriter(state.outputMgr.OpenOutputStream(filename, false))) {
			for (Segment segment : state.segmentMgr.getSegments()) {
				// Hidden, intermediate and empty segments are left out.
				if (segment.isHidden() || segment.isIntermediate() || segment.isEmpty())
					continue;
				out.println("******************************* Segment: " + segment.getName() + " *******************************");
				for (SegmentMemoryBlock block : segment.getOutputMemoryBlocks_beforeModify()) {
					out.println("[" + block.getName() + "]");
					// Entries are taken to lie back to back from the block start, each moving the
					// address by its length.
					int address = block.getStart();
					for (SegmentMemoryBlock.Entry entry : block.getEntries()) {
						byte[] bytes = entry.getBytes();
						// Entries without bytes are skipped and do not move the address.
						if (bytes == null || bytes.length == 0)
							continue;
						StringBuilder hex = new StringBuilder();
						for (byte b : bytes)
							hex.append(String.format("%02x ", b & 0xff));
						// %-12s leaves room for four "xx " bytes; longer runs push the source text
						// to the right.
						out.println(String.format("%s - %-12s%s", StringUtil.toHex(address), hex.toString(), getSourceLine(entry.getRange(), sourceLines, state)));
						address += bytes.length;
					}
				}
			}
		} catch (IOException e) {
			// The error is logged, not thrown, so a failed dump does not stop the run.
			state.log.error("IO error while writing byte dump file '" + filename + "':" + e.getMessage());
		}
	}

	/**
	 * The trimmed source line a range starts on, read from the file as the file manager finds it
	 * (with -replacefile), or an empty text when it can't be read.
	 */
	private static String getSourceLine(SourceRange range, Map<String, List<String>> sourceLines, EvaluationState state) {
		if (range == null || range.getFileName() == null || range.getStartLineNo() < 1)
			return "";
		List<String> lines = sourceLines.computeIfAbsent(range.getFileName(), name -> {
			try {
				return Files.readAllLines(state.fileMgr.getFile(name, false).toPath());
			} catch (Exception e) {
				// Any failure gives an empty list, so the lines of that file print without source
				// text.
				return List.of();
			}
		});
		// Line numbers are 1-based; a line past the end of the file gives an empty text.
		return range.getStartLineNo() <= lines.size() ? lines.get(range.getStartLineNo() - 1).trim() : "";
	}
}
