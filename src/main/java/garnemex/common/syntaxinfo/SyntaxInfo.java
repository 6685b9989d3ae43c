/*
 * Pairs a SyntaxType with the SourceRange it covers; both are set in the constructor and only read
 * afterwards.
 */
package garnemex.common.syntaxinfo;

import garnemex.parsing.sourcelocation.SourceRange;

public class SyntaxInfo {
	private SyntaxType type;
	private SourceRange range;

	public SyntaxInfo(SyntaxType type, SourceRange range) {
		this.type = type;
		this.range = range;
	}

	public SourceRange getRange() {
		return range;
	}

	public SyntaxType getType() {
		return type;
	}
}
