/*
 * Two-method callback contract; each method receives one int position from its caller.
 */
package com.valrolin.fieldclouddesk.service.listener;

public interface PreventiveListener {
    void openMap(int position);
    void callCustomer(int position);
}
