/*
 * Collects SyntaxInfo entries in arrival order; getSyntaxInfo hands out the list itself, so later
 * additions show through.
 */
package garnemex.common.syntaxinfo;

import java.util.ArrayList;
import java.util.List;

public class SyntaxInfoManager {
	private List<SyntaxInfo> syntaxInfo = new ArrayList<SyntaxInfo>();

	public void add(SyntaxInfo info) {
		syntaxInfo.add(info);
	}

	public List<SyntaxInfo> getSyntaxInfo() {
		return syntaxInfo;
	}
}
