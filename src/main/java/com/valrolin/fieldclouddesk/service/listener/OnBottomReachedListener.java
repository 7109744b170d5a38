/*
 * Single-method callback contract that hands one int position to its implementer.
 */
package com.valrolin.fieldclouddesk.service.listener;

public interface OnBottomReachedListener {
    void onBottomReached(int position);
}
