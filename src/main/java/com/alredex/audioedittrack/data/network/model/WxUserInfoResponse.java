package com.alredex.audioedittrack.data.network.model;

/**
 * WeChat's own answer: no code envelope.
 */
public class WxUserInfoResponse {
    public String unionid;
    public String nickname;
    public String headimgurl;
}
