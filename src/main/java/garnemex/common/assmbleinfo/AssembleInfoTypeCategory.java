/*
 * Groups info types, and meta kinds expand into predefined or source-specific ones.
 */
package garnemex.common.assmbleinfo;

public enum AssembleInfoTypeCategory {
	meta,
	predefined,
	sourceSpecific;
}
