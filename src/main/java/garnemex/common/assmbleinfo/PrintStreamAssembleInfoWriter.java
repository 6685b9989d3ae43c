/*
 * Formats assemble info as text. A section is a bracketed title line, and a row is its fields
 * joined by ';' and ended with a newline. The firstField flag, reset by nextLine, decides whether
 * a separator goes before the next field. File names seen in source ranges are numbered in
 * first-seen order, and writeFilesSection prints that table, so it must run after every range has
 * been written.
 */
package garnemex.common.assmbleinfo;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import garnemex.parsing.sourcelocation.SourceRange;

public class PrintStreamAssembleInfoWriter implements IAssembleInfoWriter {

	private PrintStream out;
	
	/**
	 * True at the start of a row, so the first field gets no leading ';'.
	 */
	private boolean firstField = true;
	
	private List<String> filenames = new ArrayList<>();

	public PrintStreamAssembleInfoWriter(PrintStream out) {
		this.out = out;
	}

	public void addSection(String title) {
		out.print('[');
		out.print(title);
		out.print(']');
		nextLine();
	}
	
	public void addLine(String text) {
		addFieldSeparator();
		out.print(text);
		nextLine();
	}

	public void addStringField(String str) {
		addFieldSeparator();
		out.print(str);
	}

	public void addIntField(int src) {
		addFieldSeparator();
		out.print(Integer.toString(src));
	}

	public void addIntField(Integer src) {
		addFieldSeparator();
		// A null value still emits the separator, which leaves an empty field so later columns
		// keep their positions.
		if (src != null) out.print(src);
	}

	public void addSourceRangeField(SourceRange range) {
		addFieldSeparator();
		// A null range also leaves an empty field after its separator.
		if (range == null) return;
		out.print(range.getStartLineNo());
		out.print(',');
		out.print(range.getStartLinePos());
		out.print(',');
		out.print(range.getEndLineNo());
		out.print(',');
		out.print(range.getEndLinePos());
		out.print(',');
		out.print(getFileIndex(range.getFileName()));
	}

	/**
	 * Uses a linear search. A new name gets the next index, so files a, b and then a again give 0,
	 * 1, 0.
	 */
	private int getFileIndex(String fileName) {
		Integer index = filenames.indexOf(fileName);
		if (index<0) {
			index = filenames.size();
			filenames.add(fileName);
		}
		return index;
	}

	public void registerFile(String fileName) {
		getFileIndex(fileName);
	}
	
	public void writeFilesSection(String sectionName) {
		addSection(sectionName);
		int index = 0;
		for (String fileName : filenames) {
			// Each row is the index and the file name, e.g. "0;main.asm".
			addIntField(index++);
			addStringField(fileName);
			nextLine();
		}
	}
	
	public void nextLine() {
		out.println();
		firstField = true;
	}

	public void close() {
		out.close();
	}

	private void addFieldSeparator() {
		if (!firstField) out.print(';');
		firstField = false;
	}
}
