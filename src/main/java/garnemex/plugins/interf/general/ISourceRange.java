package garnemex.plugins.interf.general;

/**
 * A position in the source, passed along with errors.
 */
public interface ISourceRange {
}
