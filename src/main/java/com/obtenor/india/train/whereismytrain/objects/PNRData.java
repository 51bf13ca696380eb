/*
 * Holds the details tied to one PNR string: train number and name, date, stations, class, chart,
 * boarding and destination stops with their dates, times, halts and platforms, coach position,
 * fare, train type, pantry and distance, all as strings. It also carries a list of PNRStatusData
 * rows and a Time value. equals treats two objects as the same when their Pnr strings match after
 * spaces are removed. AddReminderData holds one of these as its linked data.
 */
package com.obtenor.india.train.whereismytrain.objects;

import java.util.ArrayList;

public class PNRData {

    /**
     * Every value is text as received; dates, times, fares and distances are not parsed or checked
     * here, so callers must convert them and handle empty or malformed values themselves.
     */
    public String Pnr, Number, TrainName, Date, FromStation, ToStation, Classs, ClassName, ChartPrepair, BoardingCode, BoardingName, BoardingDate, BoardingTime, DepartureHaltTime, DeparturePlatform, DestinationCode, DestinationName, ArrivalDate, ArrivalTime, ArrivalHaltTime, ArrivalPlatform, CoachPosition, TotalFare, TrainType, Pantry, TravelDistance;
    /**
     * Package-private, unlike the other fields, so code outside this package reaches the list only
     * through getPnrStatusDatas and setPnrStatusDatas.
     */
    ArrayList<PNRStatusData> pnrStatusDatas;
    /**
     * Public and also exposed through getTime and setTime, so it can be changed either way.
     */
    public Time time;


    public String getPnr() {
        return Pnr;
    }

    public void setPnr(String pnr) {
        Pnr = pnr;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getFromStation() {
        return FromStation;
    }

    public void setFromStation(String fromStation) {
        FromStation = fromStation;
    }

    public String getToStation() {
        return ToStation;
    }

    public void setToStation(String toStation) {
        ToStation = toStation;
    }

    public String getClasss() {
        return Classs;
    }

    public void setClasss(String classs) {
        Classs = classs;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getChartPrepair() {
        return ChartPrepair;
    }

    public void setChartPrepair(String chartPrepair) {
        ChartPrepair = chartPrepair;
    }

    public String getBoardingCode() {
        return BoardingCode;
    }

    public void setBoardingCode(String boardingCode) {
        BoardingCode = boardingCode;
    }

    public String getBoardingName() {
        return BoardingName;
    }

    public void setBoardingName(String boardingName) {
        BoardingName = boardingName;
    }

    public String getBoardingDate() {
        return BoardingDate;
    }

    public void setBoardingDate(String boardingDate) {
        BoardingDate = boardingDate;
    }

    public String getBoardingTime() {
        return BoardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        BoardingTime = boardingTime;
    }

    public String getDepartureHaltTime() {
        return DepartureHaltTime;
    }

    public void setDepartureHaltTime(String departureHaltTime) {
        DepartureHaltTime = departureHaltTime;
    }

    public String getDeparturePlatform() {
        return DeparturePlatform;
    }

    public void setDeparturePlatform(String departurePlatform) {
        DeparturePlatform = departurePlatform;
    }

    public String getDestinationCode() {
        return DestinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        DestinationCode = destinationCode;
    }

    public String getDestinationName() {
        return DestinationName;
    }

    public void setDestinationName(String destinationName) {
        DestinationName = destinationName;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        ArrivalDate = arrivalDate;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getArrivalHaltTime() {
        return ArrivalHaltTime;
    }

    public void setArrivalHaltTime(String arrivalHaltTime) {
        ArrivalHaltTime = arrivalHaltTime;
    }

    public String getArrivalPlatform() {
        return ArrivalPlatform;
    }

    public void setArrivalPlatform(String arrivalPlatform) {
        ArrivalPlatform = arrivalPlatform;
    }

    public String getCoachPosition() {
        return CoachPosition;
    }

    public void setCoachPosition(String coachPosition) {
        CoachPosition = coachPosition;
    }

    public String getTotalFare() {
        return TotalFare;
    }

    public void setTotalFare(String totalFare) {
        TotalFare = totalFare;
    }

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getPantry() {
        return Pantry;
    }

    public void setPantry(String pantry) {
        Pantry = pantry;
    }

    public String getTravelDistance() {
        return TravelDistance;
    }

    public void setTravelDistance(String travelDistance) {
        TravelDistance = travelDistance;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this object.
     */
    public ArrayList<PNRStatusData> getPnrStatusDatas() {
        return pnrStatusDatas;
    }

    public void setPnrStatusDatas(ArrayList<PNRStatusData> pnrStatusDatas) {
        this.pnrStatusDatas = pnrStatusDatas;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    /**
     * Prints every field, including the nested list and time through their own toString methods; a
     * null field prints as "null" rather than throwing.
     */
    @Override
    public String toString() {
        return "PNRData{" +
                "Pnr='" + Pnr + '\'' +
                ", Number='" + Number + '\'' +
                ", TrainName='" + TrainName + '\'' +
                ", Date='" + Date + '\'' +
                ", FromStation='" + FromStation + '\'' +
                ", ToStation='" + ToStation + '\'' +
                ", Classs='" + Classs + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", ChartPrepair='" + ChartPrepair + '\'' +
                ", BoardingCode='" + BoardingCode + '\'' +
                ", BoardingName='" + BoardingName + '\'' +
                ", BoardingDate='" + BoardingDate + '\'' +
                ", BoardingTime='" + BoardingTime + '\'' +
                ", DepartureHaltTime='" + DepartureHaltTime + '\'' +
                ", DeparturePlatform='" + DeparturePlatform + '\'' +
                ", DestinationCode='" + DestinationCode + '\'' +
                ", DestinationName='" + DestinationName + '\'' +
                ", ArrivalDate='" + ArrivalDate + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", ArrivalHaltTime='" + ArrivalHaltTime + '\'' +
                ", ArrivalPlatform='" + ArrivalPlatform + '\'' +
                ", CoachPosition='" + CoachPosition + '\'' +
                ", TotalFare='" + TotalFare + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", TravelDistance='" + TravelDistance + '\'' +
                ", pnrStatusDatas=" + pnrStatusDatas +
                ", time=" + time +
                '}';
    }

    /**
     * Date here is the String field of that name, not a date type, and it is returned exactly as
     * stored.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * Identity rests on Pnr alone; every other field, including the status list, is ignored.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        if (object != null && object instanceof PNRData)
        {
            // Only the space character is stripped from both sides before the exact comparison. So
            // "123 456 7890" equals "1234567890", but a tab or dash would still make them differ.
            // A null Pnr on either object makes this line throw NullPointerException.
            sameSame = this.getPnr().replace(" ","").equals(((PNRData) object).getPnr().replace(" ",""));
        }

        return sameSame;
    }
}
