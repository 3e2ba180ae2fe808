/*
 * Turns a Smack Message into the payload of a chat IQ: an XML-escaped body element followed by a
 * msgType element whose value comes from the message's msgType extension, with the text message
 * type passed alongside. XmppService.sendPrivateMessage builds it, and the XML is produced when
 * the packet is serialized.
 */
package com.midalia.szd.service;

import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.constants.MessageTypes;
import com.midalia.szd.xmpp.RequestIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.MessageExtension;
import org.jivesoftware.smack.util.StringUtils;

final class PrivateMessageRequest extends RequestIQ {
    final Message message;

    PrivateMessageRequest(String namespace, IQ.Type type, Message message) {
        super(namespace, type);
        this.message = message;
    }

    @Override
    public String getXML() {
        MessageExtension me = (MessageExtension) this.message.getExtension("msgType", "msgType");
        String xml_type = CommonUtils.getMessageExtensionValue(me, String.valueOf(MessageTypes.MSG_TYPE_TEXT));
        String xml_body = message.getBody();
        StringBuilder xml = new StringBuilder();
        // Only the body is escaped; the type value is written as is, so it has to be plain text
        // such as a number.
        xml.append("<").append("body").append(">")
                .append(StringUtils.escapeForXML(xml_body))
                .append("</").append("body").append(">");
        xml.append("<").append("msgType").append(">")
                .append(xml_type)
                .append("</").append("msgType").append(">");
        return xml.toString();
    }
}
