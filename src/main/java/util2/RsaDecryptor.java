package util2;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaDecryptor {


    /**
     * 用 Base64 编码的 RSA 私钥解密 Base64 编码的数据
     */
    public static String decrypt(String rsaMiValue, String data) throws Exception {
        // Both the key and the data are Base64. The key must be PKCS#8-encoded.
        byte[] asciiBytes = Base64Utils.decodeBase64(rsaMiValue);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(asciiBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // PKCS#1 v1.5 padding, named so that every provider strips it (plain "RSA" means no
        // padding on Android).
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] clearByte = cipher.doFinal(Base64Utils.decodeBase64(data));
        // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
        return new String(clearByte);
    }


}
