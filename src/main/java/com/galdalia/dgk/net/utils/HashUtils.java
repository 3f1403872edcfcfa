/*
 * Computes MD5 digests and HMAC-SHA1 codes of strings with the standard Java security APIs and
 * renders the resulting bytes through ConvertUtils.bytesToString.
 */
package com.galdalia.dgk.net.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5加密
 * 算法一：Java标准javax.crypto.Mac，执行HMAC-SHA1消息验证码生成散列.。
 */
public class HashUtils {

    private final static String keyToolsLabel = "KeyTools";

    /**
     * MD5加密
     * md5 字符串
     */
    public static String md5(String original) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset, which decides the digest of
            // non-ASCII text.
            messageDigest.update(original.getBytes());
            byte[] bytes = messageDigest.digest();
            return ConvertUtils.bytesToString(bytes);
        } catch (NoSuchAlgorithmException ignored) {
        }
        // Only reached if no MD5 provider exists; a null input throws before this instead.
        return "";
    }

    private static final String hmacAlgorithm = "HmacSHA1";

    /**
     * HMAC-SHA1 签名
     *
     * @param data 需要加密的字符串
     * @param key  加密的密钥数据
     * @return 返回加密后的字符串
     * @throws SignatureException 执行签名异常
     */
    public static String hmacSha1(String data, String key) throws SignatureException {
        // The key and the data are both encoded with the platform default charset before signing.
        try {
            // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), hmacAlgorithm);
            // 生成一个指定Mac算法 的 Mac对象
            Mac mac = Mac.getInstance(hmacAlgorithm);
            // 用给定密钥初始化 Mac对象
            mac.init(signingKey);
            // 完成 Mac操作
            byte[] rawHmac = mac.doFinal(data.getBytes());
            return ConvertUtils.bytesToString(rawHmac);
        } catch (Exception e) {
            // Every failure, including a null key or data, is rethrown as SignatureException
            // carrying the cause's message.
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }
}
