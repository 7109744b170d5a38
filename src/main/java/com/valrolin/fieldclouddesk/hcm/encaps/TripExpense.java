/*
 * Empty class with no fields, constructors or methods.
 */
package com.valrolin.fieldclouddesk.hcm.encaps;

public class TripExpense {
}
