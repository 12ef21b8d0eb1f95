/*
 * Part of the stand-in for the in-house SSP ad SDK: the function types its receivers take.
 */
package clean;

public interface NoArgFunction<R> {
    R invoke();
}
