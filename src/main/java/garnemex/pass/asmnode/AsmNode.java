/*
 * Abstract base for assembler tree nodes, each driven through meta registrations, then a prepass,
 * then repeated passes until isFinished reports true. Every execute step returns the node that
 * should stand in the tree from then on, which is either this node or a replacement. The callers
 * shown always store that returned node.
 */
package garnemex.pass.asmnode;

import java.util.ArrayList;
import java.util.List;

import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.pass.sideeffect.SideEffect;
import garnemex.state.EvaluationState;
import garnemex.state.FunctionSideOutput;

public abstract class AsmNode {

    public abstract AsmNode copy();

    abstract public AsmNode executeMetaRegistrations(EvaluationState state);

    abstract public AsmNode executePrepass(EvaluationState state);

    abstract public AsmNode executePass(EvaluationState state);

    abstract public boolean isFinished();

    abstract public void deliverOutput(IOutputReciever reciever);

    public static final List<AsmNode> emptyList = new ArrayList<AsmNode>();

    /**
     * Replays each collected side effect against the state, passing null as the second argument. A
     * null side output is silently ignored.
     */
    protected void parseSideOutput(FunctionSideOutput so, EvaluationState state) {
        if (so==null)
            return;
        for (SideEffect sf : so.getSideEffects())
            sf.evaluate(state, null);
    }

    /**
     * Debug text such as AlignDirective[isFinished=false].
     */
    public String toString() {
        return this.getClass().getSimpleName()+"[isFinished="+isFinished()+"]";
    }
}
