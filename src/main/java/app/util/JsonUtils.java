/*
 * Converts objects to JSON and parses JSON into a class or a list. The shared Gson is created by
 * getGson on first use, under a class-level lock with a second null check.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils
{
    public static Gson gson;
    
    public JsonUtils()
    {
        throw new UnsupportedOperationException();
    }
    
    public static String toJson(Object object)
    {
        getGson();
        
        return null != gson ? gson.toJson(object) : null;
    }
    
    public static <T> T fromJson(String json, Class<T> clazz)
    {
        getGson();
        
        return null != gson ? gson.fromJson(json, clazz) : null;
    }
    
    public static <T> List<T> fromJsonList(String json, Class<T> clazz)
    {
        getGson();
        // This local Gson shadows the shared field, so list parsing uses a fresh instance on each
        // call.
        Gson gson = new Gson();
        
        List<T> lst = new ArrayList<T>();
        
        // json must be a JSON array; an object or a primitive makes getAsJsonArray throw.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array)
        {
            lst.add(gson.fromJson(elem, clazz));
        }
        
        return lst;
    }
    
    public static Gson getGson()
    {
        // 增加双重锁定检查
        if (null == gson)
        {
            synchronized (JsonUtils.class)
            {
                if (null == gson)
                {
                    gson = new Gson();
                }
            }
        }
        
        return gson;
    }
}
