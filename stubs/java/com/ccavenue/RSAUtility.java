// Stand-in for the CCAvenue merchant kit's RSAUtility: RSA/ECB/PKCS1Padding encryption with a
// base64 X.509 public key (whitespace and PEM header lines are ignored). The output is base64 on
// one line; any failure gives "".
package com.ccavenue;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtility {

    public static String encrypt(String plainText, String key) {
        try {
            String base64 = key.replaceAll("-----[^-]*-----", "").replaceAll("\\s", "");
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
