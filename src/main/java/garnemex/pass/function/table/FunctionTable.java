/*
 * Base lookup of functions by name and argument count. The add overloads all funnel into the
 * three-parameter one, which subclasses override. getOrError turns a null from get into an
 * assembler error.
 */
package garnemex.pass.function.table;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.IFunction;

public abstract class FunctionTable
{
	public AsmError add(IFunction function)
	{
		// Passes a null range, and the next overload passes replace as false, so by default a
		// duplicate is reported rather than overwritten.
		return add(function, null);
	}

	public AsmError add(IFunction function, SourceRange range)
	{
		return add(function, false, range);
	}

	public AsmError add(IFunction function, boolean replace, SourceRange range)
	{
		throw new RuntimeException("Not Implemented");
	}

	public abstract IFunction get(String name, int numberOfArguments);

	public IFunction getOrError(String name, int numberOfArguments, SourceRange range)
	{
		IFunction f = get(name, numberOfArguments);
		// One message covers both an unknown name and a wrong argument count, because a null from
		// get doesn't say which case it was.
		if(f == null)
			throw new AsmErrorException(new AsmError("Unknown function '" + name + "' or invalid number of arguments.", range));
		return f;
	}
}
