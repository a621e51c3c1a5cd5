/*
 * Watches bonding, pairing and UUID broadcasts for its owner. Bond changes are recorded and
 * forwarded, with an extra callback when the target device becomes bonded. Pairing requests from
 * the target with variant 2 or 3 are confirmed through a reflected setPairingConfirmation call.
 * UUID broadcasts are only logged.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

final class BondReceiver extends BroadcastReceiver {
	
	final BluzDeviceA2dpBase owner;
	
	BondReceiver(BluzDeviceA2dpBase owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// BluetoothDevice.ERROR is the fallback for a missing extra, so it never matches
			// BOND_BONDED.
			int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
		
			Log.v("BluzDeviceA2dpBase", "Bluetooth bond state changed:" + state);
			
			if (state == BluetoothDevice.BOND_BONDED)
			{
				if (device != null)
				{
					// Bonds of other devices skip onTargetBonded but still reach
					// onBondStateChanged below.
					if (this.owner.targetDevice != null && device.equals(this.owner.targetDevice))
					{
						this.owner.onTargetBonded();
					}
				}
			}
			
			// Runs for every bond state, so lastDevice is set before onBondStateChanged and is
			// null if the device extra was absent.
			this.owner.lastDevice = device;
			
			this.owner.onBondStateChanged(state);
		}
		else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action))
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
			
			Log.i("BluzDeviceA2dpBase", "pair type:" + type);
			
			switch (type)
			{
			// Any other variant is ignored.
			case 2:
			case 3:
				if (device == null || this.owner.targetDevice == null || !device.equals(this.owner.targetDevice))
				{
					break;
				}
				
				try
				{				
					// Looked up by reflection at run time; if the method is missing or the call
					// throws, the stack trace is printed and nothing more is done.
					java.lang.reflect.Method pair = device.getClass().getMethod("setPairingConfirmation", boolean.class);
					
					pair.invoke(device, true);
				}
				catch(Exception exc)
				{
					exc.printStackTrace();
				}
				
				break;
			}
		}
		else if (BluetoothDevice.ACTION_UUID.equals(action))
		{
			Parcelable[] uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
			
			// A broadcast without the UUID extra logs nothing.
			for(int i=0; uuids != null && i<uuids.length; i++)
			{
				Log.i("BluzDeviceA2dpBase", "uuid:" + uuids[i].toString());
			}
		}
	}

}
