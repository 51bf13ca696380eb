/*
 * Ten text fields describe the lookup: train, source, destination, quota, class, the travel date
 * in three parts, ClassOne and ClassTwo. The result list sits alongside them, and each field has a
 * getter and a setter.
 */
package com.obtenor.india.train.whereismytrain.objects;

import java.util.ArrayList;

/**
 * One seat availability lookup as saved to seat history; quota and class are the labels shown.
 */
public class SeatData {
    /**
     * Day, Month and Year are separate strings, not a date, so comparing entries by date means
     * parsing them first.
     */
    public String TrainNumber,Source,Destination,TrainQuota,TrainClass,Day,Month,Year,ClassOne,ClassTwo;
    /**
     * setSeatAvailableDatas stores the caller's list by reference, so later changes to that list
     * show through this object.
     */
    public ArrayList<SeatAvailableData> SeatAvailableDatas;

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getTrainQuota() {
        return TrainQuota;
    }

    public void setTrainQuota(String trainQuota) {
        TrainQuota = trainQuota;
    }

    public String getTrainClass() {
        return TrainClass;
    }

    public void setTrainClass(String trainClass) {
        TrainClass = trainClass;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getClassOne() {
        return ClassOne;
    }

    public void setClassOne(String classOne) {
        ClassOne = classOne;
    }

    public String getClassTwo() {
        return ClassTwo;
    }

    public void setClassTwo(String classTwo) {
        ClassTwo = classTwo;
    }

    public ArrayList<SeatAvailableData> getSeatAvailableDatas() {
        return SeatAvailableDatas;
    }

    public void setSeatAvailableDatas(ArrayList<SeatAvailableData> seatAvailableDatas) {
        SeatAvailableDatas = seatAvailableDatas;
    }

    /**
     * The nested list prints through its elements' own toString, so the length grows with the
     * results.
     */
    @Override
    public String toString() {
        return "SeatData{" +
                "TrainNumber='" + TrainNumber + '\'' +
                ", Source='" + Source + '\'' +
                ", Destination='" + Destination + '\'' +
                ", TrainQuota='" + TrainQuota + '\'' +
                ", TrainClass='" + TrainClass + '\'' +
                ", Day='" + Day + '\'' +
                ", Month='" + Month + '\'' +
                ", Year='" + Year + '\'' +
                ", ClassOne='" + ClassOne + '\'' +
                ", ClassTwo='" + ClassTwo + '\'' +
                ", SeatAvailableDatas=" + SeatAvailableDatas +
                '}';
    }
}
