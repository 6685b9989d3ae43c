/*
 * Records where a parsed construct sits in a source file: a start line and position, an end line
 * and position, and a file name, all exposed through the ISourceRange getters. A negative end line
 * marks an end-of-file range. createEofRange builds such a range with -1/-1, and the combining
 * constructor refuses it. The three-argument constructor leaves the end at 0,0 until setEndPos
 * supplies it.
 */
package garnemex.parsing.sourcelocation;

import garnemex.plugins.interf.general.ISourceRange;

public class SourceRange implements ISourceRange {

    private int startLineNo, startLinePos, endLineNo, endLinePos;
    private String fileName;

    /**
     * The end line and position are both -1, so isEof reports true for the result.
     */
    public static SourceRange createEofRange(int lineNo, int pos, String fileName) {
        return new SourceRange(lineNo, pos, -1, -1, fileName);
    }

    public SourceRange(int startLineNo, int startLinePos, String fileName) {
        this.startLineNo = startLineNo;
        this.startLinePos = startLinePos;
        this.fileName = fileName;
    }

    public SourceRange(int startLineNo, int startLinePos, int endLineNo, int endLinePos, String fileName) {
        this.startLineNo = startLineNo;
        this.startLinePos = startLinePos;
        this.endLineNo = endLineNo;
        this.endLinePos = endLinePos;
        this.fileName = fileName;
    }

    /**
     * The new range runs from startRange's start to endRange's end and takes its file name from
     * startRange alone. For example, 3:5 and 7:2 combine to 3:5–7:2. It throws RuntimeException if
     * either range is an end-of-file range.
     */
    public SourceRange(SourceRange startRange, SourceRange endRange) {
        if (startRange.isEof()||endRange.isEof())
            throw new RuntimeException("Fatal error, can't combine an eof range");
        this.startLineNo = startRange.startLineNo;
        this.startLinePos = startRange.startLinePos;
        this.endLineNo = endRange.endLineNo;
        this.endLinePos = endRange.endLinePos;
        this.fileName = startRange.fileName;
    }

    public void setEndPos(int endLineNo, int endLinePos) {
        this.endLineNo = endLineNo;
        this.endLinePos = endLinePos;
    }

    public boolean isEof() {
        return getEndLineNo()<0;
    }

    @Override
    public int getStartLineNo() {
        return startLineNo;
    }

    @Override
    public int getStartLinePos() {
        return startLinePos;
    }

    @Override
    public int getEndLineNo() {
        return endLineNo;
    }

    @Override
    public int getEndLinePos() {
        return endLinePos;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

}
