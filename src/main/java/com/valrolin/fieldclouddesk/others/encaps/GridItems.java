package com.valrolin.fieldclouddesk.others.encaps;

/**
 * Element type of the dashboard's girdList, which nothing fills.
 */
public class GridItems {
}
