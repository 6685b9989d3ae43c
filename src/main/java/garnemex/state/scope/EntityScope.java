package garnemex.state.scope;

import java.util.Map;

/**
 * A scope of named entities (macros, plug-ins, functions) that looks names up through its parents.
 */
public interface EntityScope<T> {

    /**
     * Looks up the nearest definition, in this scope and then each ancestor. Returns null if none
     * defines the name.
     */
    T get(String name);

    /**
     * Defines the name in this scope, replacing an earlier local definition.
     */
    void put(String name, T entity);

    /**
     * Only this scope's own definitions, without those of its ancestors.
     */
    Map<String, T> getLocalDefinedEntities();
}
