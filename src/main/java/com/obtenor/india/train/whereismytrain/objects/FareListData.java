/*
 * Holds a pair of strings, LeftPart and RightPart, as one element of FareData's list; it
 * implements Serializable so that a FareData holding these rows can be serialized as a whole.
 */
package com.obtenor.india.train.whereismytrain.objects;

import java.io.Serializable;

public class FareListData implements Serializable{

    public String LeftPart,RightPart;

    @Override
    public String toString() {
        return "FareListData{" +
                "LeftPart='" + LeftPart + '\'' +
                ", RightPart='" + RightPart + '\'' +
                '}';
    }

    public String getLeftPart() {
        return LeftPart;
    }

    public void setLeftPart(String leftPart) {
        LeftPart = leftPart;
    }

    public String getRightPart() {
        return RightPart;
    }

    public void setRightPart(String rightPart) {
        RightPart = rightPart;
    }
}
