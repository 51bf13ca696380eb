/*
 * Holds a fare result for one train: train number, source, destination, distance, quota code and
 * sync date as strings, plus a list of FareListData rows. It implements Serializable, and so do
 * its list type ArrayList and the element type FareListData, so the whole object graph can be
 * serialized together.
 */
package com.obtenor.india.train.whereismytrain.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class FareData implements Serializable{

    /**
     * All values are kept as text; Distance, for example, is not parsed, so any arithmetic needs
     * the caller to convert it first.
     */
    public String TrainNumber, Source, Destination, Distance, QuotaCode, SyncDate;
    /**
     * Stored and returned by reference: setFareListDatas keeps the caller's list and
     * getFareListDatas hands back that same list, so changes made through either are seen by both.
     */
    public ArrayList<FareListData> fareListDatas;

    @Override
    public String toString() {
        return "FareData{" +
                "TrainNumber='" + TrainNumber + '\'' +
                ", Source='" + Source + '\'' +
                ", Destination='" + Destination + '\'' +
                ", Distance='" + Distance + '\'' +
                ", QuotaCode='" + QuotaCode + '\'' +
                ", SyncDate='" + SyncDate + '\'' +
                ", fareListDatas=" + fareListDatas +
                '}';
    }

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

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getQuotaCode() {
        return QuotaCode;
    }

    public void setQuotaCode(String quotaCode) {
        QuotaCode = quotaCode;
    }

    public String getSyncDate() {
        return SyncDate;
    }

    public void setSyncDate(String syncDate) {
        SyncDate = syncDate;
    }

    public ArrayList<FareListData> getFareListDatas() {
        return fareListDatas;
    }

    public void setFareListDatas(ArrayList<FareListData> fareListDatas) {
        this.fareListDatas = fareListDatas;
    }
}
