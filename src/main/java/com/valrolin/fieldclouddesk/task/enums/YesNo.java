/*
 * Yes/no constants whose yn() returns the lowercase strings yes and no.
 */
package com.valrolin.fieldclouddesk.task.enums;

public enum YesNo {

    YES("yes"), NO("no");

    private String yn;

    YesNo(String yn) {
        this.yn = yn;
    }

    public String yn() {
        return yn;
    }
}
