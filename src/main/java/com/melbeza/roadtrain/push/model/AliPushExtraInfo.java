/*
 * A mutable holder for the extra fields of a push message. Every field is set only through its
 * setter and read back through its getter, with no checks, conversions or links between fields. A
 * field that was never set reads as Java's default: null for the strings and 0 for fromType.
 * Callers decide which fields a given message fills.
 */
package com.melbeza.roadtrain.push.model;

/**
 * 阿里云推送<br>
 * 包含推送中的extra信息的model
 */
public class AliPushExtraInfo {

    private String from;
    private String to;
    private String content;
    private String conversationId;
    /**
     * This is the only primitive field, so a sender that never sets it cannot be told apart from
     * one that sets 0.
     */
    private int fromType;
    private String appUrl;

    private String senderName;
    private String matchId;
    private String demandId;

    public String getAppUrl() {
        return appUrl;
    }

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getDemandId() {
        return demandId;
    }

    public String getFrom() {
        return from;
    }

    public int getFromType() {
        return fromType;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTo() {
        return to;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
