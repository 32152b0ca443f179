/*
 * Shows one row for each GraduateClassModel class, with its name, start date, total calories
 * burned and two weight-loss figures. Rows are inflated once and recycled through a MyViewHolder
 * kept in the view tag. setList only appends, so the caller has to refresh the list.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylalin.app.mvpModel.coachModel.GraduateClassModel;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.DateUtils;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class CenterRecetOpenClassListViewAdapter extends BaseAdapter
{
    private Context context;
    private List<GraduateClassModel> list;
    private LayoutInflater inflater;

    public CenterRecetOpenClassListViewAdapter(Context context)
    {
        this.context=context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<GraduateClassModel>();
    }

    public void setList(List<GraduateClassModel> l)
    {
        list.addAll(l);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyViewHolder viewHolder = null;


        // Inflate and look up the child views only for a new row; recycled rows reuse the holder
        // from their tag.
        if (convertView == null)
        {
            viewHolder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.item_center_recent_class_view, null, false);
            viewHolder.className = (TextView) convertView.findViewById(R.id.className);
            viewHolder.openClassTime = (TextView)convertView.findViewById(R.id.openClassTime);
            viewHolder.butnCal = (TextView)convertView.findViewById(R.id.butnCal);
            viewHolder.burnWeight = (TextView)convertView.findViewById(R.id.burnWeight);
            viewHolder.personalBurnWeight = (TextView)convertView.findViewById(R.id.personalBurnWeight);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        GraduateClassModel graduateClassModel = list.get(position);

        viewHolder.className.setText(graduateClassModel.getGroupName());
        // The stored time is treated as seconds and multiplied by 1000L to get milliseconds, so
        // 1000 becomes 1000000 before formatting.
        viewHolder.openClassTime.setText("开班时间:"+ DateUtils.getCurrentDate(DataUtils.transformatLong(graduateClassModel.getGroupSetTime()) *1000L));   //开班时间换成日期
        // The calorie total sits inside a font tag so that Html.fromHtml shows only the number in
        // the accent colour.
        viewHolder.butnCal.setText(Html.fromHtml("共消耗 <font color =\"#76DBD8\" size = 18>" +graduateClassModel.getBurnCaloriesTotal() +"</font> kcal"));

        // The weight values arrive as strings: "2.5" displays as "5.0", an empty value shows "--",
        // and a non-numeric value makes Double.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(graduateClassModel.getWeightLossTotal())) {
            viewHolder.burnWeight.setText(String.valueOf(Double.valueOf(graduateClassModel.getWeightLossTotal()) * 2));  //乘2换算成斤
        }else {
            viewHolder.burnWeight.setText("--");
        }

        // Same doubling and empty check as above, but the number is wrapped in coloured HTML with
        // a fixed label and unit.
        if (!TextUtils.isEmpty(graduateClassModel.getWeightLossHighest())) {
            viewHolder.personalBurnWeight.setText(Html.fromHtml("学员最高减重 <font color =\"#76DBD8\" size=15>" + String.valueOf(Double.valueOf(graduateClassModel.getWeightLossHighest())*2) + "</font> 斤"));
        }else {
            viewHolder.personalBurnWeight.setText(Html.fromHtml("学员最高减重 <font color =\"#76DBD8\" size=15>--</font> 斤"));
        }

        return convertView;
    }

    /**
     * Holds the row's text views so that recycled rows skip findViewById.
     */
    class MyViewHolder
    {
        public TextView className;
        public TextView openClassTime;
        public TextView butnCal;
        public TextView burnWeight;
        public TextView personalBurnWeight;
    }
}
