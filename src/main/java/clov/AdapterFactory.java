/*
 * Declares the single hook that turns a class name into an AdNetwork, letting reflection errors
 * propagate to the caller.
 */
package clov;

import java.lang.reflect.InvocationTargetException;

import org.lorvaria.mediation.core.base.AdNetwork;

public interface AdapterFactory {

  AdNetwork createAdapter(String className) throws ClassNotFoundException, IllegalAccessException,
      InstantiationException, NoSuchMethodException, InvocationTargetException;
}
