/*
 * Stages a loader run reports in the status field of its JSON log lines.
 */
package com.lorretro.etl.loader.fs;

public enum DataSourceLoaderStatus {

	REQUEST_ACCEPTED, IDENTIFYING_HEADERS, HEADERS_IDENTIFIED, COMMIT_START, COMMITING, COMMIT_COMPLETE, MAIL_SENDING, MAIL_SENT

}
