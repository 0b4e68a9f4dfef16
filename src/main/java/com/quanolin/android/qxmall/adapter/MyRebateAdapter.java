/*
 * Backs a list of rebate records, each shown as a row of amount, date and remark text. Callers
 * fill it through addItem, addSubList or clear and then refresh the list view. getView binds one
 * RebateInfo per row and reuses recycled rows through a ViewHolder stored as the row's tag.
 */
package com.quanolin.android.qxmall.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.model.RebateInfo;

import java.util.ArrayList;
import java.util.List;

public class MyRebateAdapter extends BaseAdapter 
{
    public LayoutInflater inflater=null;
    /**
     * Created empty by the constructor and public, so callers may also change it directly.
     * getCount and getItem read it live.
     */
    public List<RebateInfo> flist;
    /**
     * Holds the most recently bound row's holder. getView overwrites it on every call, so it only
     * means something during that call.
     */
    public ViewHolder holder;
    
    public class ViewHolder  
    {
        TextView tv_cash;
        TextView tv_date;
        TextView tv_content;
    }
    
    public MyRebateAdapter(Context context)
    {        
        inflater= LayoutInflater.from(context);
        flist=new ArrayList<RebateInfo>(); 
    }
    
    public int getCount()
    {
        return flist.size();
    }
    
    public Object getItem(int position)
    {
        return flist.get(position);
    }
    
    public long getItemId(int position)
    {
        // The id is the position itself, so it names a slot rather than a record and stops
        // matching after clear.
        return position;
    }
    
    public void addItem(RebateInfo item)
    {
        flist.add(item);
    }
    
    public void addSubList(List<RebateInfo> sublist)
    {
        flist.addAll(sublist);
    }

    public void clear()
    {
        flist.clear();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Log.v("position",position+"");
        // A null convertView means no recycled row is available, so a row is inflated and its
        // three text views are looked up once and kept in the tag. A recycled row reuses the
        // holder found in its tag.
        if (convertView == null)	
        {
            convertView = inflater.inflate(R.layout.my_rebate_body_block, null);
            holder = new ViewHolder();            
            holder.tv_cash = (TextView) convertView.findViewById(R.id.my_rebate_cash_tv);
            holder.tv_date = (TextView) convertView.findViewById(R.id.my_rebate_date_tv);
            holder.tv_content = (TextView) convertView.findViewById(R.id.my_rebate_content_tv);
            convertView.setTag(holder);
        }
        else  
        {
            holder = (ViewHolder) convertView.getTag();
        }
        RebateInfo info = (RebateInfo) getItem(position);
        holder.tv_cash.setText(info.getInfo2());
        holder.tv_date.setText(info.getLadddate());
        holder.tv_content.setText(info.getLremark());
        return convertView;
    }
}
