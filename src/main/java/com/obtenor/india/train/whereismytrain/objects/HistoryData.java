/*
 * A plain holder with public fields and a getter and setter for each; toString prints all five,
 * the whole train list included.
 */
package com.obtenor.india.train.whereismytrain.objects;

import java.util.ArrayList;

/**
 * One saved station search with the trains it found, newest first in the stored list.
 */
public class HistoryData {
    /**
     * Date is text in day-month-year order, which TrainHistoryListAdapter splits on "-".
     */
    public String From,To,Trainclass,Date;
    /**
     * Holds the search result itself, so a history row can show its trains without a new lookup.
     */
    public ArrayList<SearchTrainData> SearchTrainDatas;

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getTrainclass() {
        return Trainclass;
    }

    public void setTrainclass(String trainclass) {
        Trainclass = trainclass;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public ArrayList<SearchTrainData> getSearchTrainDatas() {
        return SearchTrainDatas;
    }

    public void setSearchTrainDatas(ArrayList<SearchTrainData> searchTrainDatas) {
        SearchTrainDatas = searchTrainDatas;
    }

    @Override
    public String toString() {
        return "HistoryData{" +
                "From='" + From + '\'' +
                ", To='" + To + '\'' +
                ", Trainclass='" + Trainclass + '\'' +
                ", Date='" + Date + '\'' +
                ", SearchTrainDatas=" + SearchTrainDatas +
                '}';
    }
}
