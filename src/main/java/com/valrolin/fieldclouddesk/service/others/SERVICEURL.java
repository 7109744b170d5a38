/*
 * Holds server endpoint addresses as string constants, most built by appending a script name to
 * one private base prefix, so changing that prefix moves all of them together. Nothing here sends
 * requests; callers read the constants and pass them to their own networking code.
 */
package com.valrolin.fieldclouddesk.service.others;

public class SERVICEURL {


    private static final String host = "http://service-portal.example/App/service/";

    public static final String UPDATE_COMPLETED = host + "complete_assign.php";
    public static final String GET_TICKETS = host + "get_tickets.php";
    public static final String UPDATE_TICEKT = host + "update_ticket.php";
    public static final String GET_TICKETDETAILS = host + "get_ticketdetails.php";

    public static final String INSERT_WORKREPORT = host + "insert_workreport.php";
    public static final String GET_REPORTINFO = host + "get_reportinfo.php";
    public static final String GET_REPORTHISTORY = host + "get_reporthistory.php";

    /**
     * Unlike the other constants, this prefix is written out in full rather than built from host,
     * so changing host does not move it; it ends in a slash, as a directory prefix.
     */
    public static final String IMAGE = "http://service-portal.example/App/workreportimages/";

    public static final String GET_SERVICE_COMBINATIONS = host + "get_service_combinations.php";
    public static final String GET_PRODUCT_COMBINATIONS = host + "get_product_combinations.php";
    public static final String GET_CORRECTIVE = host + "get_corrective.php";
    public static final String GET_INSPECTIONS = host + "get_inspections.php";
    public static final String START_INSPECTION = host + "start_inspection.php";
    public static final String INSERT_ANSWERS = host + "insert_answers.php";
    public static final String GET_SPARES = host + "get_spares.php";

}
