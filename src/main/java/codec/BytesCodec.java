package codec;

import android.util.Base64;

/**
 * Base64 for the encrypted values the app stores and sends.
 */
public class BytesCodec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
