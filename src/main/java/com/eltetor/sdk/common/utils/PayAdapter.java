/*
 * Shows PayItem entries as rows inflated from pay_spinner, each with the item's name as text and a
 * drawable, found by the item's icon name, as the image background. The list reference given to
 * the constructor or to setDatas is read on every count, item and view request, so it must stay
 * non-null.
 */
package com.eltetor.sdk.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetor.sdk.R;
import com.eltetor.sdk.common.PayItem;

import java.util.List;

public class PayAdapter extends BaseAdapter{
    private Context context;
    private List<PayItem> datas;


    public List<PayItem> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference only; shown rows change once the adapter view asks for its rows
     * again.
     */
    public void setDatas(List<PayItem> datas) {
        this.datas = datas;
    }

    public PayAdapter(Context context, List<PayItem> datas){
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_spinner,null);
            holder.tvItem = (TextView) convertView.findViewById(R.id.item_tv);
            holder.imgview = (ImageView) convertView.findViewById(R.id.iconimage);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvItem.setText(datas.get(position).name);
        // The icon string is a drawable resource name resolved at bind time; an unknown name
        // yields 0, and a background resource of 0 removes the background.
        holder.imgview.setBackgroundResource(getResource(datas.get(position).icon));

        return convertView;
    }

    /**
     * getIdentifier searches this app's own package under the drawable type and returns 0 when no
     * resource has that name.
     */
    public int getResource(String imageName) {
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    public static class ViewHolder{
        TextView tvItem;
        ImageView imgview;
    }

}
