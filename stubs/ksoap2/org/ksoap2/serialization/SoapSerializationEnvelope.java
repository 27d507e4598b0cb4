/* Stand-in for kSOAP2's SoapSerializationEnvelope (see org.ksoap2.SoapEnvelope). */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services want the call's parameters in the call's namespace */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    public Object getResponse() {
        return bodyIn;
    }
}
