/*
 * Base for IQ requests whose child element is a request element in the given namespace, wrapping
 * the subclass's getXML output; the one-argument constructor makes it a GET.
 */
package com.midalia.szd.xmpp;

import org.jivesoftware.smack.packet.IQ;

/**
 * 服务器IQ
 */
public abstract class RequestIQ extends IQ {

    private String namespace;

    public RequestIQ(String namespace, Type type) {
        this.namespace = namespace;
        setType(type);
    }

    public RequestIQ(String namespace) {
        this.namespace = namespace;
        setType(Type.GET);
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<request xmlns=\"").append(namespace).append("\">");
        builder.append(getXML()).append("</request>");
        return builder.toString();
    }

    public abstract String getXML();
}
