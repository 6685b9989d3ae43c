/*
 * Parses what follows a mnemonic: an optional dot extension, an optional label ending in a colon,
 * then the argument read by _65xxArgParser. It records syntax info for the label and the whole
 * range, and passes extension, argument, label and range to the node creator.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex._65xx._65xxArgParser;
import garnemex._65xx._65xxParsedArg;
import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.common.syntaxinfo.SyntaxType;
import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;

public class _65xxMnemonicTailParser implements ITailParser<AsmNode> {

	private Func4<String, _65xxParsedArg, String, SourceRange, AsmNode> nodeCreator;
	
	public _65xxMnemonicTailParser( Func4<String, _65xxParsedArg, String, SourceRange, AsmNode> _nodeCreator) {
		nodeCreator = _nodeCreator;
	}

  public AsmNode parse(IToken firstToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
  	
  	TokenStreamList remainingTokens = tokens.getUntilSemiOrNlSkipWs();
  	
    // searching for a dot extension
  	
    String ext = null;
    IToken dotToken = remainingTokens.peek();
    // A dot must be followed by an identifier, whose text becomes the extension; a dot without one
    // returns null.
    if(dotToken.getType()==TokenType.Dot) {
      remainingTokens.next();
    	IToken extToken = remainingTokens.expectType(TokenType.Id, state);
    	if(extToken==null) return null;
    	ext = extToken.getStringValue();
    }
    
    // Searching for label
    
    String label = null;
    
    IToken peekedIdToken = remainingTokens.peek();
    if(peekedIdToken.getType()==TokenType.Id) {
    	// Two-token lookahead: if the identifier is not followed by a colon, the index is rewound
    	// so the identifier is parsed as part of the argument. Example: in lbl: #1 the label is
    	// lbl, while in x+1 nothing is consumed.
    	int index = remainingTokens.getIndex();
    	remainingTokens.next();
    	IToken colonToken = remainingTokens.next();
    	if(colonToken.getType()!=TokenType.Colon)
    		remainingTokens.setIndex(index);
    	else {
		  	SourceRange labelRange = new SourceRange(peekedIdToken.getSourceRange(), colonToken.getSourceRange());
		  	state.syntaxInfoMgr.add( new SyntaxInfo(SyntaxType.label, labelRange));
		  	label = peekedIdToken.getStringValue();
    	}
    }
    
    // Parse it
    
    _65xxParsedArg parsedArg = _65xxArgParser.parse(remainingTokens, state);
    if(parsedArg==null) return null;
  	// Added only after the argument parses, so a failed argument leaves no mnemonic entry, though
  	// a label entry may already be recorded.
  	state.syntaxInfoMgr.add( new SyntaxInfo(SyntaxType.mnemonic, range));

  	return nodeCreator.apply(ext, parsedArg, label, range);
  	
  }

}
