/*
 * Groups a list of LiveStatusData rows under an int id, with equals based on that id alone.
 */
package com.obtenor.india.train.whereismytrain.objects;

import java.util.ArrayList;

public class LiveStatus {

    public ArrayList<LiveStatusData> liveStatusDatas;
    public int id;

    @Override
    public String toString() {
        return "LiveStatus{" +
                "id=" + id +
                ", liveStatusDatas=" + liveStatusDatas +
                '}';
    }

    public ArrayList<LiveStatusData> getLiveStatusDatas() {
        return liveStatusDatas;
    }

    public void setLiveStatusDatas(ArrayList<LiveStatusData> liveStatusDatas) {
        this.liveStatusDatas = liveStatusDatas;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        if (object != null && object instanceof LiveStatus)
        {
            // Only the ids are compared, so two LiveStatus objects with id 3 are equal even when
            // their lists differ. Since ints are compared, this equals cannot throw on null
            // fields.
            if(this.getId()==((LiveStatus) object).getId()){
                sameSame = true;

            }else{
                sameSame = false;

            }
        }

        return sameSame;
    }
}
