/*
 * Parses the tail of a pseudo-command definition: a name, an optional list of parameter ids, and a
 * braced body. Parameters are separated by colons, and also by semicolons when pseudoc3x is on.
 * The body's child tokens go through the injected directive parser, and the resulting nodes are
 * paired with the parameter names in an ExecutableDirectives. That object is passed with the name
 * and start range to the node creator. The method returns null as soon as an expected token is
 * absent.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;
import garnemex.state.scope.ExecutableDirectives;

public class _65xxPseudoCmdDefTailParser implements ITailParser<AsmNode>
{
	private IDirectiveParser<AsmNode> subParser;
	private Func3<String,ExecutableDirectives, SourceRange, AsmNode> nodeCreator;
	
	
	
	public _65xxPseudoCmdDefTailParser(
			IDirectiveParser<AsmNode> subParser,
			Func3<String,ExecutableDirectives, SourceRange, AsmNode> nodeCreator
			)
	{
		this.subParser = subParser;
		this.nodeCreator = nodeCreator;
	}
	
	
	
	
	
	@Override
	public AsmNode parse(IToken directiveToken, SourceRange startRange, ITokenStream stream, EvaluationState state) throws IOException
	{
		boolean pseudoc3x = state.parameters.pseudoc3x;
		
		IToken idToken = stream.expectTypeSkipWsAndNl(TokenType.Id, state);
		if (idToken == null)
			return null;
		
		String name = idToken.getStringValue();
		
		List<String> parameters = new ArrayList<>();
		stream.skipWsAndNl();
		
		// Parameters are read only when an id follows the name; otherwise the body must come next
		// and the parameter list stays empty.
		if (stream.peek().getType() == TokenType.Id)
		{
			for(;;)
			{
				IToken paramToken = stream.expectTypeSkipWsAndNl(TokenType.Id, state);
				if (paramToken == null)
					return null;
				
				parameters.add(paramToken.getStringValue());
				
				stream.skipWsAndNl();
				
				TokenType type = stream.peek().getType();
				
				// Any token other than a separator ends the list; e.g. with pseudoc3x on, "name
				// a;b {" collects [a, b].
				boolean canContinue = type == TokenType.Colon || (pseudoc3x &&  type == TokenType.Semi);
				if (!canContinue)
					break;
				
				// Consumes the separator so that the next iteration expects another id.
				stream.next();
			}
		}
		
		//We should be at an '{'
		IToken bodyToken = stream.expectTypeSkipWsAndNl(TokenType.CurlyBracketRange, state);
		if (bodyToken == null)
			return null;
		
		// The body is parsed from the bracket token's own child stream, so its contents never
		// reach the outer stream.
		List<AsmNode> nodes = subParser.parseAll(bodyToken.getChildStream(), state);
		ExecutableDirectives directives = new ExecutableDirectives(parameters, nodes);
		
		return nodeCreator.apply(name, directives, startRange);
	}

}
