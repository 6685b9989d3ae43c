/*
 * Lets a node bind itself to a label node and report whether it accepted.
 */
package garnemex.pass.asmnode;

public interface ILabelConnectorNode {
    boolean connectToLabel(ILabelNode node);
}
