/*
 * Colour mapper backed by a lookup map. The top byte of the input is dropped before lookup, so
 * 0xff112233 is looked up as 0x112233, and unmapped colours give 0.
 */
package garnemex.pass.values;

import java.util.HashMap;
import java.util.Map;

class ColorTable implements ColorMapper {
	private Map<Integer, Integer> colorTable = new HashMap<Integer, Integer>();

	public ColorTable(Map<Integer,Integer> colorTable) {
		this.colorTable = colorTable;
	}

	@Override
	public int getColor(int rgb) {
		Integer c = colorTable.get(rgb & 0xffffff);
		if(c==null) return 0;
		else return c.intValue();
	}

}
