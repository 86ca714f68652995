package app.share;

/**
 * All fields are public and stay null until a caller assigns them. Nothing here fills in or checks
 * sign.
 */
public class AuthParams {

    /**
     * 应用ID
     */
    public String appId;
    /**
     * 应用安全码
     */
    public String appKey;
    /**
     * 请求时间
     */
    public String timestamp;
    /**
     * 随机字符串
     */
    public String nonce;
    /**
     * 请求到的token
     */
    public String token;
    /**
     * 签名
     */
    public String sign;

    /** Share content, filled by the screen that shares. */
    public String title;
    public String description;
    public String url;
    public String imageUrl;
}
