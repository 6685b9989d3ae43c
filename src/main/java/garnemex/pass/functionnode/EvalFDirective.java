/*
 * Runs one statement as a function-level node, forwarding each of the three phases to that
 * statement.
 */
package garnemex.pass.functionnode;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.state.EvaluationState;

public class EvalFDirective extends FunctionDirective
{
	private StmtNode stmt;

	public EvalFDirective(StmtNode stmt, SourceRange range)
	{
		super(range);

		this.stmt = stmt;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		stmt.executeMetaRegistrations(state);
		// Whatever the statement's meta registration yields is not used; this node keeps its
		// place.
		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		stmt.executePrepass(state);
		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		// The evaluated value is discarded; only the statement's effects on state remain.
		stmt.evaluate(state);
	}
}
