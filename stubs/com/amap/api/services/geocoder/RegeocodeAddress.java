// Stand-in (not rebuilt) for the AMap search SDK class of the same name, written from the app's callers: answers from a small gazetteer.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
