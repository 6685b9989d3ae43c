/*
 * Consumes exactly one token per parse call and returns whatever the supplied factory builds,
 * which is null when the no-argument constructor is used. parseAll returns null rather than a
 * list.
 */
package garnemex.parsing.mainparse;

import java.io.IOException;
import java.util.List;
import java.util.function.Supplier;

import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;

public class DummyDirectiveParser implements IDirectiveParser<AsmNode> {

    private Supplier<AsmNode> nodeCreator = () -> null;

    public DummyDirectiveParser() {

    }

    public DummyDirectiveParser(Supplier<AsmNode> nodeCreator) {
        this.nodeCreator = nodeCreator;
    }

    @Override
    public AsmNode parse(ITokenStream stream, EvaluationState state) throws IOException {
        // The token is taken without inspecting its type.
        stream.next();
        return nodeCreator.get();
    }

    @Override
    public List<AsmNode> parseAll(ITokenStream stream, EvaluationState state) throws IOException {
        return null;
    }
}
