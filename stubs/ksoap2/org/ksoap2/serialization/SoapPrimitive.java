/* Stand-in for kSOAP2's SoapPrimitive (see org.ksoap2.SoapEnvelope): the text of a reply's result. */
package org.ksoap2.serialization;

public class SoapPrimitive {
    final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
