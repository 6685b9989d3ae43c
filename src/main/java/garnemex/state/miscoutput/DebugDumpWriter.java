/*
 * Writes the -debugdump file for one output file. It returns at once unless the debugDump
 * parameter is set. Otherwise it finds the file's segment and lists each run of assembled bytes
 * with its source position. Then it lists the breakpoints and watchpoints that lie in that segment
 * or in one of its sub-segments.
 */
package garnemex.state.miscoutput;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Objects;

import garnemex.nonasm.tools.StringUtil;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;
import garnemex.state.breakpoint.Breakpoint;
import garnemex.state.breakpoint.Watchpoint;
import garnemex.state.segments.Segment;
import garnemex.state.segments.SegmentMemoryBlock;

/**
 * Writes, beside an output file, a text file for a debugger that maps each assembled byte range to
 * its place in the source (-debugdump), followed by the breakpoints and watchpoints:
 *   range 1000-1001 file.asm:3:1
 *   break 1000 argument
 *   watch 2000-2010 argument
 */
public class DebugDumpWriter {

	public static void writePrg(String filename, EvaluationState state, boolean isDefaultFile) {
		if (!state.parameters.debugDump)
			return;
		Segment segment = state.segmentMgr.getSegment(state.c64OutputMgr.getC64File(filename).getSegmentId());
		// Replaces the last extension with .dbg, so main.prg becomes main.dbg and a.b.prg becomes
		// a.b.dbg; a name with no dot in its last part gets .dbg appended.
		String dumpName = filename.replaceAll("\\.[^./\\\\]*$", "") + ".dbg";
		try (PrintWriter out = new PrintWriter(state.outputMgr.OpenOutputStream(dumpName, !isDefaultFile))) {
			for (SegmentMemoryBlock block : segment.getOutputMemoryBlocks_beforeModify()) {
				int address = block.getStart();
				// Each entry starts where the previous one ended: a block at $1000 with entries of
				// 2 and 3 bytes gives $1000-$1001 and $1002-$1004. Empty entries are skipped and
				// do not move the address.
				for (SegmentMemoryBlock.Entry entry : block.getEntries()) {
					byte[] bytes = entry.getBytes();
					if (bytes == null || bytes.length == 0)
						continue;
					SourceRange range = entry.getRange();
					String place = range == null ? "" : range.getFileName() + ":" + range.getStartLineNo() + ":" + range.getStartLinePos();
					out.println("range " + StringUtil.toHex(address) + "-" + StringUtil.toHex(address + bytes.length - 1) + " " + place);
					address += bytes.length;
				}
			}
			for (Breakpoint breakpoint : state.breakpointMgr.getAllBreakpoints()) {
				if (isInSegment(breakpoint.segment, segment))
					out.println("break " + StringUtil.toHex(breakpoint.address) + " " + Objects.toString(breakpoint.argument, ""));
			}
			for (Watchpoint watchpoint : state.breakpointMgr.getAllWatchpoints()) {
				if (isInSegment(watchpoint.segment, segment))
					out.println("watch " + StringUtil.toHex(watchpoint.address1)
							+ (watchpoint.address2 == null ? "" : "-" + StringUtil.toHex(watchpoint.address2)) + " " + Objects.toString(watchpoint.argument, ""));
			}
		} catch (IOException e) {
			// PrintWriter methods never throw IOException, so this catch only covers opening the
			// stream; the failure is logged and the run goes on.
			state.log.error("IO error while writing debug dump file '" + dumpName + "':" + e.getMessage());
		}
	}

	/**
	 * A point belongs to the dump when its segment is this one, or is a sub-segment whose name
	 * this segment lists.
	 */
	private static boolean isInSegment(Segment pointSegment, Segment segment) {
		return pointSegment == segment || (pointSegment != null && segment.getSubSegmentIds().contains(pointSegment.getName()));
	}
}
