package garnemex.pass.functionnode;

import java.util.List;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;

/**
 * For loop. Init variables sit in countVarScope; the body uses a child iterScope, so body
 * declarations cannot clash with the counters.
 */
public class ForFDirective extends FunctionDirective
{
	private List<StmtNode> initStmts;
	private ExprNode conditionExpr;
	private List<ExprNode> iterExprs;
	private FunctionNode body;
	private SymbolScope countVarScope;
	private SymbolScope iterScope;

	public ForFDirective(List<StmtNode> initStmts, ExprNode conditionExpr, List<ExprNode> iterExprs, FunctionNode body, SourceRange range)
	{
		super(range);

		this.initStmts = initStmts;
		this.conditionExpr = conditionExpr;
		this.iterExprs = iterExprs;
		this.body = body;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		//Get outer scope
		SymbolScope outerScope = state.scopeMgr.getCurrentScope();

		//Create iter var scope
		countVarScope = new SymbolScope(outerScope, null);
		iterScope = new SymbolScope(countVarScope, null); //The extra scope, is for body of functionnode to be parsed into

		//Enter scope
		state.scopeMgr.setCurrentScope(countVarScope);

		//Declare init variables in scope
		for(StmtNode i : initStmts)
			i.executeMetaRegistrations(state);

		//Enter scope
		state.scopeMgr.setCurrentScope(iterScope);

		//Execute meta register for loop body
		body = body.executeMetaRegistrations(state);

		//Leave scope
		state.scopeMgr.setCurrentScope(countVarScope.getParent());

		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		//Enter scope
		state.scopeMgr.setCurrentScope(countVarScope);

		//Execute init nodes
		for(StmtNode i : initStmts)
			i.executePrepass(state);

		//Execute condition
		conditionExpr.executePrepass(state);

		//Execute iteration stmts
		for(ExprNode i : iterExprs)
			i.executePrepass(state);

		//Enter scope
		state.scopeMgr.setCurrentScope(iterScope);

		//Execute the function
		body = body.executePrepass(state);

		//Leave scope
		state.scopeMgr.setCurrentScope(countVarScope.getParent());

		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		//Execute init stmts
		evaluateStmts(initStmts, state);

		//Execute loop
		while(errorIfInvalid(conditionExpr.evaluate(state)).getBoolean(range))
		{
			//Execute of body
			body.executeFunctionPass(state);

			//Evaluate
			evaluateExprs(iterExprs, state);
		}
	}

	/**
	 * Indexed loops; Evaluation does not depend on the list type used.
	 */
	private void evaluateStmts(List<StmtNode> stmts, EvaluationState state)
	{
		for(int i = 0; i < stmts.size(); i++)
			stmts.get(i).evaluate(state);
	}

	private void evaluateExprs(List<ExprNode> exprs, EvaluationState state)
	{
		for(int i = 0; i < exprs.size(); i++)
			exprs.get(i).evaluate(state);
	}

	private Value errorIfInvalid(Value value)
	{
		if(value.isInvalid())
			throw new AsmErrorException("Can't evaluate condition in first pass", range);

		return value;
	}
}
