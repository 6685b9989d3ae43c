/*
 * Marker interface with no methods that the plugin kinds below extend.
 */
package garnemex.plugins.interf;

public interface IPlugin
{
}
