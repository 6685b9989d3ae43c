/*
 * A node that carries a label and exposes only that label's name.
 */
package garnemex.pass.asmnode;

public interface ILabelNode {
    public String getName();
}
