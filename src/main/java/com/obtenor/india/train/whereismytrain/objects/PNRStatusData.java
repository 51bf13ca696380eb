/*
 * Holds the booking status, the current status and the detail text of one passenger line, with a
 * getter and setter for each and a toString that prints all three. Nothing is parsed or checked,
 * so any field can be null.
 */
package com.obtenor.india.train.whereismytrain.objects;

/**
 * One passenger line of a PNR booking, kept as the server's text.
 */
public class PNRStatusData {
    public String BookingStatus,Status,Detail;

    public String getBookingStatus() {
        return BookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        BookingStatus = bookingStatus;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    @Override
    public String toString() {
        return "PNRStatusData{" +
                "BookingStatus='" + BookingStatus + '\'' +
                ", Status='" + Status + '\'' +
                ", Detail='" + Detail + '\'' +
                '}';
    }
}
