/*
 * Parses the arguments of a pseudo-command call up to the end of the statement and passes the
 * directive's name and the argument expressions to the node creator. The argument text is split on
 * separators, and each piece is parsed as a 65xx addressing-mode argument. A syntax-info entry
 * covering the start range is recorded before the node is built. The method returns null if any
 * argument fails to parse.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex._65xx._65xxArgParser;
import garnemex._65xx._65xxArgType;
import garnemex._65xx._65xxArgumentExpr;
import garnemex._65xx._65xxParsedArg;
import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.common.syntaxinfo.SyntaxType;
import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class _65xxPseudoCmdTailParser implements ITailParser<AsmNode>
{
	private Func3<String,List<ExprNode>, SourceRange, AsmNode> nodeCreator;
	
	public _65xxPseudoCmdTailParser(Func3<String,List<ExprNode>, SourceRange, AsmNode> nodeCreator)
	{
		this.nodeCreator = nodeCreator;
	}
	
	@Override
	public AsmNode parse(IToken directiveToken, SourceRange startRange, ITokenStream stream, EvaluationState state) throws IOException
	{
		boolean pseudoc3x = state.parameters.pseudoc3x;
		
		TokenStreamList tokenlist;
		// With pseudoc3x on, a semicolon separates arguments, so the statement runs to the
		// newline; otherwise a semicolon ends the statement.
		if(pseudoc3x)
			tokenlist = stream.getUntilNlSkipWs();
		else
			tokenlist = stream.getUntilSemiOrNlSkipWs();
		
		List<ExprNode> arguments = new ArrayList<>();
		// Each pass takes one slice up to the next separator; e.g. "a : #3" yields two arguments,
		// and the loop ends after the slice that reaches end of stream.
		for(;;)
		{
			TokenStreamList tsl;
			if(pseudoc3x)
				tsl = tokenlist.getUntilType(TokenType.Colon, TokenType.Semi);
			else
				tsl = tokenlist.getUntilType(TokenType.Colon);
			
			_65xxParsedArg argument = _65xxArgParser.parse(tsl, state); 
			if (argument == null) 
				return null;
			
			// Only arguments of type unresolvedAbsolute are flagged as possibly being a label.
			boolean canBeLabel = argument.type == _65xxArgType.unresolvedAbsolute;
			arguments.add( new _65xxArgumentExpr(argument.type, argument.expr1, argument.expr2, canBeLabel) );
			
			// A separator here means another argument follows; end of stream means this slice was
			// the last one.
			IToken token = tsl.getTerminatingToken();
			if (token.isEos())
				break;
			
		}
		
		state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.pseudoCommandExecution, startRange));

		String name = directiveToken.getStringValue();
		return nodeCreator.apply(name, arguments, startRange);
	}

}
