/*
 * Callback that is passed a single int when an item is clicked.
 */
package com.valrolin.fieldclouddesk.others.listener;

public interface OnItemClickListener {
    public void itemClicked(int v);
}
