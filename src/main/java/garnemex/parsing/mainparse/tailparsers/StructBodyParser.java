/*
 * Parses a name identifier followed by a curly-bracket block holding an optional list of
 * identifiers, and passes the name, that list and the source range to the node creator.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;

public class StructBodyParser implements ITailParser<AsmNode> {

  private Func3<String, List<String>, SourceRange, AsmNode> nodeCreator;
  
  public StructBodyParser( Func3<String, List<String>, SourceRange, AsmNode> _nodeCreator) {
  	nodeCreator = _nodeCreator;
  }
  
  public AsmNode parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
    
  	// This parser reads the outer stream directly instead of slicing it at a semicolon or newline,
  	// and skips newlines before the name and before the block, so both may sit on later lines.
  	tokens.skipWsAndNl();
  	
  	IToken nameToken = tokens.expectTypeSkipWs(TokenType.Id, state);
  	if(nameToken==null) return null;
  	
  	String structName = nameToken.getValue().toString();
  	
  	tokens.skipWsAndNl();
  	
  	IToken curlyToken = tokens.expectTypeSkipWs(TokenType.CurlyBracketRange, state);
  	if(curlyToken==null) return null;
  	
  	List<String> fields = ExprParser.parseOptIdList(curlyToken.getChildStream(), state);
  	if(fields==null) return null;
  	
  	return nodeCreator.apply(structName, fields, range);
  	
  }

}
