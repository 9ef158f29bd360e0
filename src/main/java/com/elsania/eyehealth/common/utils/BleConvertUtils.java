/*
 * Turns scanned BLE devices into list rows and updates those rows in place as connections change.
 * Devices are compared only by MAC address, so a new BleDevice object for the same device still
 * matches its row. Each update method changes the list it is given and returns that same list.
 */
package com.elsania.eyehealth.common.utils;

import android.text.TextUtils;

import com.elsania.eyehealth.common.entity.DevicesSection;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and updates the rows of the Bluetooth device list. Devices are matched by MAC address.
 */
public class BleConvertUtils {

    /**
     * One row per device, each in the pair state.
     */
    public static List<DevicesSection> convertSection(List<BleDevice> devices) {
        List<DevicesSection> sections = new ArrayList<>();
        // Input order is kept, and a device listed twice gives two rows.
        for (BleDevice device : devices) {
            sections.add(new DevicesSection(device));
        }
        return sections;
    }

    /**
     * Marks the rows of every connected device as connected; other rows keep their state.
     */
    public static List<DevicesSection> compareListSections(List<DevicesSection> sections, List<BleDevice> connectedDevices) {
        // Costs rows times connected devices; break stops at the first match for each row.
        for (DevicesSection section : sections) {
            for (BleDevice connected : connectedDevices) {
                if (sameDevice(section.getDevice(), connected)) {
                    // E.g. rows A and B with connected [B]: B becomes connected, and A keeps
                    // whatever it had, even a connected state that is out of date.
                    section.setStatusConnect(DevicesSection.STATUS_CONNECTED);
                    break;
                }
            }
        }
        return sections;
    }

    /**
     * Marks the row of the current device as connected and every other row as paired only.
     */
    public static List<DevicesSection> compareSections(List<DevicesSection> sections, BleDevice current) {
        // With current null, sameDevice is false for every row, so every row is set to the pair
        // state.
        for (DevicesSection section : sections) {
            section.setStatusConnect(sameDevice(section.getDevice(), current)
                    ? DevicesSection.STATUS_CONNECTED : DevicesSection.STATUS_PAIR);
        }
        return sections;
    }

    /**
     * Linear search; a null device never matches any row.
     */
    public static boolean contains(List<DevicesSection> sections, BleDevice device) {
        for (DevicesSection section : sections) {
            if (sameDevice(section.getDevice(), device)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameDevice(BleDevice a, BleDevice b) {
        // Either device being null means no match. TextUtils.equals treats two null MACs as equal,
        // so two devices that both lack a MAC match each other.
        return a != null && b != null && TextUtils.equals(a.getMac(), b.getMac());
    }
}
