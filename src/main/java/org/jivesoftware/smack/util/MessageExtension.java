package org.jivesoftware.smack.util;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The app's own message extension: one element holding a text value in a namespace of its own,
 * e.g. &lt;msgType xmlns="msgType"&gt;1&lt;/msgType&gt;.
 */
public class MessageExtension implements PacketExtension {

    private final String elementName;
    private final String namespace;
    private final String value;

    public MessageExtension(String elementName, String namespace, String value) {
        this.elementName = elementName;
        this.namespace = namespace;
        this.value = value;
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngelBracket();
        xml.escape(value == null ? "" : value);
        xml.closeElement(this);
        return xml;
    }

    /**
     * Reads a received extension back into a MessageExtension; registered per element name.
     */
    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            String name = parser.getName();
            String ns = parser.getNamespace();
            return new MessageExtension(name, ns, parser.nextText());
        }
    }
}
