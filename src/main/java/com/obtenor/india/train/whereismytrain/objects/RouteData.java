/*
 * Holds the summary of one train route as strings: name, number, type, group, special info,
 * running days, source and destination stations with codes, departure and arrival times, total
 * time, distance, speed, catering and coach details. It also holds a list of RouteListData rows,
 * stored and returned by reference through its getter and setter. equals identifies a route by its
 * TrainNumber alone, compared exactly.
 */
package com.obtenor.india.train.whereismytrain.objects;

import java.util.ArrayList;

public class RouteData {
    /**
     * All values are kept as text with no parsing. TotalTime, Distance and Speed are not derived
     * from each other here, so each must be filled in by whoever builds the object.
     */
    public String TrainName, TrainNumber, TrainType, TrainGroup, SpecialInfo, RunsOn, SourceStation, SourceStationCode, DestinationStation, DestinationStationCode,
            DepartureTime, ArrivalTime, TotalTime, Distance, Speed, Pantry, BoardCatering, ECatering, Coaches, Runsday;

    /**
     * Public and also set through setRouteListDatas, which keeps the caller's list rather than a
     * copy, so later changes to that list show up here.
     */
    public ArrayList<RouteListData> routeListDatas;

    /**
     * Prints every field, including each RouteListData through its own toString, so the output
     * grows with the number of rows in the list.
     */
    @Override
    public String toString() {
        return "RouteData{" +
                "TrainName='" + TrainName + '\'' +
                ", TrainNumber='" + TrainNumber + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", TrainGroup='" + TrainGroup + '\'' +
                ", SpecialInfo='" + SpecialInfo + '\'' +
                ", RunsOn='" + RunsOn + '\'' +
                ", SourceStation='" + SourceStation + '\'' +
                ", SourceStationCode='" + SourceStationCode + '\'' +
                ", DestinationStation='" + DestinationStation + '\'' +
                ", DestinationStationCode='" + DestinationStationCode + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", TotalTime='" + TotalTime + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", BoardCatering='" + BoardCatering + '\'' +
                ", ECatering='" + ECatering + '\'' +
                ", Coaches='" + Coaches + '\'' +
                ", Runsday='" + Runsday + '\'' +
                ", routeListDatas=" + routeListDatas +
                '}';
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getTrainGroup() {
        return TrainGroup;
    }

    public void setTrainGroup(String trainGroup) {
        TrainGroup = trainGroup;
    }

    public String getSpecialInfo() {
        return SpecialInfo;
    }

    public void setSpecialInfo(String specialInfo) {
        SpecialInfo = specialInfo;
    }

    public String getRunsOn() {
        return RunsOn;
    }

    public void setRunsOn(String runsOn) {
        RunsOn = runsOn;
    }

    public String getSourceStation() {
        return SourceStation;
    }

    public void setSourceStation(String sourceStation) {
        SourceStation = sourceStation;
    }

    public String getSourceStationCode() {
        return SourceStationCode;
    }

    public void setSourceStationCode(String sourceStationCode) {
        SourceStationCode = sourceStationCode;
    }

    public String getDestinationStation() {
        return DestinationStation;
    }

    public void setDestinationStation(String destinationStation) {
        DestinationStation = destinationStation;
    }

    public String getDestinationStationCode() {
        return DestinationStationCode;
    }

    public void setDestinationStationCode(String destinationStationCode) {
        DestinationStationCode = destinationStationCode;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getPantry() {
        return Pantry;
    }

    public void setPantry(String pantry) {
        Pantry = pantry;
    }

    public String getBoardCatering() {
        return BoardCatering;
    }

    public void setBoardCatering(String boardCatering) {
        BoardCatering = boardCatering;
    }

    public String getECatering() {
        return ECatering;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the assignment would
     * copy the parameter onto itself and leave the field unchanged.
     */
    public void setECatering(String ECatering) {
        this.ECatering = ECatering;
    }

    public String getCoaches() {
        return Coaches;
    }

    public void setCoaches(String coaches) {
        Coaches = coaches;
    }

    public String getRunsday() {
        return Runsday;
    }

    public void setRunsday(String runsday) {
        Runsday = runsday;
    }

    public ArrayList<RouteListData> getRouteListDatas() {
        return routeListDatas;
    }

    public void setRouteListDatas(ArrayList<RouteListData> routeListDatas) {
        this.routeListDatas = routeListDatas;
    }

    /**
     * Every field except TrainNumber is ignored, so two RouteData with the same number but
     * different stop lists are equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        if (object != null && object instanceof RouteData)
        {
            // The comparison is exact, with no trimming or case folding, unlike PNRData's space
            // stripping: "12951" and "12951 " are not equal. A null TrainNumber on this object
            // throws NullPointerException, while a null on the other object gives false.
            sameSame = this.getTrainNumber().equals(((RouteData) object).getTrainNumber());
        }

        return sameSame;
    }
}
