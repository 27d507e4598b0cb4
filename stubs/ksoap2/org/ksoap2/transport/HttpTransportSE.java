/*
 * Stand-in for kSOAP2's HttpTransportSE (see org.ksoap2.SoapEnvelope): posts the envelope as a
 * SOAP 1.1 request and puts the result's text into the envelope, or throws on a SOAP fault or an
 * HTTP error.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final int TIMEOUT = 20000;
    final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request(envelope).getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null)
            throw new IOException("HTTP request failed, HTTP status: " + status);
        Element body;
        try (InputStream reply = in) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(reply).getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("HTTP request failed, HTTP status: " + status + " (" + e.getMessage() + ")");
        }
        Element answer = body == null ? null : first_element(body);
        if (answer != null && "Fault".equals(answer.getLocalName()))
            throw new IOException(answer.getElementsByTagName("faultstring").item(0).getTextContent());
        if (status != HttpURLConnection.HTTP_OK || answer == null)
            throw new IOException("HTTP request failed, HTTP status: " + status);
        Element result = first_element(answer);
        // Only the result element's text is kept, so a result with child elements is flattened
        // into one string; kSOAP2 builds a SoapObject for such a result and a SoapPrimitive only
        // for a simple value.
        envelope.bodyIn = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    static String request(SoapEnvelope envelope) {
        SoapObject call = (SoapObject) envelope.bodyOut;
        boolean dot_net = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        // .NET reads the parameters in the call's namespace; others take them unqualified
        String tag = dot_net ? call.name : "n0:" + call.name;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>")
                .append('<').append(tag).append(dot_net ? " xmlns=\"" : " xmlns:n0=\"").append(escape(call.namespace)).append("\">");
        for (Map.Entry<String, Object> p : call.properties.entrySet())
            xml.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(p.getValue())))
                    .append("</").append(p.getKey()).append('>');
        return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Element first_element(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }
}
