package garnemex.state.libraries;

import java.util.ArrayList;
import java.util.List;

import garnemex.pass.function.Function;

/**
 * A set of constants and functions installed into a namespace by NamespaceManager.addLibrary.
 */
public interface ILibrary {

    /**
     * The class's simple name, the name NamespaceManager.addLibrary reports it under.
     */
    default String getName() {
        return getClass().getSimpleName();
    }

    default List<LibConstant> getConstants() {
        // A new empty list on each call, so a library without constants need not override this.
        return new ArrayList<>();
    }

    List<Function> getFunctions();
}
