/*
 * Config answer whose data is a flat map from string keys to string values.
 */
package com.alredex.audioedittrack.data.network.model;

import java.util.Map;

public class ConfigResponse extends BaseResponse {
    public Map<String, String> data;
}
