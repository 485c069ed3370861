package com.alredex.audioedittrack.data.network.model;

/**
 * WeChat's own answer: no code envelope.
 */
public class WxTokenResponse {
    public String access_token;
    public String openid;
}
