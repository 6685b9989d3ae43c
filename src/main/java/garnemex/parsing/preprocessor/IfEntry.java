/*
 * Pairs an IfState with the source range of the directive that produced it; both fields are set
 * once, in the constructor.
 */
package garnemex.parsing.preprocessor;

import garnemex.parsing.sourcelocation.SourceRange;

public class IfEntry
{
	private IfState state;
	private SourceRange directiveRange;
	

	public IfEntry(IfState state, SourceRange directiveRange)
	{
		this.state = state;
		this.directiveRange = directiveRange;
	}

	public IfState getState()
	{
		return state;
	}

	public SourceRange getDirectiveRange()
	{
		return directiveRange;
	}
	

}
