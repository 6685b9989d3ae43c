/*
 * Holds a list of directive nodes together with the names of their arguments. getDirectives hands
 * out the stored list itself, while getCopyOfDirectives builds a new list of per-node copies, so
 * changes to that copy leave the stored nodes alone.
 */
package garnemex.state.scope;

import java.util.ArrayList;
import java.util.List;

import garnemex.pass.asmnode.AsmNode;

public class ExecutableDirectives {
    private List<AsmNode> directives;
    private List<String> argumentsNames;

    public ExecutableDirectives(List<String> argumentsNames, List<AsmNode> directives) {
        this.directives = directives;
        this.argumentsNames = argumentsNames;
    }
    public List<AsmNode> getDirectives() { return directives; }

    public List<AsmNode> getCopyOfDirectives() {
        ArrayList<AsmNode> ret = new ArrayList<>();
        ret.ensureCapacity(directives.size());
        for (AsmNode node : directives)
            ret.add(node.copy());
        return ret;
    }

    public List<String> getArgumentNames() { return argumentsNames; }
}
