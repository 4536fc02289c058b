/*
 * Shows the probes associated with the phone as rows with an icon, a title and buttons, for the
 * hosting DiscoverActivity. addItem brings devices in and ignores a MAC address already listed.
 * discoveredItem replaces the entry for a known address. Both re-sort with SignalStrengthComparer
 * and notify the view. getView builds each row from the device's alias, discovered flag and
 * connected flag. Each row's buttons report their position back to the activity, so the context
 * given to the constructor must be a DiscoverActivity, or the click handlers' cast fails.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevel.hannalab.DiscoverActivity;
import com.cymevel.hannalab.R;
import com.cymevel.hannalab.model.BLEDevice;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.SignalStrengthComparer;

import java.util.ArrayList;
import java.util.Collections;

public class AssociatedProbeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BLEDevice> probeItems = new ArrayList<>();


    public AssociatedProbeListAdapter(Context c) {
        this.context = c;
    }

    @Override
    public int getCount() {
        return probeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return probeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever a re-sort moves it.
        return position;
    }

    /**
     * Runs on the caller's thread, because the Runnable is only invoked directly through run().
     * Duplicates are matched by MAC address, so re-adding a known device keeps the old entry and
     * its old state; discoveredItem is the path that replaces it. Every listed device needs a
     * non-null MAC, since equals is called on it.
     */
    public void addItem(final BLEDevice item) {
        Runnable r = new Runnable() {
            public void run() {
                Boolean found = false;
                for (BLEDevice device : probeItems) {
                    if (device.getMacAddr().equals(item.getMacAddr())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    probeItems.add(item);
                    Collections.sort(probeItems, new SignalStrengthComparer());
                    notifyDataSetChanged();
                }
            }
        };
        r.run();
    }

    /**
     * Swaps in a new empty list without notifying the view; a list obtained earlier from
     * getProbeItems keeps its old contents.
     */
    public void clearItems() {
        probeItems = null;
        probeItems = new ArrayList<>();
    }

    public void removeItem(int pos) {
        probeItems.remove(pos);
    }

    public int getSize() {
        return probeItems.size();
    }


    /**
     * Returns the field itself, so changes made through it skip both sorting and notification.
     */
    public ArrayList<BLEDevice> getProbeItems() {
        return probeItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout defaults and no colour or visibility carries over from another device.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.probe_list_item, parent, false);
        ImageView titleImage = (ImageView) rowView.findViewById(R.id.icon);
        TextView titleText = (TextView) rowView.findViewById(R.id.title);
        Button disconectButton = (Button) rowView.findViewById(R.id.disconnect);
        ImageButton deleteButton = (ImageButton) rowView.findViewById(R.id.delete);
        deleteButton.setVisibility(View.VISIBLE);

        // The icon is picked by substring, and the first match wins: an alias containing both
        // model strings gets the HI98494 icon, and a null alias gets the generic measure icon.
        if (probeItems.get(position).getAliasName() != null && probeItems.get(position).getAliasName().contains("HI98494")) {
            titleImage.setImageResource(R.drawable.ic_action_meter_);
        } else if (probeItems.get(position).getAliasName() != null && probeItems.get(position).getAliasName().contains("HI9810")) {
            titleImage.setImageResource(R.drawable.ic_halo2_probe);
        } else {
            titleImage.setImageResource(R.drawable.ic_action_measure);
        }

        System.out.println("ALIAS " + probeItems.get(position).getAliasName() + " " + probeItems.get(position).getDeviceNO() + " " + ConnectedDevice.getInstance().getProbeAddr());

        if (probeItems.get(position).getAliasName() != null) {
            String name = "";
            //remove probe id and model name from alias
            if (probeItems.get(position).getAliasName().contains("HI98494")) {
                // Removes the first space-separated token wherever it occurs; "A1 HI98494 Lab"
                // becomes " HI98494 Lab", keeping the leading space because replace runs on the
                // untrimmed alias.
                String[] split = probeItems.get(position).getAliasName().trim().split(" ");
                name = probeItems.get(position).getAliasName().replace(split[0], "");
                titleText.setText(name);
            } else if (probeItems.get(position).getAliasName().contains("HI9810")) {
                // The first token is always kept. When it is the only token, or the second
                // contains "--", it is repeated instead of adding the rest: "P7" and "P7 --x" both
                // become "P7 P7", while "P7 HI9810 pH" stays "P7 HI9810 pH".
                String[] split = probeItems.get(position).getAliasName().split(" ");
                StringBuilder longname1 = new StringBuilder();
                longname1.append(split[0].trim() + " ");
                if (split.length == 1 || split[1].contains("--")) {
                    longname1.append(split[0].trim());
                } else {
                    for (int i = 1; i < split.length; i++) {
                        longname1.append(split[i] + " ");
                    }
                }
                name = longname1.toString().trim();
                titleText.setText(name);
            } else if (probeItems.get(position).getAliasName().contains("HI12302 pH Demo Probe-1") || probeItems.get(position).getAliasName().contains("HI12302 pH Demo Probe-2")) {
                // Demo aliases drop their first two tokens, so "HI12302 pH Demo Probe-1" shows as
                // "Demo Probe-1".
                String[] split = probeItems.get(position).getAliasName().split(" ");
                StringBuilder longname1 = new StringBuilder();
                Log.e("ALIAS NAME", probeItems.get(position).getAliasName());
                for (int i = 2; i < split.length; i++) {
                    longname1.append(split[i] + " ");
                }
                Log.e("ALIAS NAME 2", longname1.toString().trim());
                name = longname1.toString().trim();
                titleText.setText(name);
            } else {
                // Same rule as the demo branch: "X Y Probe 2" becomes "Probe 2", and an alias of
                // one or two tokens leaves the title empty.
                String[] split = probeItems.get(position).getAliasName().split(" ");
                StringBuilder longname1 = new StringBuilder();
                Log.e("ALIAS NAME", probeItems.get(position).getAliasName());
                for (int i = 2; i < split.length; i++) {
                    longname1.append(split[i] + " ");
                }
                Log.e("ALIAS NAME 2", longname1.toString().trim());
                name = longname1.toString().trim();
                titleText.setText(name);

            }

        } else {
            titleText.setText("Unknown Device");
        }

        // Only undiscovered rows are greyed; discovered rows keep the layout's default text
        // colour.
        if (!probeItems.get(position).isDiscovered()) titleText.setTextColor(context.getResources().getColor(R.color.list_divider));

        // Connected and discovered shows Disconnect, discovered but not connected shows Connect,
        // and an undiscovered device gets no button, whatever its connected flag.
        if (probeItems.get(position).isConnected() && probeItems.get(position).isDiscovered()) {
            disconectButton.setVisibility(View.VISIBLE);
            disconectButton.setText("Disconnect");
        }// if not connected then we need to show connect button
        else if (!probeItems.get(position).isConnected() && probeItems.get(position).isDiscovered()) {
            disconectButton.setVisibility(View.VISIBLE);
            disconectButton.setText("Connect");
        } else {
            disconectButton.setVisibility(View.GONE);
        }
        // Both listeners pass the bound position, an index into probeItems, to DiscoverActivity.
        disconectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DiscoverActivity) context).associatedProbeClicked(position);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DiscoverActivity) context).probeLongPressed(position);
            }
        });
        return rowView;
    }

    /**
     * Replaces the first entry with the same MAC by the new object, then re-sorts and notifies; a
     * device not already listed is ignored, not added.
     */
    public void discoveredItem(BLEDevice device) {
        for (int i = 0; i < probeItems.size(); i++) {
            if (probeItems.get(i).getMacAddr().equals(device.getMacAddr())) {
                probeItems.set(i, device);
                Collections.sort(probeItems, new SignalStrengthComparer());
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void removeDemoProbe() {
        for (int i = 0; i < probeItems.size(); i++) {
            // String.matches needs the whole string to match, so only addresses that are exactly
            // "DEMO" are removed; the view is not notified.
            if (probeItems.get(i).getMacAddr().matches("DEMO")) {
                probeItems.remove(i);
            }
        }
    }
}
