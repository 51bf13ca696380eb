/*
 * Holds one train's entry in a station status listing as nine public strings: number, name,
 * SrcDstn, and an arrival group and a departure group of three fields each. Nothing is computed
 * here. Values stay as the text they were given, and each has a plain getter and setter that touch
 * the same field as direct access.
 */
package com.obtenor.india.train.whereismytrain.objects;

public class StationStatusData {

    public String TrainNumber;
    public String TrainName;
    public String SrcDstn;
    /**
     * The ArrDelay, SchArr, ExpArr trio and the DepDelay, SchDep, ExpDep trio mirror each other in
     * name and type; delays are strings too, so nothing checks or converts them.
     */
    public String ArrDelay;
    public String SchArr;
    public String ExpArr;
    public String DepDelay;
    public String SchDep;
    public String ExpDep;

    @Override
    public String toString() {
        // Uses the same quoted field-by-field format as the other holder classes, with 'null' for
        // unset fields.
        return "StationStatusData{" +
                "TrainNumber='" + TrainNumber + '\'' +
                ", TrainName='" + TrainName + '\'' +
                ", SrcDstn='" + SrcDstn + '\'' +
                ", ArrDelay='" + ArrDelay + '\'' +
                ", SchArr='" + SchArr + '\'' +
                ", ExpArr='" + ExpArr + '\'' +
                ", DepDelay='" + DepDelay + '\'' +
                ", SchDep='" + SchDep + '\'' +
                ", ExpDep='" + ExpDep + '\'' +
                '}';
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

    public String getSrcDstn() {
        return SrcDstn;
    }

    public void setSrcDstn(String srcDstn) {
        SrcDstn = srcDstn;
    }

    public String getArrDelay() {
        return ArrDelay;
    }

    public void setArrDelay(String arrDelay) {
        ArrDelay = arrDelay;
    }

    public String getSchArr() {
        return SchArr;
    }

    public void setSchArr(String schArr) {
        SchArr = schArr;
    }

    public String getExpArr() {
        return ExpArr;
    }

    public void setExpArr(String expArr) {
        ExpArr = expArr;
    }

    public String getDepDelay() {
        return DepDelay;
    }

    public void setDepDelay(String depDelay) {
        DepDelay = depDelay;
    }

    public String getSchDep() {
        return SchDep;
    }

    public void setSchDep(String schDep) {
        SchDep = schDep;
    }

    public String getExpDep() {
        return ExpDep;
    }

    public void setExpDep(String expDep) {
        ExpDep = expDep;
    }
}
