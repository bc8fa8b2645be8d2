/*
 * Carries nine String settings for object storage uploads: endpoint, bucket, ossAccessKeyId,
 * ossAccessKeySecret, ossToken, an image URL, a callback URL and two time values. Each has a plain
 * getter and setter and starts null. No field is checked or parsed, so over_time and validityTime
 * stay text and callers must compare or convert them themselves.
 */
package com.daldavik.model.oss;

public class OSSUpdate {
    /**
     * All nine fields share one declaration, so each is private and none is given a default.
     */
    private String endpoint,ossAccessKeySecret,ossAccessKeyId,img_url,ossToken,
    over_time,call_back_url,validityTime,bucket;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getOssAccessKeyId() {
        return ossAccessKeyId;
    }

    public void setOssAccessKeyId(String ossAccessKeyId) {
        this.ossAccessKeyId = ossAccessKeyId;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOssToken() {
        return ossToken;
    }

    public void setOssToken(String ossToken) {
        this.ossToken = ossToken;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getOssAccessKeySecret() {
        return ossAccessKeySecret;
    }

    public void setOssAccessKeySecret(String ossAccessKeySecret) {
        this.ossAccessKeySecret = ossAccessKeySecret;
    }

    public String getCall_back_url() {
        return call_back_url;
    }

    public void setCall_back_url(String call_back_url) {
        this.call_back_url = call_back_url;
    }
}
