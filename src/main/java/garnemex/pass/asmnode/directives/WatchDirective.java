/*
 * Handles the .watch directive, which takes one to three argument expressions and adds a
 * Watchpoint to the breakpoint manager during the main pass. The prepass checks that the first
 * argument is present and that there are at most three, then prepasses each non-null expression.
 * The pass evaluates the arguments and stops quietly if any result is invalid. Otherwise it
 * records the current segment, one or two integer addresses and an optional string. It returns
 * output that carries only the side output collected while the arguments were evaluated.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.breakpoint.Watchpoint;

public class WatchDirective extends AsmDirective
{
	private List<ExprNode> exprList;
	
	public WatchDirective(List<ExprNode> exprList, SourceRange range)
	{
		super(range);
		this.exprList = exprList;
	}
	
	@Override
	public AsmNode copy()
	{
		// The node is never changed after construction, so every copy is the same instance.
		return this;
	}
	

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state)
	{
		// Only the first entry must be non-null. Later entries may be null and are skipped both
		// here and in executePass.
		boolean nullArgCheck = (!exprList.isEmpty() && exprList.get(0) != null );
		if (!nullArgCheck)
		{
			state.errorMgr.addError(new AsmError("First argument must be present.", range));
			return this;
		}

		// Returning here adds the error without prepassing any expression.
		if (exprList.size() > 3)
		{
			state.errorMgr.addError(new AsmError(".watch takes max 3 arguments", range));
			return this;
		}
		
		for (ExprNode argExpr : exprList)
		{						
			if (argExpr != null)
			{
				argExpr.executePrepass(state);
			}
		}		
		
		return this;

	}

	@Override
	public AsmNode executePass(EvaluationState state)
	{		
		Value argument1;
		Value argument2 = null;
		Value argument3 = null;
		boolean invalid = false;
		Watchpoint watchpoint;

		
		// Clearing first means the side output collected below holds only what these evaluations
		// produced.
		state.sideeffectMgr.clearFunctionSideOutput();

		argument1 = exprList.get(0).evaluate(state);
		invalid |= argument1.isInvalid();
		
		if (hasArg(1, exprList))
		{
			argument2 = exprList.get(1).evaluate(state);
			invalid |= argument2.isInvalid();
		}		
		
		if (hasArg(2, exprList))
		{
			argument3 =  exprList.get(2).evaluate(state);
			invalid |= argument3.isInvalid();
		}
		
		// An invalid argument stops the pass with no watchpoint and no error, and this node is
		// returned.
		if (invalid)
			return this;
		
		watchpoint = new Watchpoint();
		watchpoint.segment = state.segmentMgr.getCurrentSegment();
		watchpoint.address1 = argument1.getInt(this.range); 
		// An absent second or third argument leaves the field null rather than filling in a
		// default.
		watchpoint.address2 = argument2 == null ? null : argument2.getInt(this.range);
		watchpoint.argument = argument3 == null ? null : argument3.getString(this.range); 
		state.breakpointMgr.addWatchpoint(watchpoint);		

		return SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());
	}
	
	/**
	 * True when index argNo exists and its entry is non-null. For [a, null, c], hasArg(1) is false
	 * and hasArg(2) is true.
	 */
	private boolean hasArg(int argNo, List<ExprNode> argumentExprs)
	{
		return argumentExprs.size() > argNo && argumentExprs.get(argNo) != null;
	}
	
	@Override	public String toString()	{return "Watch";}

}
