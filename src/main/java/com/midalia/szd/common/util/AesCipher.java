/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding through the Bouncy Castle
 * provider, passing ciphertext around as Base64 text. Both methods share one static key, built on
 * first use from keySeed, and both return an empty string if any step fails.
 */
package com.midalia.szd.common.util;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

/**加解密工具类*/
public class AesCipher {
	/**密钥算法*/
    public static final String KEY_ALGORITHM = "AES";
    /**加密/解密算法/工作模式/填充方式*/
    public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";
     
    private static Key secretKey;
     
    private static String keySeed = "REPLACE_WITH_AES_KEY_SEED";
    
    public static void init() throws Exception {
        byte[] keyBytes = keySeed.getBytes("UTF-8");
        // The key is always 32 bytes: seed bytes fill it from the start, a longer seed is cut at
        // 32, and a shorter one leaves zeros at the end (a 10-byte seed gives 10 seed bytes plus
        // 22 zeros).
        byte[] key = new byte[32];
        
        for(int i=0;i<keyBytes.length && i<key.length;i++){
			key[i] = keyBytes[i];
		}
        
        secretKey = new SecretKeySpec(key, KEY_ALGORITHM);
    }
     
    public static String encrypt(String content) {
        String encStr = "";
        try{
        	// Builds the key on first use, so callers need not call init() beforehand.
        	if(secretKey == null){
        		init();
        	}
        	
            // The provider must be registered before it is requested by the name "BC". Adding it
            // again does nothing when a provider of that name is already installed.
            Security.addProvider(new BouncyCastleProvider());
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM,"BC");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
             
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            encStr = Base64.toBase64String(result);
        }catch(Exception ex){}
        
        return encStr;
    }

    public static String decrypt(String content) {
        String decStr = "";
        try{
        	if(secretKey == null){
        		init();
        	}
        	
        	// A malformed Base64 input throws into the catch, so the method returns an empty
        	// string.
        	byte[] contentBytes = Base64.decode(content);
        	
            Security.addProvider(new BouncyCastleProvider());
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM,"BC");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
             
            byte[] result = cipher.doFinal(contentBytes);
            decStr = new String(result);
        }catch(Exception ex){}
        
        return decStr;
    }
}
