package garnemex.plugins.interf.modifier;

/**
 * Describes a modifier plug-in: the name it is called by.
 */
public class ModifierDefinition {

    /**
     * Stays null until setName is called.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
