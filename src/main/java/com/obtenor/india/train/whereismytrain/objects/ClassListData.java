/*
 * Holds one row of class data as three strings (the class, its fare and seat availability), with
 * getters, setters and a toString that prints all three.
 */
package com.obtenor.india.train.whereismytrain.objects;

public class ClassListData {


    /**
     * Public fields, so they can be written directly as well as through the setters; the values
     * stay as text and are never parsed here.
     */
    public String TrainAvailableClasses,Fare,SeatAvail;

    public String getTrainAvailableClasses() {
        return TrainAvailableClasses;
    }

    public void setTrainAvailableClasses(String trainAvailableClasses) {
        TrainAvailableClasses = trainAvailableClasses;
    }

    public String getFare() {
        return Fare;
    }

    public void setFare(String fare) {
        Fare = fare;
    }

    @Override
    public String toString() {
        return "ClassListData{" +
                "TrainAvailableClasses='" + TrainAvailableClasses + '\'' +
                ", Fare='" + Fare + '\'' +
                ", SeatAvail='" + SeatAvail + '\'' +
                '}';
    }

    public String getSeatAvail() {
        return SeatAvail;
    }

    public void setSeatAvail(String seatAvail) {
        SeatAvail = seatAvail;
    }
}
