/*
 * Holds one reminder entry: an on/off flag, an int id, date and time text, a PNR string in pnr1
 * and a linked PNRData object, each with a getter and setter. Equality depends on pnr1 and Id
 * only. The flag, date, time and linked PNRData never take part in equals.
 */
package com.obtenor.india.train.whereismytrain.objects;

public class AddReminderData {

    public boolean onOff;
    /**
     * Package-private, unlike the other fields, so code outside this package reaches it only
     * through getPnrData and setPnrData.
     */
    PNRData pnrData;
    public int Id;
    public String date;
    public String time;
    public String pnr1;

    public boolean isOnOff() {
        return onOff;
    }


    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public PNRData getPnrData() {
        return pnrData;
    }
    public void setPnrData(PNRData pnrData) {
        this.pnrData = pnrData;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AddReminderData{" +
                "onOff=" + onOff +
                ", pnrData=" + pnrData +
                ", Id=" + Id +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", pnr1='" + pnr1 + '\'' +
                '}';
    }

    public String getPnr1() {
        return pnr1;
    }

    public void setPnr1(String pnr1) {
        this.pnr1 = pnr1;
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        if (object != null && object instanceof AddReminderData)
        {
            // An Id of -1 on this object switches to comparing pnr1 alone. For example, this Id -1
            // with pnr1 "A" equals another entry with pnr1 "A" and Id 9, while this Id 5 would
            // not.
            if(this.getId()!=-1) {

                // pnr1 of this object must be non-null or this call throws NullPointerException; a
                // null pnr1 on the other object just yields false.
                if (this.getPnr1().equals(((AddReminderData) object).getPnr1())) {

                    if(this.getId()==((AddReminderData) object).getId()){
                        sameSame = true;

                    }else{
                        sameSame = false;

                    }

                }
            }else {

                sameSame = this.getPnr1().equals(((AddReminderData) object).getPnr1());

            }
        }

        return sameSame;
    }
}
