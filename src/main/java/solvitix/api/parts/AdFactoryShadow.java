package solvitix.api.parts;

/**
 * 给AD插件的空壳，只实现V1。
 */
public interface AdFactoryShadow extends AdFactoryV1Shadow {
}
