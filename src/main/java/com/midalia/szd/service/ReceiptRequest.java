/*
 * Carries a message receipt as an IQ whose payload is a single chatId element;
 * XmppService.sendMessageReceipt sends it as a RESULT IQ in the receipt namespace.
 */
package com.midalia.szd.service;

import com.midalia.szd.xmpp.RequestIQ;

import org.jivesoftware.smack.packet.IQ;

final class ReceiptRequest extends RequestIQ{
    final String chatId;

    ReceiptRequest(String namespace, IQ.Type type, String chatId) {
        super(namespace, type);
        this.chatId = chatId;
    }

    @Override
    public String getXML() {
        StringBuilder xml = new StringBuilder();
        xml.append("<").append("chatId").append(">")
                .append(chatId)
                .append("</").append("chatId").append(">");
        return xml.toString();
    }
}
