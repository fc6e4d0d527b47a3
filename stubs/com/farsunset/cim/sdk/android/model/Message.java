package com.farsunset.cim.sdk.android.model;

import com.farsunset.cim.sdk.android.model.proto.CIMProto;

import java.io.Serializable;

/**
 * Stand-in for the CIM push SDK's message: what the server pushes (type-2 frame), named by its
 * action, with a content and a JSON extra.
 */
public class Message implements Serializable {

    private final long id;
    private final String action;
    private final String content;
    private final String sender;
    private final String extra;

    public Message(CIMProto.Message message) {
        id = message.getId();
        action = message.getAction();
        content = message.getContent();
        sender = message.getSender();
        extra = message.getExtra();
    }

    public long getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "Message{id=" + id + ", action=" + action + ", content=" + content + ", sender=" + sender + ", extra=" + extra + "}";
    }
}
