/*
 * Generic response wrapper holding an untyped data payload, a success flag that starts false, and
 * an int requestType; reading data needs a cast to the expected type.
 */
package com.garvaren.domain.resp;

public class BaseRespInfo {
    private  Object   data;
    private  boolean  isSuccess;
    private  int  requestType;


    public Object getData() {
        return data;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
