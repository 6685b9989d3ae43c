/*
 * Name and description of one parameter that a feature accepts.
 */
package garnemex.setup.features;

public interface IFeatureParameter {

    String getName();
    String getDescription();
}
