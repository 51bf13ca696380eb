/*
 * Holds one stop on a train route as strings: station name and code, serial number, arrival and
 * departure times, halt time, distance, platform, average delay, days, longitude and Lattitude.
 * Instances are collected in RouteData's list. The class has only getters, setters and a toString,
 * with no equals of its own, so comparisons fall back to object identity.
 */
package com.obtenor.india.train.whereismytrain.objects;

public class RouteListData {
    /**
     * All values are text, so sorting by SerialNumber as strings puts "10" before "2". Likewise,
     * turning Longitude or Lattitude into numbers with Double.parseDouble throws
     * NumberFormatException on an empty string, so callers must check before converting.
     */
    public String StationName, StationCode, SerialNumber, ArrivalTime, DepartureTime, HaltTime, Distance, PlatForm, AvgDelay, Days, Longitude, Lattitude;

    /**
     * Prints all twelve fields in declaration order; null fields appear as "null" rather than
     * causing an exception.
     */
    @Override
    public String toString() {
        return "RouteListData{" +
                "StationName='" + StationName + '\'' +
                ", StationCode='" + StationCode + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", HaltTime='" + HaltTime + '\'' +
                ", Distance='" + Distance + '\'' +
                ", PlatForm='" + PlatForm + '\'' +
                ", AvgDelay='" + AvgDelay + '\'' +
                ", Days='" + Days + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Lattitude='" + Lattitude + '\'' +
                '}';
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public String getStationCode() {
        return StationCode;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getHaltTime() {
        return HaltTime;
    }

    public void setHaltTime(String haltTime) {
        HaltTime = haltTime;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getPlatForm() {
        return PlatForm;
    }

    public void setPlatForm(String platForm) {
        PlatForm = platForm;
    }

    public String getAvgDelay() {
        return AvgDelay;
    }

    public void setAvgDelay(String avgDelay) {
        AvgDelay = avgDelay;
    }

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }
}
