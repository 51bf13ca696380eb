/*
 * Pairs a source time and a destination time as two public strings, with getters, setters and a
 * toString that quotes both; no parsing or checking is done.
 */
package com.obtenor.india.train.whereismytrain.objects;

public class Time {
    public String SourceTime;
    public String DestinationTime;

    @Override
    public String toString() {
        return "Time{" +
                "SourceTime='" + SourceTime + '\'' +
                ", DestinationTime='" + DestinationTime + '\'' +
                '}';
    }

    public String getSourceTime() {
        return SourceTime;
    }

    public void setSourceTime(String sourceTime) {
        SourceTime = sourceTime;
    }

    public String getDestinationTime() {
        return DestinationTime;
    }

    public void setDestinationTime(String destinationTime) {
        DestinationTime = destinationTime;
    }
}
