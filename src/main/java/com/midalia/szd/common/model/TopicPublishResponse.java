/*
 * Response returning a topic id together with its Topic info.
 */
package com.midalia.szd.common.model;

public class TopicPublishResponse extends CommonResponse {

    public int topic;
    public com.midalia.szd.common.model.Topic topicInfo;

}
