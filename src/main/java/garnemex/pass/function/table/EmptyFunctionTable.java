/*
 * A function table that never finds anything, used through one shared static instance.
 */
package garnemex.pass.function.table;

import garnemex.pass.function.Function;

public class EmptyFunctionTable extends FunctionTable
{
	private EmptyFunctionTable()
	{
	}

	public static EmptyFunctionTable instance = new EmptyFunctionTable();

	@Override
	public Function get(String name, int numberOfArguments)
	{
		// Always null, so the inherited getOrError always throws for this table.
		return null;
	}
}
