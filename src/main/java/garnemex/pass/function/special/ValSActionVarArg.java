/*
 * Same pattern as the three-argument wrapper, but with any argument count. It checks every
 * argument after the first for invalid values, gives the callback the first argument cast to T
 * along with the whole array and the range, and returns the first argument.
 */
package garnemex.pass.function.special;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.util.functions.Action3;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValSActionVarArg<T extends Value> extends Function
{
	private Action3<T, Value[], SourceRange> action;
	private boolean failOnInvalidArgs = true;

	public ValSActionVarArg(String name, Action3<T, Value[], SourceRange> action)
	{
		super(name, null, null, true);

		this.action = action;
	}

	public ValSActionVarArg(String name, boolean failOnInvalidArgs, Action3<T, Value[], SourceRange> action)
	{
		super(name, null, null, true);

		this.action = action;
		this.failOnInvalidArgs = failOnInvalidArgs;
	}

	@Override
	public Value execute(Value[] args, EvaluationState state, SourceRange range)
	{
		// args[0] must exist; an empty array fails here with an index error.
		if(args[0].isInvalid())
			return args[0];

		if(failOnInvalidArgs)
		{
			// The reported number is the array index, so an invalid args[2] gives "argument 2".
			for(int i = 1; i < args.length; i++)
				if(args[i].isInvalid())
					throw new AsmErrorException("Function can't be called when argument " + i + " is invalid (Unresolved label, etc.)", range);
		}

		// The array still contains args[0], so a callback that wants only the extra arguments must
		// start at index 1.
		action.apply((T)args[0], args, range);

		return args[0];
	}
}
