/*
 * Native ad type that adds no state or behaviour to DefaultNativeAd; its constructor and toString
 * defer entirely to it.
 */
package org.lorvaria.mediation.core.base;

import org.lorvaria.mediation.core.natives.DefaultNativeAd;

public class NativeWrapperAd extends DefaultNativeAd {


    public NativeWrapperAd(){



    }



    @Override
    public String toString() {
        return super.toString();
    }
}
