/*
 * Callback that receives the outcome of a request as one string.
 */
package com.valrolin.fieldclouddesk.others.listener;

public interface MyRequestFinishedListener {
    public void requestResult(String result);
}
