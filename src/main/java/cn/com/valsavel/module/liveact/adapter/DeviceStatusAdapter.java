/*
 * Binds a list of device status entries to RecyclerView rows, each showing a name, a terminal type
 * label and a mute icon with text. onCreateViewHolder inflates a row and keeps its views in a
 * DeviceViewHolder, and onBindViewHolder fills them from the entry at the given index. Tapping the
 * mute icon passes the row index and view to the registered OnItemClickListener, then redraws
 * every row. Because of that redraw, any change the listener makes to the shared list shows up as
 * soon as it returns.
 */
package cn.com.valsavel.module.liveact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.liveact.bean.ManagerDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this default with the caller's own list, so the adapter reads
     * whatever that list holds at each bind.
     */
    private List<ManagerDeviceBean.DeviceStatusBean> deviceList = new ArrayList<>();
    private int position = 0;
    private OnItemClickListener listener;

    public DeviceStatusAdapter(Context context, List<ManagerDeviceBean.DeviceStatusBean> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int index) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        ManagerDeviceBean.DeviceStatusBean bean = deviceList.get(index);

        int mute = bean.getMuteStatus();
        // Visibility is reset on every bind because a recycled holder may still be GONE from an
        // earlier row of an unsupported type.
        viewHolder.muteIcon.setVisibility(View.VISIBLE);
        // Only a status of 1 picks the mute-on icon and text. Every other value, including 0 or an
        // unexpected one, picks mute-off.
        if (mute == 1) {
            viewHolder.muteIcon.setImageResource(R.drawable.ic_mute_on);
            viewHolder.muteText.setText(R.string.mute_on);
        } else {
            viewHolder.muteIcon.setImageResource(R.drawable.ic_mute_off);
            viewHolder.muteText.setText(R.string.mute_off);
        }

        viewHolder.nameText.setText(bean.getName());

        // A missing device counts as type 0, which lands in the default branch.
        int deviceType = bean.getDevice() == null ? 0 : bean.getDevice().getType();
        // Only types 1, 5 and 10 get a visible mute control. Any other value, or no device, hides
        // it and overrides the mute text set above.
        switch (deviceType) {
            case 1:
                viewHolder.typeText.setText("App");
                break;
            case 5:
                viewHolder.typeText.setText("PC");
                break;
            case 10:
                viewHolder.typeText.setText("微信小程序");
                break;
            default:
                // other terminals cannot be muted from here
                viewHolder.typeText.setText("终端");
                viewHolder.muteIcon.setVisibility(View.GONE);
                viewHolder.muteText.setText(R.string.mute_unsupported);
                break;
        }

        // Each bind installs a new click listener, replacing the one a recycled holder carried, so
        // the index passed on is always this row's bind-time position.
        viewHolder.muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(index, v);
                // Rebinds all rows rather than only the tapped one, so the mute state the listener
                // changed is redrawn.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_status, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * Looks up the four row views once per inflated row so binding does no view searches.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView typeText;
        ImageView muteIcon;
        TextView muteText;

        public DeviceViewHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            typeText = view.findViewById(R.id.tv_type);
            muteIcon = view.findViewById(R.id.iv_mute);
            muteText = view.findViewById(R.id.tv_mute);
        }
    }

    /**
     * Receives the tapped row's index and the clicked view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
