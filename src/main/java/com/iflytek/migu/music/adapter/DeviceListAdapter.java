/*
 * Feeds a list of DeviceEntry objects to an Android list view. Each row shows a name label and an
 * icon chosen from that name, and the row whose index matches the selected position gets highlight
 * colours. getView reuses recycled rows through an ItemViewHolder stored as the view tag. Callers
 * change the list with setDevices and the highlight with setSelectedPosition, and neither method
 * calls notifyDataSetChanged, so the list redraws only when the caller asks for it.
 */
package com.iflytek.migu.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.migu.music.Colors;
import com.iflytek.migu.music.Icons;
import com.iflytek.migu.music.LayoutIds;
import com.iflytek.migu.music.ViewIds;
import com.iflytek.migu.music.pojo.DeviceEntry;

import java.util.List;

public final class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 matches no row index, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;


    private List<DeviceEntry> devices;


    public DeviceListAdapter(Context context, List<DeviceEntry> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * Replaces the list reference rather than copying it, so getCount and getView read whatever
     * list was passed last.
     */
    public final void setDevices(List<DeviceEntry> devices){
        this.devices = devices;
    }

    @Override
    public final int getCount() {
        return devices.size();
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {

        ItemViewHolder itemViewHolder = null;

        DeviceEntry device = devices.get(position);

        // A null view means no recycled row is available, so a row is inflated and its holder is
        // built once. Otherwise the holder saved in the tag is reused and findViewById is not
        // called again.
        if( view == null ){
            itemViewHolder = new ItemViewHolder(this);
            view = LayoutInflater.from(context).inflate(LayoutIds.deviceItem, null);
            itemViewHolder.label = (TextView) view.findViewById(ViewIds.label);
            itemViewHolder.icon = (ImageView) view.findViewById(ViewIds.icon);

            view.setTag(itemViewHolder);
        }
        else{
            itemViewHolder = (ItemViewHolder)view.getTag();
        }

        // The handle's name takes precedence, and the Bluetooth device's name is used only when
        // there is no handle. A null name becomes empty so that the contains checks below cannot
        // throw.
        String name = "";
        if( device.getHandle() != null ){
            name = device.getHandle().getName();
        }
        else{
            name = device.getBluetoothDevice().getName();
        }
        if( name == null ){
            name = "";
        }

        itemViewHolder.label.setText(name);

        // The checks run in order and each later match overwrites the icon, so a name such as
        // "Mini Boom Box" ends up with the boom box icon.
        if( name.contains("Mini")){
            itemViewHolder.icon.setImageResource(Icons.miniIcon);
        }
        if( name.contains("Boom Box")){
            itemViewHolder.icon.setImageResource(Icons.boomBoxIcon);
        }
        if( name.contains("MIII")){
            itemViewHolder.icon.setImageResource(Icons.miiiIcon);
        }

        if( name.contains("Guts Singer")){
            itemViewHolder.icon.setImageResource(Icons.gutsSingerIcon);
        }

        // Resource id 0 clears the image, which matters because a recycled row may still show the
        // icon of the device it held before.
        if(!name.contains("Mini") && !name.contains("Boom Box") && !name.contains("MIII") && !name.contains("Guts Singer")){
            itemViewHolder.icon.setImageResource(0);
        }



        // Both branches set the text and background colours because a recycled row keeps whatever
        // colours it last had.
        if( selectedPosition == position )
        {
            itemViewHolder.label.setTextColor(context.getResources().getColor(Colors.selectedTextColor));
            view.setBackgroundColor(context.getResources().getColor(Colors.selectedBackground));
        }
        else
        {
            itemViewHolder.label.setTextColor(context.getResources().getColor(Colors.normalTextColor));
            view.setBackgroundColor(context.getResources().getColor(Colors.normalBackground));
        }

        return view;
    }

}
