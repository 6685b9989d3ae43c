package garnemex.plugins.interf.autoincludefile;

/**
 * Describes an auto-include file: the jar it comes from and its resource path.
 */
public class AutoIncludeFileDefinition {

    /**
     * Both fields stay null until set; nothing here checks them.
     */
    private String jarName;
    private String filePath;

    public String getJarName() {
        return jarName;
    }

    public void setJarName(String jarName) {
        this.jarName = jarName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
