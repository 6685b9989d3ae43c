/*
 * Contract for parsers that read the rest of a directive, after its keyword token, from the stream
 * and return one node for it.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public interface ITailParser<NODE> {
    
    /**
     * The implementations shown here return null when parsing fails, and they use
     * directiveSourceRange both for the built node and for directive-level errors.
     */
    NODE parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException;
    
    
    
}
