/*
 * Stand-in for the kSOAP2 client library, which no registry here serves: only the members that
 * Connectivity calls, doing SOAP 1.1 over HTTP (see transport.HttpTransportSE).
 */
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the version that HttpTransportSE writes */
    public static final int VER11 = 110;

    /** the request's body element, and the value that the reply carries */
    public Object bodyOut, bodyIn;
}
