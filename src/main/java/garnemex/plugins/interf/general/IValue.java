package garnemex.plugins.interf.general;

import java.util.List;

/**
 * Representation of a value in the assembler code.
 * Use the getXxx() methods to extract a particular type and
 * the hasXxx() methods to check which types are supported.
 */
public interface IValue {
    /**
     * Call a getter only when the matching has method returns true.
     */
    int getInt();
    double getDouble();
    String getString();
    boolean getBoolean();
    List<IValue> getList();

    boolean hasIntRepresentation();
    boolean hasDoubleRepresentation();
    boolean hasStringRepresentation();
    boolean hasBooleanRepresentation();
    boolean hasListRepresentation();
}
