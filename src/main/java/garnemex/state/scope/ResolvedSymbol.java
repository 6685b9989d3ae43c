/*
 * Record of a symbol's name, address, segment and source range in public mutable fields;
 * ScopeManager collects these.
 */
package garnemex.state.scope;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.segments.Segment;

public class ResolvedSymbol {
    public String name;
    public Segment segment;
    public int address;
    public SourceRange range;

    public ResolvedSymbol(String name, int address, Segment segment, SourceRange sourceRange) {
        this.name = name;
        this.segment = segment;
        this.address = address;
        this.range = sourceRange;
    }
}
