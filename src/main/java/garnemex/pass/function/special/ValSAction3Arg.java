/*
 * Wraps a four-parameter callback as a three-argument function. execute checks the arguments for
 * invalid values, then hands the first argument (cast to T), the other two and the source range to
 * the callback. It returns the first argument itself, so the callback can only act through side
 * effects.
 */
package garnemex.pass.function.special;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.util.functions.Action4;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValSAction3Arg<T extends Value> extends Function
{
	private Action4<T, Value, Value, SourceRange> action;
	private boolean failOnInvalidArgs = true;

	public ValSAction3Arg(String name, Action4<T, Value, Value, SourceRange> action)
	{
		super(name, 3, null, true);

		this.action = action;
	}

	public ValSAction3Arg(String name, boolean failOnInvalidArgs, Action4<T, Value, Value, SourceRange> action)
	{
		super(name, 3, null, true);

		this.action = action;
		this.failOnInvalidArgs = failOnInvalidArgs;
	}

	@Override
	public Value execute(Value[] args, EvaluationState state, SourceRange range)
	{
		// An invalid first argument skips the callback and is passed back without error, even when
		// failOnInvalidArgs is true.
		if(args[0].isInvalid())
			return args[0];

		// The error messages count from after args[0], so args[1] is called the "first" argument.
		if(failOnInvalidArgs && args[1].isInvalid())
			throw new AsmErrorException("Function can't be called with invalid first argument (Unresolved label, etc.)", range);

		if(failOnInvalidArgs && args[2].isInvalid())
			throw new AsmErrorException("Function can't be called with invalid second argument (Unresolved label, etc.)", range);

		// Because of erasure the cast to T is unchecked here; a mismatched type only surfaces
		// where the callback uses T's members.
		action.apply((T)args[0], args[1], args[2], range);

		return args[0];
	}
}
