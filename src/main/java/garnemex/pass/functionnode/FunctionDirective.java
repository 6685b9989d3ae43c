/*
 * Base for function nodes that carry a source range for their errors and value conversions.
 */
package garnemex.pass.functionnode;

import garnemex.parsing.sourcelocation.SourceRange;

public abstract class FunctionDirective extends FunctionNode
{
	/**
	 * Protected so subclasses can pass it to getString, getBoolean and error constructors.
	 */
	protected SourceRange range;

	public FunctionDirective(SourceRange range)
	{
		this.range = range;
	}
}
