package com.valrolin.fieldclouddesk.others.utils;

import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;

/**
 * The same request as Jsonparser, under the name the report screens use.
 */
public class JSONParser extends Jsonparser {
}
