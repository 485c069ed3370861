/*
 * Produces a request signature. sortParams drops null and empty values and orders the keys,
 * buildSignString joins each key with its value and then adds appKey, and signParams hashes that
 * text with md5Hex. A null parameter map gives null at each step.
 */
package app.util;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtils
{

    public static String md5Hex(String para)
    {
        char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try
        {
            byte[] btInput = para.getBytes("utf-8");
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            // Each digest byte gives two characters, high nibble first. The & 0xf after >>> 4
            // strips sign extension, so byte -1 yields "FF" and 0x3C yields "3C". The 16-byte MD5
            // digest becomes 32 uppercase hex characters.
            for (int i = 0; i < j; i++)
            {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toUpperCase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String signParams(HashMap<String, String> paramsMap, String appKey)
    {
        
        String buff = buildSignString(paramsMap, appKey);
        if (buff != null)
        {
            return md5Hex(buff);
        }
        else
        {
            return null;
        }
    }
    
    public static SortedMap<String, String> sortParams(Map<String, String> params)
    {
        if (params == null)
        {
            return null;
        }
        
        // TreeMap orders keys by natural String order, so uppercase letters sort before lowercase
        // ones.
        SortedMap<String, String> result = new TreeMap<String, String>();
        
        for (String key : params.keySet())
        {
            Object value = params.get(key);
            
            if (value != null && !"".equals(value))
            {
                result.put(key, value.toString());
            }
        }
        return result;
    }
    
    public static String buildSignString(HashMap<String, String> params, String appKey)
    {
        SortedMap<String, String> paramsMap = sortParams(params);
        
        if (paramsMap != null)
        {
            StringBuffer result = new StringBuffer();
            for (Map.Entry<String, String> param : paramsMap.entrySet())
            {
                // Pairs are joined with no separator, and a non-empty appKey is appended twice:
                // {b=2, a=1, c=""} with appKey "k" gives "a1b2kk".
                result.append(param.getKey() + param.getValue());
            }
            if (appKey != null && !"".equals(appKey))
            {
                result.append(appKey);
                result.append(appKey);
            }
            return result.toString();
        }
        else
        {
            return null;
        }
    }
    
}
