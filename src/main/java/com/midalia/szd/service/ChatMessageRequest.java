/*
 * Wraps a prebuilt message XML string as an IQ request whose payload is that string after
 * XmppService.formatXml rewrites it.
 */
package com.midalia.szd.service;

import com.midalia.szd.xmpp.RequestIQ;

import org.jivesoftware.smack.packet.IQ;

final class ChatMessageRequest extends RequestIQ {
    final String xml;

    ChatMessageRequest(String namespace, IQ.Type type, String xml) {
        super(namespace, type);
        this.xml = xml;
    }

    @Override
    public String getXML() {
        return XmppService.formatXml(xml);
    }
}
