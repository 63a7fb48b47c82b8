package com.dravara.milu.data.network.model.request;

/**
 * Request body of a feedback: its type, text, the user's contact, the session and the uploaded
 * images' URLs joined by ";". The JSON keys are the field names.
 */
public class FeedbackModel {
    public int feedbackType;
    public String content;
    public String contact;
    public String sessionId;
    public String imgUrl;
}
