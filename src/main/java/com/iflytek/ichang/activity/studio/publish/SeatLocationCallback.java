/*
 * Once the device's position is found, fills the first entry of the seat picker's place list with
 * it. It then stops the locator and asks the activity to reverse-geocode the coordinates.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.mv.AmapPoi;
import com.iflytek.ichang.utils.LocationCallback;

final class SeatLocationCallback implements LocationCallback {
    final AddSeatActivity activity;

    SeatLocationCallback(AddSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocated(Double lat, Double lng, String cityCode, String province, String city, String address) {
        UserAddress addr = new UserAddress();
        addr.latitude = lat;
        addr.longitude = lng;
        addr.city = city;
        addr.address = address;
        addr.province = province;
        addr.cityCode = cityCode;
        AmapPoi poi = this.activity.poiList.get(0);
        // The name is the second-to-last space-separated part of the address; for example, "A B C"
        // gives B. An address with only one part uses that part.
        String[] adds = addr.address.split(" ");
        if (adds == null || adds.length < 2) {
            if (adds == null || adds.length <= 0) {
                poi.setName(addr.address);
            } else {
                poi.setName(adds[adds.length - 1]);
            }
        } else {
            poi.setName(adds[adds.length - 2]);
        }
        poi.setAddress(addr.address);
        // The location is stored as longitude,latitude, the same order in which reverseGeocode
        // receives the values.
        poi.setLocation(addr.longitude + "," + addr.latitude);
        poi.setUserSeat(true);
        if (this.activity.locator != null) {
            this.activity.locator.stop();
            this.activity.stopLocating();
        }
        this.activity.reverseGeocode(addr.longitude, addr.latitude);
    }
}
