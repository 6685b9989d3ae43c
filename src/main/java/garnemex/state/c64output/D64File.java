/*
 * Pairs a segment with the parameters for one file on a generated D64 disk.
 */
package garnemex.state.c64output;

import garnemex.parsing.misc.ParameterMap;
import garnemex.state.segments.Segment;

public class D64File {

	public Segment segment;
	public ParameterMap parameters;
	
	public D64File(Segment segment, ParameterMap parameters) {
		this.segment = segment;
		this.parameters = parameters;
	}
	
}
