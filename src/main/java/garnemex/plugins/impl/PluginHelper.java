/*
 * Declares an empty class that has no fields or methods.
 */
package garnemex.plugins.impl;

public class PluginHelper
{
}
