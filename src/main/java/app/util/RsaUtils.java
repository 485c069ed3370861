/*
 * RSA in ECB mode with PKCS#1 padding, keyed by X.509-encoded key bytes that BytesCodec decodes
 * from the key string. decryptRsa decodes the text with BytesCodec, decrypts it and reads the
 * result as UTF-8. encryptRsa encrypts the UTF-8 bytes and encodes the result with BytesCodec.
 * Both print any exception and return "".
 */
package app.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import codec.BytesCodec;

public class RsaUtils {
    public static String decryptRsa(String text, String publickKey) {
        String value = "";
        try {
            byte[] keyBytes = BytesCodec.decode(publickKey);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey aPublic = keyFactory.generatePublic(x509KeySpec);
            //rsa解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, aPublic);
            byte[] textByte = text.getBytes("UTF-8");
            byte[] result = cipher.doFinal(BytesCodec.decode(text));
            value = new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String encryptRsa(String text, String privateKey) {
        String value = "";
        try {
            byte[] keyBytes = BytesCodec.decode(privateKey);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The privateKey argument is parsed as an X.509 public key spec, so it must hold that
            // encoding.
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding caps the input at the key size minus 11 bytes, which is 117 bytes for
            // a 1024-bit key; longer text throws, and "" is returned.
            byte[] result = cipher.doFinal(text.getBytes("UTF-8"));
            value = BytesCodec.encode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
