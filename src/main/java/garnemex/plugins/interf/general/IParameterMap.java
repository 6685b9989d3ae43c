/*
 * Gives read access to named parameters: raw values, their names and source positions, and typed
 * getters for string, boolean, int and enum values that each take a default value.
 */
package garnemex.plugins.interf.general;

import java.util.Collection;

public interface IParameterMap {

    boolean exist(String name);
    IValue getValue(String name);
    Collection<String> getParameterNames();
    ISourceRange getSourceRange(String name);

    String getStringValue(String name, String defaultValue);
    boolean getBoolValue(String name, boolean defaultValue);
    int getIntValue(String name, int defaultValue);

    <T extends Enum<?>> T getEnumValue(Class<T> enumClass, String name, T defaultValue);

}
