package com.ly.mycode.birdslife.adapter;

import android.content.Context;

/**
 * 站点搜索结果: the stations SearchStationActivity finds, shown as StationAdapter shows them.
 */
public class StationSearchAdapter extends StationAdapter {

    public StationSearchAdapter(Context context) {
        super(context);
    }
}
