package com.alredex.audioedittrack.data.network.model;

/**
 * The envelope every answer of the app's server shares: code 0 means success, msg says why not.
 */
public class BaseResponse {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
