/*
 * Holds one RSA private key set through setPrivateKey and uses it in encryptAdInfo to decrypt ad
 * info via RsaDecryptor. It logs both input and result as warnings and returns an empty string on
 * any exception.
 */
package util2;

/**
 * 广告信息解密工具：用 Base64 编码的 RSA 私钥解密广告信息
 */
public class AdInfoEncryptor {

    public static void setPrivateKey(String privateKey) {
        AdInfoEncryptor.privateKey = privateKey;
    }

    private static String privateKey="";

    public static String encryptAdInfo(String adInfoEncrypt) {
        try {
            String adInfo = RsaDecryptor.decrypt(privateKey, adInfoEncrypt);
            Logger.logWarn("AdInfoUtil","adInfoEncrypt: " +adInfoEncrypt);
            Logger.logWarn("AdInfoUtil","adInfo: "+adInfo);
            return adInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

}
