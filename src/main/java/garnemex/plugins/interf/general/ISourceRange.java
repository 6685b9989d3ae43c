/*
 * Locates a span in a named source file by start and end line and position.
 */
package garnemex.plugins.interf.general;

public interface ISourceRange {

    int getStartLineNo();

    int getStartLinePos();

    int getEndLineNo();

    int getEndLinePos();

    String getFileName();
}
