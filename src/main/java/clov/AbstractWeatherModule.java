/*
 * Empty abstract base type; it declares no members and no behavior.
 */
package clov;

public abstract class AbstractWeatherModule {
}
