package com.daldavik.common.event;

import com.daldavik.model.common.FileInfo;

/**
 * EventBus messages of the PDF list: REFRESH_CACHE_PDF_LIST asks PDFListService to scan the
 * storage again, which answers REFRESH_CACHE_PDF_LIST_SUCCESS once "pdf_list" is written;
 * SEND_FILE_INFO carries the PDF picked in FilePDFListActivity.
 */
public class PDFListEvent {

    public enum Event {
        REFRESH_CACHE_PDF_LIST, REFRESH_CACHE_PDF_LIST_SUCCESS, SEND_FILE_INFO
    }

    public FileInfo fileInfo;
    private Event event;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }
}
