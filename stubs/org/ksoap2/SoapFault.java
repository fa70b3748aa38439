/** Replacement for ksoap2's SoapFault (ksoap2 is not served by any registry): the Fault element of a SOAP
 * response body, thrown by SoapSerializationEnvelope.getResponse(). */
package org.ksoap2;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;

public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;
    public final String faultactor;
    /** detail 元素的内容，没有时为 null */
    public final SoapObject detail;

    /**
     * detail is a SoapObject here, whereas ksoap2's SoapFault holds a kXML Node.
     */
    public SoapFault(String faultcode, String faultstring, String faultactor, SoapObject detail) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.faultactor = faultactor;
        this.detail = detail;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
