/*
 * Keeps its own name map and falls back to the parent scope when a name is not found there, so
 * inner definitions hide outer ones, while put only ever writes to this scope.
 */
package garnemex.state.scope;

import java.util.HashMap;
import java.util.Map;

public class StdEntityScope<T> implements EntityScope<T> {
    private EntityScope<T> parent;
    private Map<String, T> localDefinedEntities = new HashMap<>();

    public StdEntityScope(EntityScope<T> parent) {
        this.parent = parent;
    }

    @Override
    public T get(String name) {
        T ret = localDefinedEntities.get(name);
        // A name mapped to null here still falls through to the parent.
        if (ret == null && parent != null)
            ret = parent.get(name);

        return ret;
    }

    @Override
    public void put(String name, T entity) {
        localDefinedEntities.put(name, entity);
    }

    @Override
    public Map<String, T> getLocalDefinedEntities() { return localDefinedEntities; }
}
