/*
 * Kinds of feature; their declaration order fixes the catalogue's sort order.
 */
package garnemex.setup.features;

public enum FeatureType {
	directive,
	option,
	preprocessorDirective,
	staticFunction,
	objectFunction,
	value,
	library
}
