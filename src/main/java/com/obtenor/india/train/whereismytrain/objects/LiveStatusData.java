/*
 * Holds a pair of strings, Leftpart and Rightpart, as one element of LiveStatus's list; unlike
 * FareListData it does not implement Serializable, and it defines no equals of its own.
 */
package com.obtenor.india.train.whereismytrain.objects;

public class LiveStatusData {
    public String Leftpart,Rightpart;

    public String getLeftpart() {
        return Leftpart;
    }

    public void setLeftpart(String leftpart) {
        Leftpart = leftpart;
    }

    public String getRightpart() {
        return Rightpart;
    }

    public void setRightpart(String rightpart) {
        Rightpart = rightpart;
    }

    @Override
    public String toString() {
        return "LiveStatusData{" +
                "Leftpart='" + Leftpart + '\'' +
                ", Rightpart='" + Rightpart + '\'' +
                '}';
    }
}
