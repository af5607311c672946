/*
 * Lets the user pick one of the adapter's bonded Bluetooth devices and returns that device's
 * address to the caller as an activity result. Each list entry is the device name and address
 * joined by a newline. The click handler recovers the address by taking the text after the last
 * newline.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the paired Bluetooth devices; a tap returns the device's address in "DeviceAddress".
 */
public class DeviceListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set before anything else, so that leaving the screen without tapping a device reports
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        ArrayAdapter<String> pairedDevices = new ArrayAdapter<>(this, R.layout.device_name);
        ListView pairedListView = findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevices);
        pairedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String info = pairedDevices.getItem(position);
                Intent result = new Intent();
                // For example, "Printer\n00:11:22:33:AA:BB" yields "00:11:22:33:AA:BB". Cutting at
                // the last newline keeps the address whole even if the name itself contains a
                // newline.
                result.putExtra("DeviceAddress", info.substring(info.lastIndexOf('\n') + 1));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            pairedDevices.add(device.getName() + "\n" + device.getAddress());
        }
        ((TextView) findViewById(R.id.title_paired_devices)).setText(pairedDevices.isEmpty()
                ? "No paired devices" : "Paired Devices");
    }
}
