/*
 * Builds the IQ payload used by XmppService.loadGroupOfflineMessage: a single uid element holding
 * the current user id, read from getMyUid each time the XML is produced.
 */
package com.midalia.szd.service;

import com.midalia.szd.xmpp.RequestIQ;

import org.jivesoftware.smack.packet.IQ;

final class GroupOfflineRequest extends RequestIQ {

    GroupOfflineRequest(String namespace, IQ.Type type) {
        super(namespace, type);
    }

    @Override
    public String getXML() {
        StringBuilder xml = new StringBuilder();
        xml.append("<uid>").append(XmppService.getMyUid()).append("</uid>");
        return xml.toString();
    }
}
