package garnemex.pass.functionnode;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.state.EvaluationState;

/**
 * Wraps a single statement so it can run for its side effects inside a function body; its value is
 * discarded.
 */
public class EvalFDirective extends FunctionDirective
{
	private StmtNode expr;

	public EvalFDirective(StmtNode expr, SourceRange range)
	{
		super(range);

		this.expr = expr;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		expr.executeMetaRegistrations(state);
		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		expr.executePrepass(state);
		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		expr.evaluate(state);
	}
}
