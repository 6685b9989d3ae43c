/*
 * Parses one statement from a stream with parse, or keeps parsing statements with parseAll.
 */
package garnemex.parsing.mainparse;

import java.io.IOException;
import java.util.List;

import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.state.EvaluationState;

public interface IDirectiveParser<Node> {
    Node parse(ITokenStream stream, EvaluationState state) throws IOException;

    List<Node> parseAll(ITokenStream stream, EvaluationState state) throws IOException;
}
