/*
 * Carries one network, its request parameter and the listener for a single load as one value; the
 * constructor stores the three references as given, and all three fields stay public and mutable.
 */
package org.lorvaria.mediation.bean;

import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.base.AdNetwork;
import org.lorvaria.mediation.core.base.BaseAdParameter;

public class AdLoadBundle {


    public AdNetwork adNetwork;
    public BaseAdParameter baseParameter;
    public AdLoadListener loadListener;


    public AdLoadBundle(AdNetwork adNetwork,BaseAdParameter parameter,AdLoadListener loadListener){
        this.adNetwork = adNetwork;
        this.baseParameter = parameter;
        this.loadListener = loadListener;
    }


}
