package garnemex.plugins.interf.macro;

/**
 * Describes a macro plug-in: the name it is called by.
 */
public class MacroDefinition {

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
