/*
 * Carries four strings for one seat availability entry (a serial number, a departure date and two
 * status values), each reachable both as a public field and through a getter and setter.
 */
package com.obtenor.india.train.whereismytrain.objects;

public class SeatAvailableData {
    public String TrainSerialNumber;
    public String TrainDateOfDeparture;
    public String TrainStatus;
    public String SecondTrainStatus;

    @Override
    public String toString() {
        // Prints each field in single quotes and shows 'null' for any field never set; all four
        // start null because none has an initializer.
        return "SeatAvailableData{" +
                "TrainSerialNumber='" + TrainSerialNumber + '\'' +
                ", TrainDateOfDeparture='" + TrainDateOfDeparture + '\'' +
                ", TrainStatus='" + TrainStatus + '\'' +
                ", SecondTrainStatus='" + SecondTrainStatus + '\'' +
                '}';
    }

    public String getTrainSerialNumber() {
        return TrainSerialNumber;
    }

    public void setTrainSerialNumber(String trainSerialNumber) {
        TrainSerialNumber = trainSerialNumber;
    }

    public String getTrainDateOfDeparture() {
        return TrainDateOfDeparture;
    }

    public void setTrainDateOfDeparture(String trainDateOfDeparture) {
        TrainDateOfDeparture = trainDateOfDeparture;
    }

    public String getTrainStatus() {
        return TrainStatus;
    }

    public void setTrainStatus(String trainStatus) {
        TrainStatus = trainStatus;
    }

    public String getSecondTrainStatus() {
        return SecondTrainStatus;
    }

    public void setSecondTrainStatus(String secondTrainStatus) {
        SecondTrainStatus = secondTrainStatus;
    }
}
