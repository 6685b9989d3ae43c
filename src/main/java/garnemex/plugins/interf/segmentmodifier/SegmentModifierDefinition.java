/*
 * Mutable holder that describes a segment modifier: its name, the set of every parameter it
 * accepts, and the set of parameters that must be given. The getters return the live sets, so
 * callers can add entries directly, as BasicUpstartSegmentModifier does in its constructor.
 */
package garnemex.plugins.interf.segmentmodifier;

import java.util.HashSet;
import java.util.Set;

public class SegmentModifierDefinition {

    private String name;
    private Set<String> allParameters = new HashSet<String>();
    private Set<String> nonOptionalParameters = new HashSet<String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<String> getAllParameters() {
        return allParameters;
    }

    public void setAllParameters(Set<String> allParameters) {
        this.allParameters = allParameters;
    }

    public Set<String> getNonOptionalParameters() {
        return nonOptionalParameters;
    }

    public void setNonOptionalParameters(Set<String> nonOptionalParameters) {
        this.nonOptionalParameters = nonOptionalParameters;
    }
}
