/** Replacement for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by any registry): writes bodyOut
 * (a SoapObject) as a SOAP 1.0/1.1/1.2 envelope, document/literal for .NET (dotNet) or RPC/encoded otherwise,
 * and reads a response envelope's first body element into bodyIn (a SoapObject, or a SoapFault). */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
    public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";

    public final int version;
    public final String env;
    public final String enc;
    public final String xsd;
    public final String xsi;

    /** true：按 .NET 的 document/literal 写参数（带方法命名空间、不写编码属性） */
    public boolean dotNet;
    /** 请求体：要调用的方法 */
    public Object bodyOut;
    /** 响应体的第一个元素：SoapObject，或 SoapFault */
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
        if (version == VER12) {
            env = ENV2003;
            enc = ENC2003;
        } else {
            env = ENV;
            enc = ENC;
        }
        if (version == VER10) {
            xsd = XSD1999;
            xsi = XSI1999;
        } else {
            xsd = XSD;
            xsi = XSI;
        }
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * 响应方法元素的内容：没有子元素时 null，一个时就是它（文本或 SoapObject），多个时为它们的 Vector
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject result = (SoapObject) bodyIn;
        if (result.getPropertyCount() == 0) {
            return null;
        } else if (result.getPropertyCount() == 1) {
            return result.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            all.add(result.getProperty(i));
        }
        return all;
    }

    // ---------------------------------------------------------------- 写请求

    /** 整个请求信封（UTF-8 文本） */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(xsi).append("\" xmlns:d=\"").append(xsd)
                .append("\" xmlns:c=\"").append(enc).append("\" xmlns:v=\"").append(env).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject method = (SoapObject) bodyOut;
            if (dotNet) {
                sb.append('<').append(method.getName());
                if (method.getNamespace() != null && method.getNamespace().length() > 0) {
                    sb.append(" xmlns=\"").append(escape(method.getNamespace())).append('"');
                }
                sb.append('>');
                writeProperties(sb, method);
                sb.append("</").append(method.getName()).append('>');
            } else {
                sb.append("<n0:").append(method.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
                        .append(escape(method.getNamespace() == null ? "" : method.getNamespace())).append("\">");
                writeProperties(sb, method);
                sb.append("</n0:").append(method.getName()).append('>');
            }
        } else if (bodyOut != null) {
            throw new IllegalArgumentException("bodyOut is not a SoapObject: " + bodyOut.getClass());
        }
        sb.append("</v:Body>");
        sb.append("</v:Envelope>");
        return sb.toString();
    }

    private void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            writeElement(sb, object.getPropertyName(i), object.getProperty(i));
        }
    }

    private void writeElement(StringBuilder sb, String name, Object value) {
        if (value == null) {
            sb.append('<').append(name).append(" i:nil=\"true\" />");
            return;
        }
        if (value instanceof List) {
            // 列表：同名元素逐个写出
            for (Object item : (List<?>) value) {
                writeElement(sb, name, item);
            }
            return;
        }
        sb.append('<').append(name);
        if (value instanceof SoapObject) {
            SoapObject child = (SoapObject) value;
            if (!dotNet && child.getNamespace() != null && child.getNamespace().length() > 0) {
                sb.append(" xmlns=\"").append(escape(child.getNamespace())).append('"');
            }
            sb.append('>');
            writeProperties(sb, child);
        } else if (value instanceof Map) {
            sb.append('>');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeElement(sb, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            String[] typed = typeAndText(value);
            if (!dotNet) {
                sb.append(" i:type=\"d:").append(typed[0]).append('"');
            }
            sb.append('>').append(escape(typed[1]));
        }
        sb.append("</").append(name).append('>');
    }

    /** 简单值的 XML Schema 类型与文本；整数值的 Double（来自 JSON）按整数写 */
    private static String[] typeAndText(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return new String[]{"int", value.toString()};
        }
        if (value instanceof Long) {
            return new String[]{"long", value.toString()};
        }
        if (value instanceof Boolean) {
            return new String[]{"boolean", value.toString()};
        }
        // Double, Float and BigDecimal values are written here. ksoap2 throws "Cannot serialize"
        // for them unless a float marshal is registered. A whole value under 1e15 is written as
        // int or long: 3.0 becomes int 3, and 5e9 fails l == (int) l, so it becomes long
        // 5000000000. A value of 2.5 stays a double.
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                long l = (long) d;
                return new String[]{l == (int) l ? "int" : "long", Long.toString(l)};
            }
            return new String[]{"double", value.toString()};
        }
        if (value instanceof BigDecimal) {
            return new String[]{"decimal", ((BigDecimal) value).toPlainString()};
        }
        return new String[]{"string", value.toString()};
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\r':
                    sb.append("&#13;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- 读响应

    /** 读响应信封：Body 的第一个元素放进 bodyIn */
    public void parse(InputStream in) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            try {
                // 响应里不接受 DOCTYPE（外部实体）
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // 该解析器不认这个特性
            }
            document = factory.newDocumentBuilder().parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad SOAP response: " + e.getMessage(), e);
        }
        Element envelope = document.getDocumentElement();
        if (!"Envelope".equals(envelope.getLocalName())) {
            throw new IOException("not a SOAP envelope: <" + envelope.getNodeName() + ">");
        }
        Element body = firstChild(envelope, "Body");
        if (body == null) {
            throw new IOException("SOAP envelope without Body");
        }
        Element first = firstChild(body, null);
        if (first == null) {
            bodyIn = null;
        } else if ("Fault".equals(first.getLocalName())) {
            bodyIn = readFault(first);
        } else {
            bodyIn = readObject(first);
        }
    }

    private SoapFault readFault(Element fault) {
        String code;
        String reason;
        String actor;
        Element detail;
        // A SOAP 1.2 fault comes back as a plain SoapFault, with Code/Value, Reason/Text and Role
        // put into faultcode, faultstring and faultactor. ksoap2 instead builds a SoapFault12 for
        // version 1.2. The branch here goes by the fault's namespace, not by the envelope version.
        if (ENV2003.equals(fault.getNamespaceURI())) {
            // SOAP 1.2：Code/Value、Reason/Text、Role、Detail
            Element codeElement = firstChild(fault, "Code");
            code = textOf(codeElement == null ? null : firstChild(codeElement, "Value"));
            Element reasonElement = firstChild(fault, "Reason");
            reason = textOf(reasonElement == null ? null : firstChild(reasonElement, "Text"));
            actor = textOf(firstChild(fault, "Role"));
            detail = firstChild(fault, "Detail");
        } else {
            code = textOf(firstChild(fault, "faultcode"));
            reason = textOf(firstChild(fault, "faultstring"));
            actor = textOf(firstChild(fault, "faultactor"));
            detail = firstChild(fault, "detail");
        }
        return new SoapFault(code, reason, actor, detail == null ? null : readObject(detail));
    }

    private SoapObject readObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                object.addProperty(child.getLocalName(), readValue(child));
            }
        }
        return object;
    }

    private Object readValue(Element element) {
        String nil = element.getAttributeNS(xsi, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            return null;
        }
        if (firstChild(element, null) != null) {
            return readObject(element);
        }
        // Gives a plain String, unlike ksoap2, which gives a SoapPrimitive for a simple text
        // element, so a caller that casts getResponse() to SoapPrimitive fails against this stub.
        return element.getTextContent();
    }

    /** 名为 localName（null 为任意）的第一个子元素 */
    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String textOf(Element element) {
        return element == null ? null : element.getTextContent();
    }
}
