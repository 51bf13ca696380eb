/*
 * Holds one train returned by a train search as public string fields, plus a boolean status, an
 * int pos and a list of ClassListData. Each field can be read directly or through its getter and
 * setter. Identity rests on the train number alone: equals and hashCode both strip spaces from
 * TrainNumber before comparing or hashing, so duplicates are matched by number in hash sets and
 * lists. toString prints every field, including the whole class list.
 */
package com.obtenor.india.train.whereismytrain.objects;

import java.util.ArrayList;

public class SearchTrainData {
    /**
     * Status and Message sit alongside the train fields on every instance, and equals ignores
     * both.
     */
    public boolean Status;
    public String Message;
    public String TrainNumber;
    public String TrainName;
    public String From;
    public String DepartureTime;
    public String To;
    public String ArrivalTime;
    public String TravelTime;
    public String RunsOn;
    public String SourceStationCode;
    public String DestinationStationCode;
    public String TrainAvailableClasses;
    public String TrainCode;
    public String TrainType;
    public String SpecialInfo;
    public String Runsday;
    /**
     * Distance and Speed are kept as strings like the rest, so any arithmetic needs a parse by the
     * caller, which throws on blank or non-numeric text.
     */
    public String Distance;
    public String Speed;
    public String Pantry;
    public String BoardCatering;
    public String ECatering;
    public String Day;
    public String IsOnlyPassenger;
    public String FareFinder;
    public String Trainclassesnum;
    public String SyncDate;
    /**
     * pos is a plain int that defaults to 0 and is left out of equals and hashCode, so two copies
     * of a train at different positions still compare equal.
     */
    public int pos;
    /**
     * Unlike the other fields, this list has package access, so code outside the package must use
     * getClassListDatas and setClassListDatas; it is null until set, since it has no initializer.
     */
    ArrayList<ClassListData> classListDatas;

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getTravelTime() {
        return TravelTime;
    }

    public void setTravelTime(String travelTime) {
        TravelTime = travelTime;
    }

    public String getRunsOn() {
        return RunsOn;
    }

    public void setRunsOn(String runsOn) {
        RunsOn = runsOn;
    }

    public String getSourceStationCode() {
        return SourceStationCode;
    }

    public void setSourceStationCode(String sourceStationCode) {
        SourceStationCode = sourceStationCode;
    }

    public String getDestinationStationCode() {
        return DestinationStationCode;
    }

    public void setDestinationStationCode(String destinationStationCode) {
        DestinationStationCode = destinationStationCode;
    }

    public String getTrainAvailableClasses() {
        return TrainAvailableClasses;
    }

    public void setTrainAvailableClasses(String trainAvailableClasses) {
        TrainAvailableClasses = trainAvailableClasses;
    }

    public String getTrainCode() {
        return TrainCode;
    }

    public void setTrainCode(String trainCode) {
        TrainCode = trainCode;
    }

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getSpecialInfo() {
        return SpecialInfo;
    }

    public void setSpecialInfo(String specialInfo) {
        SpecialInfo = specialInfo;
    }

    public String getRunsday() {
        return Runsday;
    }

    public void setRunsday(String runsday) {
        Runsday = runsday;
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

    public void setECatering(String ECatering) {
        this.ECatering = ECatering;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getIsOnlyPassenger() {
        return IsOnlyPassenger;
    }

    public void setIsOnlyPassenger(String isOnlyPassenger) {
        IsOnlyPassenger = isOnlyPassenger;
    }

    public String getFareFinder() {
        return FareFinder;
    }

    public void setFareFinder(String fareFinder) {
        FareFinder = fareFinder;
    }

    public String getTrainclassesnum() {
        return Trainclassesnum;
    }

    public void setTrainclassesnum(String trainclassesnum) {
        Trainclassesnum = trainclassesnum;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object and in
     * toString.
     */
    public ArrayList<ClassListData> getClassListDatas() {
        return classListDatas;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setClassListDatas(ArrayList<ClassListData> classListDatas) {
        this.classListDatas = classListDatas;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes while Status and pos are not; a null string prints
        // as 'null', and classListDatas uses ArrayList's own toString, which calls toString on
        // each element.
        return "SearchTrainData{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", TrainNumber='" + TrainNumber + '\'' +
                ", TrainName='" + TrainName + '\'' +
                ", From='" + From + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", To='" + To + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", TravelTime='" + TravelTime + '\'' +
                ", RunsOn='" + RunsOn + '\'' +
                ", SourceStationCode='" + SourceStationCode + '\'' +
                ", DestinationStationCode='" + DestinationStationCode + '\'' +
                ", TrainAvailableClasses='" + TrainAvailableClasses + '\'' +
                ", TrainCode='" + TrainCode + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", SpecialInfo='" + SpecialInfo + '\'' +
                ", Runsday='" + Runsday + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", BoardCatering='" + BoardCatering + '\'' +
                ", ECatering='" + ECatering + '\'' +
                ", Day='" + Day + '\'' +
                ", IsOnlyPassenger='" + IsOnlyPassenger + '\'' +
                ", FareFinder='" + FareFinder + '\'' +
                ", Trainclassesnum='" + Trainclassesnum + '\'' +
                ", SyncDate='" + SyncDate + '\'' +
                ", pos=" + pos +
                ", classListDatas=" + classListDatas +
                '}';
    }

    public String getSyncDate() {
        return SyncDate;
    }

    public void setSyncDate(String syncDate) {
        SyncDate = syncDate;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public boolean equals(Object object) {
        // Starts false so a null argument or an object of another type is never equal; instanceof
        // also lets subclasses of SearchTrainData compare by number.
        boolean sameSame = false;

        // Trains are equal when their numbers match, ignoring spaces
        if (object != null && object instanceof SearchTrainData) {
            // Both TrainNumber values must be non-null, since replace is called on each directly.
            // Only the space character is removed, so "12 951" equals "12951", but a tab or other
            // whitespace still makes them differ.
            sameSame = getTrainNumber().replace(" ", "").equals(((SearchTrainData) object).getTrainNumber().replace(" ", ""));
        }

        return sameSame;
    }

    /**
     * Hashes what equals compares, so equal trains meet in hash sets and maps.
     */
    @Override
    public int hashCode() {
        // Uses the same stripping as equals, so "12 951" and "12951" hash alike; a null
        // TrainNumber cannot be hashed.
        return getTrainNumber().replace(" ", "").hashCode();
    }

}
