/*
 * Holds one event that AlertsFragment fills with Gson from each JSON object; keys missing from the
 * JSON keep these initial strings.
 */
package com.zensatra.directoryapp.model;

public class Event {
    public String id = "event name ";

        public String title = "event time ";

        public String details = "event desc ";
    public String page_name = "event desc ";
    public String status = "event desc ";
    public String date = "event desc ";
}
