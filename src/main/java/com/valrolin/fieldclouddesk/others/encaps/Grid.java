package com.valrolin.fieldclouddesk.others.encaps;

/**
 * One dashboard tile: its caption, icon, the screen it opens and its group (attendance, admin,
 * service, project or notes).
 */
public class Grid {

    private String title;
    private int icon;
    private Class<?> activity;
    private String group;

    public Grid(String title, int icon, Class<?> activity, String group) {
        this.title = title;
        this.icon = icon;
        this.activity = activity;
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public String getGroup() {
        return group;
    }
}
