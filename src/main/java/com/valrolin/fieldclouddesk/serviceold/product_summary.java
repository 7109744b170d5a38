package com.valrolin.fieldclouddesk.serviceold;

/**
 * The product-mode summary: the answers of one category, edited and submitted as facility_summary
 * does, from the same seven extras.
 */
public class product_summary extends facility_summary {
}
