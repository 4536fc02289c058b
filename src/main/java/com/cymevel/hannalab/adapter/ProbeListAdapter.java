/*
 * Lists nearby BLE devices, one row per MAC address, kept sorted by SignalStrengthComparer. Each
 * row gets an icon and a title derived from the device's alias name, plus a connect/disconnect
 * button that calls back into DiscoverActivity. addItem and discoveredItem re-sort the list and
 * notify. clearItems, removeItem and removeDemoProbe change the list without notifying, so the
 * caller must request a redraw. The constructor's context must be a DiscoverActivity for button
 * clicks to work.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevel.hannalab.DiscoverActivity;
import com.cymevel.hannalab.R;
import com.cymevel.hannalab.model.BLEDevice;
import com.cymevel.hannalab.model.SignalStrengthComparer;

import java.util.ArrayList;
import java.util.Collections;

public class ProbeListAdapter extends BaseAdapter {

	private ArrayList<BLEDevice> probeItems = new ArrayList<>();
	private Context context;

	public ProbeListAdapter(Context context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		return this.probeItems.size();
	}

	/**
	 * AddWork is run directly rather than posted, so the insertion happens synchronously on the
	 * caller's thread. An item whose MAC is already listed is ignored even if it carries newer
	 * data; discoveredItem is the way to replace an entry.
	 */
	public void addItem(final BLEDevice item) {
		class AddWork implements Runnable {

			@Override
			public void run() {
				for (BLEDevice listDevice : probeItems) {
					if (listDevice.getMacAddr().equals(item.getMacAddr()))
						return;
				}
				probeItems.add(item);
				// The whole list is re-sorted after every insertion, so positions can shift for
				// every row.
				Collections.sort(probeItems, new SignalStrengthComparer());
				notifyDataSetChanged();
			}

		}
		new AddWork().run();
	}

	/**
	 * This swaps in a new list, so a list obtained earlier from getProbeItems keeps its old
	 * contents.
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

	public ArrayList<BLEDevice> getProbeItems() {
		return this.probeItems;
	}

	@Override
	public Object getItem(int position) {
		return this.probeItems.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.probe_list_item, parent, false);

		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		TextView title = (TextView) row.findViewById(R.id.title);
		final Button disconnectButton = (Button) row
				.findViewById(R.id.disconnect);

		// The icon is chosen by substring match on the alias. HI98494 is checked before HI9810,
		// and a null alias gets the generic icon.
		if (probeItems.get(position).getAliasName() != null
				&& probeItems.get(position).getAliasName().contains("HI98494")) {
			icon.setImageResource(R.drawable.ic_action_meter_);
		} else if (probeItems.get(position).getAliasName() != null
				&& probeItems.get(position).getAliasName().contains("HI9810")) {
			icon.setImageResource(R.drawable.ic_halo2_probe);
		} else {
			icon.setImageResource(R.drawable.ic_action_measure);
		}

		if (probeItems.get(position).getAliasName() != null) {
			if (probeItems.get(position).getAliasName().contains("HI98494")) {
				String aliasName[] = probeItems.get(position).getAliasName()
						.trim().split(" ");
				// HI98494 devices show the full alias unchanged.
				title.setText(probeItems.get(position).getAliasName());
			}
			else if (probeItems.get(position).getAliasName().contains("HI9810")) {
				// The title is the first word followed by the remaining words. "HI9810 Tank A"
				// becomes "HI9810 Tank A". If the alias has one word, or its second word contains
				// "--", the first word is appended twice, so "HI9810 --1" becomes "HI9810 HI9810".
				String aliasName[] = probeItems.get(position).getAliasName()
						.split(" ");
				StringBuilder aliasName2 = new StringBuilder();
				aliasName2.append(aliasName[0].trim() + " ");

				if (aliasName.length == 1 || aliasName[1].contains("--")) {
					aliasName2.append(aliasName[0].trim());
				} else {
					for (int i = 1; i < aliasName.length; i++) {
						aliasName2.append(aliasName[i] + " ");
					}
				}
				title.setText(aliasName2.toString().trim());
			}
			else if (probeItems.get(position).getAliasName()
					.contains("HI12302 pH Demo Probe-1")
					|| probeItems.get(position).getAliasName()
							.contains("HI12302 pH Demo Probe-2")) {
				// The first two words are dropped, so "HI12302 pH Demo Probe-1" is titled "Demo
				// Probe-1".
				String aliasName[] = probeItems.get(position).getAliasName()
						.trim().split(" ");
				StringBuilder aliasName2 = new StringBuilder();
				Log.e("ALIAS NAME", probeItems.get(position).getAliasName());
				for (int i = 2; i < aliasName.length; i++)
					aliasName2.append(aliasName[i] + " ");
				Log.e("ALIAS NAME 2", aliasName2.toString().trim());
				title.setText(aliasName2.toString().trim());
			} else {
				// The first word is kept, the second is dropped and the rest are kept. "ABC 123
				// Lab" becomes "ABC Lab", and a single-word alias shows as itself.
				String aliasName[] = probeItems.get(position).getAliasName()
						.trim().split(" ");
				StringBuilder aliasName2 = new StringBuilder();
				aliasName2.append(aliasName[0].trim() + " ");
				Log.e("ALIAS NAME", probeItems.get(position).getAliasName());
				for (int i = 2; i < aliasName.length; i++)
					aliasName2.append(aliasName[i] + " ");
				Log.e("ALIAS NAME 2", aliasName2.toString().trim());
				title.setText(aliasName2.toString().trim());
			}
		} else {
			title.setText("Unknown Device");
		}
		// Devices not yet discovered get a greyed title.
		if (!probeItems.get(position).isDiscovered()) {
			title.setTextColor(context.getResources().getColor(
					R.color.list_divider));
		}
		// Connected and discovered shows "Disconnect". Discovered but not connected shows
		// "Connect". Undiscovered devices get no button.
		if (probeItems.get(position).isConnected()
				&& probeItems.get(position).isDiscovered()) {
			disconnectButton.setVisibility(View.VISIBLE);
			disconnectButton.setText("Disconnect");
		} else if (!probeItems.get(position).isConnected()
				&& probeItems.get(position).isDiscovered()) {
			disconnectButton.setVisibility(View.VISIBLE);
			disconnectButton.setText("Connect");
		} else {
			disconnectButton.setVisibility(View.GONE);
		}
		// The click passes the row position captured when the row was built. The context is cast
		// to DiscoverActivity at click time.
		disconnectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((DiscoverActivity) context).availableProbeClicked(position);

			}
		});

		return row;
	}

	/**
	 * Replaces the entry with the same MAC, then re-sorts and notifies. A device whose MAC is not
	 * listed is not added.
	 */
	public void discoveredItem(BLEDevice device) {
		for (int i = 0; i < probeItems.size(); i++) {
			if (probeItems.get(i).getMacAddr().equals(device.getMacAddr())) {
				probeItems.set(i, device);
				Collections.sort(probeItems, new SignalStrengthComparer());
				notifyDataSetChanged();
				return;
			}

		}
	}

	public void removeDemoProbe() {
		for (int i = 0; i < probeItems.size(); i++) {
			// matches is a full regex match, so only a MAC that is exactly "DEMO" is removed.
			if (probeItems.get(i).getMacAddr().matches("DEMO")) {
				probeItems.remove(i);
				// re-check the item that moved into this index
				i--;
			}
		}
	}

}
